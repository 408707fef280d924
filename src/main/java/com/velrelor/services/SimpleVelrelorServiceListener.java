package com.velrelor.services;

import java.util.ArrayList;

import com.velrelor.data.WallpaperItem;

/**
 * Results of the asynchronous requests of {@link VelrelorService}, delivered on the main thread.
 * Each callback does nothing here; override only the callbacks needed.
 */
public class SimpleVelrelorServiceListener {

	public void onDailyWallpaperReceived(VelrelorService service, WallpaperItem result) {
	}

	public void onDailyTipsReceived(VelrelorService service, String result) {
	}

	/** The earlier entries, newest first. */
	public void onPreviousDailyWallpaperReceived(VelrelorService service, ArrayList<WallpaperItem> result) {
	}

	public void onWallpaperDownloadCompleted(VelrelorService service, WallpaperItem wallpaperItem, boolean result) {
	}

	/** No server address, no network or a failed download. */
	public void onWallpaperDownloadCanceled(VelrelorService service, WallpaperItem wallpaperItem) {
	}
}
