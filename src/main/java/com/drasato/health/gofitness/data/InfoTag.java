/*
 * An immutable pair of an int id and a name, both fixed at construction.
 */
package com.drasato.health.gofitness.data;

public class InfoTag {
	private final int id;
	private final String name;

	public InfoTag(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
