/*
 * Serves four SQLite tables in custom.db (bmi, favorite_manage, favorite_detail and log) as a
 * content provider. Each table has a content URI, and the URI matcher maps it to a code. Insert,
 * query, update and delete switch on that code to pick the table name before calling
 * SQLiteDatabase. The nested helper builds every table on a fresh install and runs per-version SQL
 * lists on upgrade. Writes notify observers of the URI they touched, and query cursors watch the
 * request URI, so they hear of later writes made through it.
 */
package com.drasato.health.gofitness.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.velrelor.util.Log;
import com.drasato.health.gofitness.util.LogUtil;

import java.util.HashMap;

public class CustomTableProvider extends ContentProvider {
	private static final String TAG = "CustomTableProvider";	  
	
	private static final String AUTHORITY	= "com.drasato.health.tallevo.customtable";
	private static final String CONTENT_HEAD = "content://";
	
    // Database
    private static final String DATABASE_NAME = "custom.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases. The SQL for a new
     * version n must be added as patch entry n-1, because onUpgrade indexes the patch list by the
     * old version number.
     */
    private static final int DATABASE_VERSION = 2;
	
	private static final String TABLE_BMI = "bmi";	
	private static final String TABLE_FAVORITE_MANAGE = "favorite_manage";
	private static final String TABLE_FAVORITE_DETAIL = "favorite_detail";
	private static final String TABLE_FITNESS_LOG = "log";
		
	public static final Uri CONTENT_URI_BMI = Uri.parse(CONTENT_HEAD
			+ AUTHORITY + "/" + TABLE_BMI);
	
	public static final Uri CONTENT_URI_FAVORITE_MANAGE = Uri.parse(CONTENT_HEAD
			+ AUTHORITY + "/" + TABLE_FAVORITE_MANAGE);
	
	public static final Uri CONTENT_URI_FAVORITE_DETAIL = Uri.parse(CONTENT_HEAD
			+ AUTHORITY + "/" + TABLE_FAVORITE_DETAIL);
	
	public static final Uri CONTENT_URI_FITNESS_LOG = Uri.parse(CONTENT_HEAD
			+ AUTHORITY + "/" + TABLE_FITNESS_LOG);

	/**
	 * Position of name in favorite_manage rows, after _id at 0; CustomTableManager reads folder
	 * names from this column.
	 */
	public static final int COLUMN_FAVORITE_MANAGE_FOLDERNAME = 1;

	/**
	 * Codes that sUriMatcher returns for each table URI; every switch below picks its table from
	 * them, so they must stay distinct.
	 */
	private static final int TABLE_CODE_BMI = 1;
	private static final int TABLE_CODE_FAVORITE_MANAGE = 2;
	private static final int TABLE_CODE_FAVORITE_DETAIL = 3;
	private static final int TABLE_CODE_FITNESS_LOG = 4;

	private DatabaseHelper mOpenHelper;
	// UriMatcher & HashMap
	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		sUriMatcher.addURI(AUTHORITY, TABLE_BMI, TABLE_CODE_BMI);
		sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE_MANAGE, TABLE_CODE_FAVORITE_MANAGE);
		sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE_DETAIL, TABLE_CODE_FAVORITE_DETAIL);
		sUriMatcher.addURI(AUTHORITY, TABLE_FITNESS_LOG, TABLE_CODE_FITNESS_LOG);

	}
	
	private static HashMap<String, String> sBMIProjectMap;

    static {
    	sBMIProjectMap = new HashMap<String, String>();
        sBMIProjectMap.put("_id", "_id");
        sBMIProjectMap.put("height", "height");
        sBMIProjectMap.put("weight", "weight");
        sBMIProjectMap.put("bmi", "bmi");
        sBMIProjectMap.put("date", "date");
    }
    
	/*     
	 * DatabaseHelper
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

        // Database creation for every table
        private final String[][] CUSTOM_DATABASE_PATCH =  {
		        {"CREATE TABLE favorite_manage (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT);",
		        		"INSERT INTO favorite_manage VALUES (1, 'Favorite');",
		        		"CREATE TABLE favorite_detail (folder_name TEXT,ex_id INTEGER);",
		        		"CREATE TABLE bmi (_id INTEGER PRIMARY KEY AUTOINCREMENT,height TEXT,weight TEXT,bmi TEXT,date TEXT);"},    // for version 1
		        {"CREATE TABLE log (_id INTEGER PRIMARY KEY AUTOINCREMENT,ex_id INTEGER,ex_name TEXT,weight TEXT,unit TEXT,rep INTEGER,note TEXT,date INTEGER);"}      //for version 2
        };  

        /**
         * The database file is opened only when a get-database call first needs it, not here.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            LogUtil.e(TAG, "DATABASE_VERSION = " + DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A fresh install builds the latest schema directly, including log, and seeds
            // favorite_manage with a default folder row whose _id is 1, so onUpgrade never runs
            // for new databases.
            db.execSQL("CREATE TABLE favorite_manage (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT);");
            db.execSQL("INSERT INTO favorite_manage VALUES (1, 'Favorite');");
            db.execSQL("CREATE TABLE favorite_detail (folder_name TEXT,ex_id INTEGER);");
            db.execSQL("CREATE TABLE bmi (_id INTEGER PRIMARY KEY AUTOINCREMENT,height TEXT,weight TEXT,bmi TEXT,date TEXT);");
            db.execSQL("CREATE TABLE log (_id INTEGER PRIMARY KEY AUTOINCREMENT,ex_id INTEGER,ex_name TEXT,weight TEXT,unit TEXT,rep INTEGER,note TEXT,date INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // Patch entry k holds the SQL for version k+1, so an upgrade from 1 to 2 runs only
            // entry 1, which creates the log table. Existing tables and rows are left untouched.
            for (int k = oldVersion; k < newVersion; k++){
            	LogUtil.i(TAG, "oldVersion = " + oldVersion + "newVersion = " + newVersion);
            	for (String sql : CUSTOM_DATABASE_PATCH[k]){
            		db.execSQL(sql);
            	}
            }
        }
	}	
	
	@Override
	public boolean onCreate() {
		// Building the helper does not open the database; the first getWritableDatabase call in a
		// data method does.
		mOpenHelper = new DatabaseHelper(getContext());
		LogUtil.e(TAG, "new DatabaseHelper onCreate...");

		return false;
	}	
	
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String tableName = "";
		// Any URI other than the four table URIs throws IllegalArgumentException, and that
		// includes a table URI with a row id appended.
		switch (sUriMatcher.match(uri)) {
		case TABLE_CODE_BMI:
			tableName = TABLE_BMI;
			break;

		case TABLE_CODE_FAVORITE_MANAGE:
			tableName = TABLE_FAVORITE_MANAGE;
			break;

		case TABLE_CODE_FAVORITE_DETAIL:
			tableName = TABLE_FAVORITE_DETAIL;
			break;

		case TABLE_CODE_FITNESS_LOG:
			tableName = TABLE_FITNESS_LOG;
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// A null where clause deletes every row of the table; observers of the URI are notified
		// even when no row was deleted.
		int count = db.delete(tableName, where, whereArgs);
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String tableName = "";
		switch (sUriMatcher.match(uri)) {
		case TABLE_CODE_BMI:
			tableName = TABLE_BMI;
			break;

		case TABLE_CODE_FAVORITE_MANAGE:
			tableName = TABLE_FAVORITE_MANAGE;
			break;

		case TABLE_CODE_FAVORITE_DETAIL:
			tableName = TABLE_FAVORITE_DETAIL;
			break;

		case TABLE_CODE_FITNESS_LOG:
			tableName = TABLE_FITNESS_LOG;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// SQLiteDatabase.insert returns -1 on failure, so only a positive row id leads to a row
		// URI and a notification, and a failed insert returns null without notifying.
		long rowId = db.insert(tableName, null, initialValues);
		// If the insert succeeded, the row ID exists.
		if (rowId > 0) {
			// Creates a URI with the note ID pattern and the new row ID appended to it.
			Uri noteUri = ContentUris.withAppendedId(uri, rowId);
			// Notifies observers registered against this provider that the data changed.
			getContext().getContentResolver().notifyChange(noteUri, null);
			// return note uri.
			return noteUri;
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		//This is for sortOrder.
		String defaultSortOrder = null;
		String tableName = null;
		
		switch (sUriMatcher.match(uri)){
			case TABLE_CODE_BMI:
				tableName = TABLE_BMI;
				defaultSortOrder = "_id ASC";
				break;
				
			case TABLE_CODE_FAVORITE_MANAGE:
				tableName = TABLE_FAVORITE_MANAGE;
				defaultSortOrder = null;
				break;

			case TABLE_CODE_FAVORITE_DETAIL:
				tableName = TABLE_FAVORITE_DETAIL;
				defaultSortOrder = "ex_id ASC";
				break;
				
			case TABLE_CODE_FITNESS_LOG:
				tableName = TABLE_FITNESS_LOG;
				defaultSortOrder = null;
				break;
		}
		// If no sort order is specified use the default
		String orderBy;		
		// An empty or null sortOrder falls back to the table's default: _id ASC for bmi, ex_id ASC
		// for favorite_detail, and no ordering for the other two tables.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = defaultSortOrder;
        } else {
            orderBy = sortOrder;
        }

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// The cursor is returned open, and the caller must close it.
		Cursor c = db.query(tableName, projection, selection, selectionArgs, null, null, orderBy);
		
		// Tells the Cursor what URI to watch, so it knows when its source data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String tableName = "";
		switch (sUriMatcher.match(uri)){
			case TABLE_CODE_BMI:
				tableName = TABLE_BMI;
				break;
				
			case TABLE_CODE_FAVORITE_MANAGE:
				tableName = TABLE_FAVORITE_MANAGE;
				break;

			case TABLE_CODE_FAVORITE_DETAIL:
				tableName = TABLE_FAVORITE_DETAIL;
				break;
				
			case TABLE_CODE_FITNESS_LOG:
				tableName = TABLE_FITNESS_LOG;
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // count is the number of rows updated; observers are notified even when it is 0.
        int count = db.update(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}
}
