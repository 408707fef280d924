package com.velrelor.services;

import java.util.ArrayList;

import com.velrelor.data.WallpaperItem;

/**
 * A listener that does nothing; override only the callbacks needed.
 */
public class SimpleVelrelorServiceListener implements VelrelorServiceListener {

	public void onDailyWallpaperReceived(VelrelorService service, WallpaperItem result) {
	}

	public void onDailyTipsReceived(VelrelorService service, String result) {
	}

	public void onPreviousDailyWallpaperReceived(VelrelorService service, ArrayList<WallpaperItem> result) {
	}

	public void onWallpaperDownloadCompleted(VelrelorService service, WallpaperItem wallpaperItem, boolean result) {
	}

	public void onWallpaperDownloadCanceled(VelrelorService service, WallpaperItem wallpaperItem) {
	}
}
