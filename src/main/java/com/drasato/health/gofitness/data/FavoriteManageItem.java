/*
 * Holds one name, which stays null until setName is called and is never checked.
 */
package com.drasato.health.gofitness.data;

public class FavoriteManageItem {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
