/*
 * Holds one BMI record of height, weight, BMI and date, all kept as plain strings with no parsing
 * or range checks. They are filled either by the four-argument constructor or by the setters after
 * the empty constructor, which leaves every field null.
 */
package com.drasato.health.gofitness.data;

public class BMIItem {
	private String height;
	private String weight;
	private String bmi;
	private String date;

	public BMIItem() {
	}

	public BMIItem(String height, String weight, String bmi, String date) {
		this.height = height;
		this.weight = weight;
		this.bmi = bmi;
		this.date = date;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
