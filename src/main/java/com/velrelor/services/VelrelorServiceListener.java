package com.velrelor.services;

import java.util.ArrayList;

import com.velrelor.data.WallpaperItem;

/**
 * Results of the asynchronous requests of {@link VelrelorService}, delivered on the main thread.
 */
public interface VelrelorServiceListener {

	void onDailyWallpaperReceived(VelrelorService service, WallpaperItem result);

	void onDailyTipsReceived(VelrelorService service, String result);

	/** The earlier entries, newest first. */
	void onPreviousDailyWallpaperReceived(VelrelorService service, ArrayList<WallpaperItem> result);

	void onWallpaperDownloadCompleted(VelrelorService service, WallpaperItem wallpaperItem, boolean result);

	/** No server address, no network or a failed download. */
	void onWallpaperDownloadCanceled(VelrelorService service, WallpaperItem wallpaperItem);
}
