package com.velrelor.data;

import android.graphics.drawable.Drawable;

/**
 * One daily wallpaper entry of the service index; the picture is null until downloaded.
 */
public class WallpaperItem {

	private final String mDate;
	private final String mTitle;
	private final String mDescription;
	private final String mImage;
	private Drawable mWallpaper;

	public WallpaperItem(String date, String title, String description, String image) {
		mDate = date;
		mTitle = title;
		mDescription = description;
		mImage = image;
	}

	public String getDate() {
		return mDate;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	/** The picture's file name on the server. */
	public String getImage() {
		return mImage;
	}

	public Drawable getWallpaper() {
		return mWallpaper;
	}

	public void setWallpaper(Drawable wallpaper) {
		mWallpaper = wallpaper;
	}
}
