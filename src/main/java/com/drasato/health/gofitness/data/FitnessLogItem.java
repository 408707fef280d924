/*
 * Mutable bean for one fitness log row: database id, exercise name and id, date, note,
 * repetitions, unit and weight. Setters store values as given, and getters return them with no
 * checks.
 */
package com.drasato.health.gofitness.data;

public class FitnessLogItem {
	private int id; // DB id
	private String exName;
	/**
	 * Stored as an int day number, which setDate and getDate write and read.
	 */
	private int julianDay; // date as julian day
	private String note;
	private int rep;
	private String unit;
	/**
	 * Weight is kept as a String next to unit, so no numeric conversion happens here.
	 */
	private String weight;
	private int exId; // exercise id 

	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return this.id;
	}
	
	public void setExName(String exName) {
		this.exName = exName;
	}
	
	public String getExName() {
		return this.exName;
	}
	
	public void setDate(int julianDay) {
		this.julianDay = julianDay;
	}
	
	public int getDate() {
		return this.julianDay;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	
	public String getNote() {
		return this.note;
	}
	
	public void setRep(int rep) {
		this.rep = rep;
	}
	
	public int getRep() {
		return this.rep;
	}
	
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public String getUnit() {
		return this.unit;
	}
	
	public void setWeight(String weight) {
		this.weight = weight;
	}
	
	public String getWeight() {
		return this.weight;
	}
	
	public void setExId(int exId) {
		this.exId = exId;
	}
	
	public int getExId() {
		return this.exId;
	}
}
