package com.drasato.health.gofitness.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the content database exercise.db. The shipped content (res/raw/exercise, SQL text with one
 * statement per line, which ends in ";" unlike a comment line) is written in onCreate, so whichever
 * caller opens the file first, be it DatabaseProvider or initializeDatabase, gets it filled.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";

	private static DatabaseHelper sInstance;

	private final Context mContext;

	private DatabaseHelper(Context context, ConfigManager config) {
		super(context, ConfigManager.getDatabaseFileName(), null, config.currentVersion);
		mContext = context;
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new DatabaseHelper(app, new ConfigManager(app));
		}
		return sInstance;
	}

	/**
	 * Makes sure exercise.db exists and holds the shipped content.
	 */
	public void initializeDatabase() {
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.i(TAG, "filling " + ConfigManager.getDatabaseFileName() + " from raw/exercise");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				mContext.getResources().openRawResource(R.raw.exercise)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.endsWith(";")) {
					db.execSQL(line);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("raw/exercise can not be read", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
