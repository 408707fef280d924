/*
 * Static pass-throughs that return Environment's external storage directory and its state string
 * unchanged.
 */
package com.drasato.health.gofitness.util;

import android.os.Environment;

import java.io.File;

public class StorageHelper {
	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	public static String getExternalStorageState() {
		return Environment.getExternalStorageState();
	}
}
