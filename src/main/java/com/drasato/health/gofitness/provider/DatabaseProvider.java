/*
 * Exposes the app's SQLite tables to other components through the ContentResolver, with one URI
 * per table. Each incoming URI is turned into an integer code by the static UriMatcher, and a
 * switch on that code picks the table name passed to SQLiteDatabase. The helper is fetched in
 * onCreate, while the database itself is requested again at the start of every query, insert,
 * update and delete and kept in a shared field. The four operations treat an unmatched URI
 * differently: query and update throw IllegalArgumentException, insert does nothing, and delete
 * returns 0. Query, insert and update cover all nineteen tables, but delete is accepted for three
 * only.
 */
package com.drasato.health.gofitness.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velrelor.util.Log;

public class DatabaseProvider extends ContentProvider
{
	/**
	 * Tag passed to Log.i when the provider starts.
	 */
	private final static String TAG = "DatabaseProvider";

	/**
	 * Holds the handle last returned by the helper; every data method reassigns it before use, so
	 * none relies on a value left by an earlier call.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Set in onCreate and dereferenced by all four data methods, so they rely on onCreate having
	 * run first.
	 */
	private DatabaseHelper mDatabaseHelper;
	
	private final static String CONTENT_HEAD = "content://";
	/**
	 * Every matcher path is registered under this authority, so a URI carrying any other authority
	 * matches nothing.
	 */
	private final static String AUTHORITY = "com.drasato.health.tallevo.provider";
	
	/**
	 * Row id column name; COLUMN_FAVORITE_MANAGE_FOLDER_ID reuses this same string.
	 */
	public static final String COLUMN_ID = "_id";
	
	public static final String COLUMN_WEIGHT = "weight";

	public static final String COLUMN_REPETITION = "repetition";

	private static final int DATABASE_VERSION = 2;		
	private static final String DATABASE_NAME = "exercise.db";

	/**
	 * Each table name serves both as the URI path segment registered in the matcher and as the SQL
	 * table name, so renaming one also changes its public URI.
	 */
	private static final String TABLE_EXERCISE = "exercise";
	
	private static final String TABLE_EXERCISE_MUSCLE = "exercise_muscle";
	private static final String TABLE_EXERCISE_CATALOGUE = "exercise_catalogue";

	private static final String TABLE_EXERCISE_EQUIPMENT = "exercise_equipment";
	private static final String TABLE_RELATION_CATALOGUE = "relation_catalogue";
	
	private static final String TABLE_RELATION_EQUIPMENT = "relation_equipment";
	private static final String TABLE_RELATION_MUSCLE = "relation_muscle";
	
	private static final String TABLE_WORKOUT = "workout";
	private static final String TABLE_WORKOUT_CATALOGUE = "workout_catalogue";
	private static final String TABLE_WORKOUT_CIRCUIT = "workout_circuit";
	
	private static final String TABLE_YOGA_POSE = "yoga_pose";
	private static final String TABLE_YOGA_POSE_ITEM = "yoga_pose_item";
	private static final String TABLE_YOGA_POSE_ITEM_STEP = "yoga_pose_item_step";
	
	/** 項目資料表 */
	private static final String TABLE_CARDIO = "cardio";
	
	/** 體重指數資料表 */
	private static final String TABLE_BMI = "bmi";	
	
	/** 飲食資料表 */
	private static final String TABLE_DIET = "diet";	
	
	/** 日期 */
	public static final String COLUMN_DATE = "date";

	public static final String COLUMN_COST_TIME = "cost_time";
	
	/** 身高 */
	public static final String COLUMN_HEIGHT = "height";
	
	/** BMI計算出來的值 */
	public static final String COLUMN_BMI_VALUE = "bmi";
	
	private static final String TABLE_LOG = "log";
	
	/** 運動項目的最愛化 */
	private static final String TABLE_FAVORITE_MANAGE = "favorite_manage";
	
	/** 我的最愛內容表 */
	private static final String TABLE_FAVORITE_DETAIL = "favorite_detail";
	
	/** 備註 */
	public static final String COLUMN_NOTE = "note";

	/**
	 * Codes that sMatcher.match returns for each table path; the switches branch on them, so they
	 * must stay distinct from each other and from UriMatcher.NO_MATCH (-1), as 0 through 18 are.
	 */
	public static final int URI_CODE_EXERCISE = 0;
	public static final int URI_CODE_EXERCISE_MUSCLE = 1;
	public static final int URI_CODE_EXERCISE_CATALOGUE = 2;
	public static final int URI_CODE_EXERCISE_EQUIPMENT = 3;
	public static final int URI_CODE_RELATION_CATALOGUE = 4;
	public static final int URI_CODE_RELATION_EQUIPMENT = 5;
	public static final int URI_CODE_RELATION_MUSCLE = 6;
	public static final int URI_CODE_WORKOUT_CATALOGUE = 7;
	public static final int URI_CODE_WORKOUT = 8;
	public static final int URI_CODE_WORKOUT_CIRCUIT = 9;
		
	public static final int URI_CODE_YOGA_POSE = 10;
	public static final int URI_CODE_YOGA_POSE_ITEM = 11;
	public static final int URI_CODE_YOGA_POSE_ITEM_STEP = 12;

	public static final int URI_CODE_CARDIO = 13;
	public static final int URI_CODE_DIET = 14;
	public static final int URI_CODE_BMI = 15;
	
	public static final int URI_CODE_LOG = 16;
	
	/** 我的最愛管理表 */
	public static final int URI_CODE_FAVORITE_MANAGE = 17;
	/** 我的最愛詳列表 */
	public static final int URI_CODE_FAVORITE_DETAIL = 18;
	
	/**
	 * URIs that callers hand to the ContentResolver; each is built from the same table name
	 * registered in the matcher, so it resolves to its own code.
	 */
	public static final Uri CONTENT_URI_EXERCISE = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_EXERCISE);
	public static final Uri CONTENT_URI_EXERCISE_MUSCLE = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_EXERCISE_MUSCLE);
	public static final Uri CONTENT_URI_EXERCISE_CATALOGUE = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_EXERCISE_CATALOGUE);
	public static final Uri CONTENT_URI_EXERCISE_EQUIPMENT = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_EXERCISE_EQUIPMENT);
	public static final Uri CONTENT_URI_RELATION_MUSCLE = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_RELATION_MUSCLE);
	public static final Uri CONTENT_URI_RELATION_CATALOGUE = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_RELATION_CATALOGUE);
	public static final Uri CONTENT_URI_RELATION_EQUIPMENT = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_RELATION_EQUIPMENT);
	public static final Uri CONTENT_URI_WORKOUT_CATALOGUE = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_WORKOUT_CATALOGUE);
	public static final Uri CONTENT_URI_WORKOUT = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_WORKOUT);
	public static final Uri CONTENT_URI_WORKOUT_CIRCUIT = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_WORKOUT_CIRCUIT);
	
	public static final Uri CONTENT_URI_YOGA_POSE = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_YOGA_POSE);
	public static final Uri CONTENT_URI_YOGA_POSE_ITEM = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_YOGA_POSE_ITEM);
	public static final Uri CONTENT_URI_YOGA_POSE_ITEM_STEP = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_YOGA_POSE_ITEM_STEP);
	
	public static final Uri CONTENT_URI_CARDIO = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_CARDIO);
	public static final Uri CONTENT_URI_DIET = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_DIET);
	public static final Uri CONTENT_URI_BMI = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_BMI);
	
	public static final Uri CONTENT_URI_LOG = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_LOG);
	
	public static final Uri CONTENT_URI_FAVORITE_MANAGE = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_FAVORITE_MANAGE);
	public static final Uri CONTENT_URI_FAVORITE_DETAIL = Uri.parse(CONTENT_HEAD + AUTHORITY + "/" + TABLE_FAVORITE_DETAIL);
	
	/** 資料夾名稱 */
	public static final String COLUMN_FAVORITE_MANAGE_FOLDER_NAME = "name";

	/**
	 * The folder id is the table's _id column; this constant only gives it a second name.
	 */
	public static final String COLUMN_FAVORITE_MANAGE_FOLDER_ID = COLUMN_ID;
	
	public static final String COLUMN_FAVORITE_MANAGE_EXERCISE_ID = "ex_id";
	
	/**
	 * The root is created with NO_MATCH, so match() yields -1 for any URI not registered in the
	 * static block.
	 */
	private static UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Registers each table path as an exact match with no "#" or "*" wildcard, so a URI with an
	 * extra segment such as ".../bmi/3" returns NO_MATCH rather than URI_CODE_BMI.
	 */
	static
	{
		sMatcher.addURI(AUTHORITY, TABLE_EXERCISE, URI_CODE_EXERCISE);
		sMatcher.addURI(AUTHORITY, TABLE_EXERCISE_MUSCLE, URI_CODE_EXERCISE_MUSCLE);
		sMatcher.addURI(AUTHORITY, TABLE_EXERCISE_CATALOGUE, URI_CODE_EXERCISE_CATALOGUE);
		sMatcher.addURI(AUTHORITY, TABLE_EXERCISE_EQUIPMENT, URI_CODE_EXERCISE_EQUIPMENT);
		sMatcher.addURI(AUTHORITY, TABLE_RELATION_MUSCLE, URI_CODE_RELATION_MUSCLE);
		sMatcher.addURI(AUTHORITY, TABLE_RELATION_CATALOGUE, URI_CODE_RELATION_CATALOGUE);
		sMatcher.addURI(AUTHORITY, TABLE_RELATION_EQUIPMENT, URI_CODE_RELATION_EQUIPMENT);
		sMatcher.addURI(AUTHORITY, TABLE_WORKOUT_CATALOGUE, URI_CODE_WORKOUT_CATALOGUE);
		sMatcher.addURI(AUTHORITY, TABLE_WORKOUT, URI_CODE_WORKOUT);
		sMatcher.addURI(AUTHORITY, TABLE_WORKOUT_CIRCUIT, URI_CODE_WORKOUT_CIRCUIT);
		
		sMatcher.addURI(AUTHORITY, TABLE_YOGA_POSE, URI_CODE_YOGA_POSE);
		sMatcher.addURI(AUTHORITY, TABLE_YOGA_POSE_ITEM, URI_CODE_YOGA_POSE_ITEM);
		sMatcher.addURI(AUTHORITY, TABLE_YOGA_POSE_ITEM_STEP, URI_CODE_YOGA_POSE_ITEM_STEP);
		
		sMatcher.addURI(AUTHORITY, TABLE_CARDIO, URI_CODE_CARDIO);
		sMatcher.addURI(AUTHORITY, TABLE_DIET, URI_CODE_DIET);
		sMatcher.addURI(AUTHORITY, TABLE_BMI, URI_CODE_BMI);
		
		sMatcher.addURI(AUTHORITY, TABLE_LOG, URI_CODE_LOG);
		
		sMatcher.addURI(AUTHORITY, TABLE_FAVORITE_MANAGE, URI_CODE_FAVORITE_MANAGE);
		sMatcher.addURI(AUTHORITY, TABLE_FAVORITE_DETAIL, URI_CODE_FAVORITE_DETAIL);
	}

	public DatabaseProvider()
	{
		super();
	}
	
	/**
	 * Only fetches the helper and returns true to report a successful start; getting the database
	 * is left to the first data call.
	 */
	@Override
	public boolean onCreate()
	{		
		Log.i(TAG, "Create DatebaseProvider...");
		mDatabaseHelper = DatabaseHelper.getInstance(getContext());
		
		return true;
	}

	/**
	 * Runs a single-table SELECT on the table chosen by the URI code, passing the caller's
	 * projection, selection, arguments and sort order through unchanged, with no GROUP BY or
	 * HAVING. The cursor is handed back open; the caller owns it.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor cursor = null;
		
		// onCreate does not open the database, so it is requested on each call; a writable handle
		// is used even though this path only reads.
		mDatabase = mDatabaseHelper.getWritableDatabase();
		
		// Example: CONTENT_URI_BMI matches to 15 and selects TABLE_BMI, while an unregistered path
		// yields -1 and reaches default.
		switch (sMatcher.match(uri))
		{
			case URI_CODE_EXERCISE:
				
				cursor = mDatabase.query(TABLE_EXERCISE, projection, selection, selectionArgs, null, null, sortOrder);
				
				break;
				
			case URI_CODE_EXERCISE_MUSCLE:	

				cursor = mDatabase.query(TABLE_EXERCISE_MUSCLE, projection, selection, selectionArgs, null, null, sortOrder);	

				break;		

			case URI_CODE_EXERCISE_CATALOGUE:	
				
				cursor = mDatabase.query(TABLE_EXERCISE_CATALOGUE, projection, selection, selectionArgs, null, null, sortOrder);

				break;

			case URI_CODE_EXERCISE_EQUIPMENT:
				
				cursor = mDatabase.query(TABLE_EXERCISE_EQUIPMENT, projection, selection, selectionArgs, null, null, sortOrder);

				break;

			case URI_CODE_RELATION_CATALOGUE:
				
				cursor = mDatabase.query(TABLE_RELATION_CATALOGUE, projection, selection, selectionArgs, null, null, sortOrder);

				break;

			case URI_CODE_RELATION_EQUIPMENT:
				
				cursor = mDatabase.query(TABLE_RELATION_EQUIPMENT, projection, selection, selectionArgs, null, null, sortOrder);
				
				break;

			case URI_CODE_RELATION_MUSCLE:

				cursor = mDatabase.query(TABLE_RELATION_MUSCLE, projection, selection, selectionArgs, null, null, sortOrder);
				
				break;

			case URI_CODE_WORKOUT_CATALOGUE:
				
				cursor = mDatabase.query(TABLE_WORKOUT_CATALOGUE, projection, selection, selectionArgs, null, null, sortOrder);

				break;
				
			case URI_CODE_WORKOUT:
				
				cursor = mDatabase.query(TABLE_WORKOUT, projection, selection, selectionArgs, null, null, sortOrder);
				
				break;					
				
			case URI_CODE_WORKOUT_CIRCUIT:
				
				cursor = mDatabase.query(TABLE_WORKOUT_CIRCUIT, projection, selection, selectionArgs, null, null, sortOrder);

				break;
				
			case URI_CODE_YOGA_POSE:
				
				cursor = mDatabase.query(TABLE_YOGA_POSE, projection, selection, selectionArgs, null, null, sortOrder);

				break;
				
			case URI_CODE_YOGA_POSE_ITEM:
				
				cursor = mDatabase.query(TABLE_YOGA_POSE_ITEM, projection, selection, selectionArgs, null, null, sortOrder);

				break;
				
			case URI_CODE_YOGA_POSE_ITEM_STEP:
				
				cursor = mDatabase.query(TABLE_YOGA_POSE_ITEM_STEP, projection, selection, selectionArgs, null, null, sortOrder);

				break;
				
			/** 項目 */
			case URI_CODE_CARDIO:
				
				cursor = mDatabase.query(TABLE_CARDIO, projection, selection, selectionArgs, null, null, sortOrder);
				
				break;
				
			/** 飲食 */
			case URI_CODE_DIET:
				
				cursor = mDatabase.query(TABLE_DIET, projection, selection, selectionArgs, null, null, sortOrder);
				
				break;
				
			/** 身體體重指數 */
			case URI_CODE_BMI:
				
				cursor = mDatabase.query(TABLE_BMI, projection, selection, selectionArgs, null, null, sortOrder);
				break;

			case URI_CODE_LOG:
				
				cursor = mDatabase.query(TABLE_LOG, projection, selection, selectionArgs, null, null, sortOrder);
				break;
				
			/** 我的最愛管理表 */
			case URI_CODE_FAVORITE_MANAGE:
				
				cursor = mDatabase.query(TABLE_FAVORITE_MANAGE, projection, selection, selectionArgs, null, null, sortOrder);
				break;
				
			/** 我的最愛明細表 */
			case URI_CODE_FAVORITE_DETAIL:
				
				cursor = mDatabase.query(TABLE_FAVORITE_DETAIL, projection, selection, selectionArgs, null, null, sortOrder);
				break;
				
			// An unmatched URI fails loudly here, unlike in insert, which passes over it.
			default:
				
				throw new IllegalArgumentException("Unkown uri!!!");				
		}
		
		// Always the result of a query call, since the default branch throws before reaching this
		// line.
		return cursor;
	}

	/**
	 * 執行delete
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// Stays 0 for any URI without a delete case, so a caller cannot tell an unsupported table
		// from a selection that matched no rows.
		int count = 0;
		
		// Create database here instead of onCreate.
		mDatabase = mDatabaseHelper.getWritableDatabase();
		
		// These will delete; other uris are ignored.
		switch(sMatcher.match(uri))
		{
			// With a null selection SQLiteDatabase.delete removes every row of the table;
			// otherwise selectionArgs fill the ? placeholders in selection.
			case URI_CODE_BMI:

				count = mDatabase.delete(TABLE_BMI, selection, selectionArgs);
				break;
								
			case URI_CODE_FAVORITE_MANAGE:
				
				count = mDatabase.delete(TABLE_FAVORITE_MANAGE, selection, selectionArgs);
				
				break;
				
			case URI_CODE_FAVORITE_DETAIL:
				
				count = mDatabase.delete(TABLE_FAVORITE_DETAIL, selection, selectionArgs);
				
				break;

			// All other tables, and unmatched URIs, fall through here without touching the
			// database.
			default:
				
				break;
		}
		
		return count;
	}

	/**
	 * Returns null for every URI, so no MIME type is reported for any table.
	 */
	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	/**
	 * 執行insert
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// Create database here instead of onCreate.
		mDatabase = mDatabaseHelper.getWritableDatabase();
		
		// These will insert.
		switch(sMatcher.match(uri))
		{
			// In every case below the value from SQLiteDatabase.insert (the new row id, or -1 on
			// failure) is discarded, so the caller learns neither the id nor whether the insert
			// failed.
			case URI_CODE_EXERCISE:
				
				mDatabase.insert(TABLE_EXERCISE, null, values);
				break;
				
			case URI_CODE_EXERCISE_MUSCLE:

				mDatabase.insert(TABLE_EXERCISE_MUSCLE, null, values);
				break;
				
			case URI_CODE_EXERCISE_CATALOGUE:

				mDatabase.insert(TABLE_EXERCISE_CATALOGUE, null, values);
				break;
				
			case URI_CODE_EXERCISE_EQUIPMENT:

				mDatabase.insert(TABLE_EXERCISE_EQUIPMENT, null, values);
				break;
				
			case URI_CODE_RELATION_CATALOGUE:

				mDatabase.insert(TABLE_RELATION_CATALOGUE, null, values);
				break;
				
			case URI_CODE_RELATION_EQUIPMENT:

				mDatabase.insert(TABLE_RELATION_EQUIPMENT, null, values);
				break;
				
			case URI_CODE_RELATION_MUSCLE:

				mDatabase.insert(TABLE_RELATION_MUSCLE, null, values);
				break;
				
			case URI_CODE_WORKOUT_CATALOGUE:
				
				mDatabase.insert(TABLE_WORKOUT_CATALOGUE, null, values);				
				break;
				
			case URI_CODE_WORKOUT:
				
				mDatabase.insert(TABLE_WORKOUT, null, values);				
				break;
				
			case URI_CODE_WORKOUT_CIRCUIT:
				
				mDatabase.insert(TABLE_WORKOUT_CIRCUIT, null, values);				
				break;
				
			case URI_CODE_YOGA_POSE:
				
				mDatabase.insert(TABLE_YOGA_POSE, null, values);
				break;					
				
			case URI_CODE_YOGA_POSE_ITEM:
				
				mDatabase.insert(TABLE_YOGA_POSE_ITEM, null, values);
				break;										
				
			case URI_CODE_YOGA_POSE_ITEM_STEP:
				
				mDatabase.insert(TABLE_YOGA_POSE_ITEM_STEP, null, values);
				break;							

			/** 項目 */
			case URI_CODE_CARDIO:
				
				mDatabase.insert(TABLE_CARDIO, null, values);
				break;
				
			/** 飲食 */
			case URI_CODE_DIET:
				
				mDatabase.insert(TABLE_DIET, null, values);
				break;
				
			/** 身體體重指數 */
			case URI_CODE_BMI:
				
				mDatabase.insert(TABLE_BMI, null, values);
				break;
			
			case URI_CODE_LOG:
				
				mDatabase.insert(TABLE_LOG, null, values);
				break;
				
			/** 我的最愛 */
			case URI_CODE_FAVORITE_MANAGE:
				
				mDatabase.insert(TABLE_FAVORITE_MANAGE, null, values);
				break;
				
			case URI_CODE_FAVORITE_DETAIL:
				
				mDatabase.insert(TABLE_FAVORITE_DETAIL, null, values);
				break;				
				
			// An unmatched URI is passed over without error, and the given uri is still returned.
			default:
				
				break;
		}
		
		// Always return the given uri, not the new row id.
		return uri;
	}

	/**
	 * 執行update
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// Receives the number of rows changed; SQLiteDatabase.update with a null selection changes
		// every row of the table.
		int count = 0;		
		
		// Create database here instead of onCreate.
		mDatabase = mDatabaseHelper.getWritableDatabase();
		
		// These will update.
		switch(sMatcher.match(uri))
		{
			// Covers the same nineteen tables as query and insert, with values supplying the new
			// column contents and selectionArgs filling the ? placeholders.
			case URI_CODE_EXERCISE:
				
				count = mDatabase.update(TABLE_EXERCISE, values, selection, selectionArgs);
				break;
				
			case URI_CODE_EXERCISE_MUSCLE:

				count = mDatabase.update(TABLE_EXERCISE_MUSCLE, values, selection, selectionArgs);
				break;
				
			case URI_CODE_EXERCISE_CATALOGUE:

				count = mDatabase.update(TABLE_EXERCISE_CATALOGUE, values, selection, selectionArgs);
				break;

			case URI_CODE_EXERCISE_EQUIPMENT:

				count = mDatabase.update(TABLE_EXERCISE_EQUIPMENT, values, selection, selectionArgs);
				break;
				
			case URI_CODE_RELATION_CATALOGUE:

				count = mDatabase.update(TABLE_RELATION_CATALOGUE, values, selection, selectionArgs);
				break;
				
			case URI_CODE_RELATION_EQUIPMENT:

				count = mDatabase.update(TABLE_RELATION_EQUIPMENT, values, selection, selectionArgs);
				break;
				
			case URI_CODE_RELATION_MUSCLE:

				count = mDatabase.update(TABLE_RELATION_MUSCLE, values, selection, selectionArgs);
				break;
				
			case URI_CODE_WORKOUT_CATALOGUE:
				
				count = mDatabase.update(TABLE_WORKOUT_CATALOGUE, values, selection, selectionArgs);
				break;	
					
			case URI_CODE_WORKOUT:
				
				count = mDatabase.update(TABLE_WORKOUT, values, selection, selectionArgs);
				break;	
								
			case URI_CODE_WORKOUT_CIRCUIT:
				
				count = mDatabase.update(TABLE_WORKOUT_CIRCUIT, values, selection, selectionArgs);
				break;		
				
			case URI_CODE_YOGA_POSE:
				
				count = mDatabase.update(TABLE_YOGA_POSE, values, selection, selectionArgs);
				break;	
				
			case URI_CODE_YOGA_POSE_ITEM:
				
				count = mDatabase.update(TABLE_YOGA_POSE_ITEM, values, selection, selectionArgs);
				break;										
				
			case URI_CODE_YOGA_POSE_ITEM_STEP:
				
				count = mDatabase.update(TABLE_YOGA_POSE_ITEM_STEP, values, selection, selectionArgs);
				break;							
			
			/** 項目 */	
			case URI_CODE_CARDIO:

				count = mDatabase.update(TABLE_CARDIO, values, selection, selectionArgs);
				break;
				
			/** 飲食 */
			case URI_CODE_DIET:

				count = mDatabase.update(TABLE_DIET, values, selection, selectionArgs);
				break;
				
			/** 體重指數 */
			case URI_CODE_BMI:

				count = mDatabase.update(TABLE_BMI, values, selection, selectionArgs);
				break;
			
			case URI_CODE_LOG:

				count = mDatabase.update(TABLE_LOG, values, selection, selectionArgs);
				break;
				
			case URI_CODE_FAVORITE_MANAGE:

				count = mDatabase.update(TABLE_FAVORITE_MANAGE, values, selection, selectionArgs);
				break;
				
			case URI_CODE_FAVORITE_DETAIL:

				count = mDatabase.update(TABLE_FAVORITE_DETAIL, values, selection, selectionArgs);
				break;				
				
			// As in query, an unmatched URI throws here, whereas delete and insert pass over it
			// quietly.
			default:
				
				throw new IllegalArgumentException("Unkown uri.");
		}
		
		return count;
	}

}
