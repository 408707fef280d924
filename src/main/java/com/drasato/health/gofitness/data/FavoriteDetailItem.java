/*
 * Pairs a folder name with an int exId; the fields start as null and 0 and take any value the
 * setters pass, unchecked.
 */
package com.drasato.health.gofitness.data;

public class FavoriteDetailItem {
	private String folderName;
	private int exId;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getExId() {
		return exId;
	}

	public void setExId(int exId) {
		this.exId = exId;
	}
}
