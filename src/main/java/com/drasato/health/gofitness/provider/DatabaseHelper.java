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
 * statement per line run) is written in onCreate, so whichever caller opens the file first, be it
 * DatabaseProvider or initializeDatabase, gets it filled.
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
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				mContext.getResources().openRawResource(R.raw.exercise)));
		StringBuilder statement = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (line.endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("raw/exercise can not be read", e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				LogUtil.e(TAG, e.toString());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
