/*
 * Adds a thumbnail string, null until set, to a ListItemInfo's id and name.
 */
package com.drasato.health.gofitness.data;

public class GridItemInfo extends ListItemInfo {
	private String thumbnail;

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
