/*
 * Wraps the custom-table content provider. Each item type is turned into ContentValues by a
 * matching format method, and insert, delete, query and update calls go through the context's
 * ContentResolver to the bmi, favorite_manage, favorite_detail and log tables. Query methods read
 * columns by position, so they depend on the column order of the tables that CustomTableProvider
 * creates. A folder's name lives in favorite_manage while its exercises live in favorite_detail,
 * keyed by folder name, and each table has its own delete call. One instance is created lazily and
 * keeps the first context it is given.
 */
package com.drasato.health.gofitness.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.drasato.health.gofitness.data.BMIItem;
import com.drasato.health.gofitness.data.FavoriteDetailItem;
import com.drasato.health.gofitness.data.FavoriteManageItem;
import com.drasato.health.gofitness.data.FitnessLogItem;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.util.LogUtil;

import java.util.ArrayList;

public class CustomTableManager {
	private static CustomTableManager mInstance;
	public static final int TRUE_VALUE = 1;  // In SQLite, "1" means "true"
	public static final int FALSE_VALUE = 0; // In SQLite, "0" means "false"
	private final int ITEM_NOT_FOUND = 0;	
	private String TAG = "CustomTableManager";
	private Context mContext;

	public CustomTableManager() {
	}

	private CustomTableManager(Context context) {
		mContext = context;
	}
	
	/**
	 * The context from the first call is kept for every later call, and contexts passed afterwards
	 * are ignored.
	 */
	public static CustomTableManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CustomTableManager(context);
		}
		return mInstance; 		
	}
	
	/**
	 * Keys match the bmi column names; _id is left out so the table's autoincrement assigns it.
	 */
	public ContentValues formatValueFromBMIInfo(BMIItem bmiItem){
		ContentValues initialValues = new ContentValues();
			
	    initialValues.put("height", bmiItem.getHeight());
		initialValues.put("weight", bmiItem.getWeight());
		initialValues.put("bmi", bmiItem.getBmi());
		initialValues.put("date", bmiItem.getDate());
		
		return initialValues;
	}
	
	public ContentValues formatValueFromFavoriteManageItem(FavoriteManageItem favoriteManageItem){
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("name", favoriteManageItem.getName());
		
		return initialValues;
	}

	/**
	 * folder_name ties the row to a favorite_manage name; favorite_detail has no _id column, so a
	 * row is identified only by this pair.
	 */
	public ContentValues formatValueFromFavoriteDetailItem(FavoriteDetailItem favoriteDetailItem){
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("folder_name", favoriteDetailItem.getFolderName());
		initialValues.put("ex_id", favoriteDetailItem.getExId());
		
		return initialValues;
	}
	
	/**
	 * _id is left out so SQLite assigns it; date goes into the INTEGER date column that the
	 * julian-day queries below match.
	 */
	public ContentValues formatValueFromFitnessLog(FitnessLogItem item) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("ex_id", item.getExId());
		initialValues.put("ex_name", item.getExName());
		initialValues.put("weight", item.getWeight());
		initialValues.put("unit", item.getUnit());
		initialValues.put("rep", item.getRep());
		initialValues.put("note", item.getNote());
		initialValues.put("date", item.getDate());
		return initialValues;
	}
	
	/**
	 * Returns the new row's URI with its id appended, or null when the provider's insert fails.
	 */
	public final Uri insertBMI(BMIItem bmiItem){
		ContentValues values = formatValueFromBMIInfo(bmiItem);
		return mContext.getContentResolver().insert(CustomTableProvider.CONTENT_URI_BMI, values);
	}
	
	public final Uri insertFavoriteManage(FavoriteManageItem favoriteManageItem){
		ContentValues values = formatValueFromFavoriteManageItem(favoriteManageItem);
		return mContext.getContentResolver().insert(CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE, values);
	}
	
	public final Uri insertFavoriteDetail(FavoriteDetailItem favoriteDetailItem){
		ContentValues values = formatValueFromFavoriteDetailItem(favoriteDetailItem);
		return mContext.getContentResolver().insert(CustomTableProvider.CONTENT_URI_FAVORITE_DETAIL, values);
	}

	public final Uri insertFitnessLog(FitnessLogItem item){
		ContentValues values = formatValueFromFitnessLog(item);
		return mContext.getContentResolver().insert(CustomTableProvider.CONTENT_URI_FITNESS_LOG, values);
	}
	
	/**
	 * Returns the number of rows removed, 0 when no row has that _id.
	 */
	public final int deleteBMIById(int id){
    	int number = mContext.getContentResolver().delete(
    			CustomTableProvider.CONTENT_URI_BMI, 
    			"_id=" + id, null);
    	
    	return number;
	}
	
	/**
	 * Removes only the favorite_manage row; the folder's exercise rows in favorite_detail stay
	 * until deleteFavoriteDetailByFolderName is called with the same name.
	 */
	public final int deleteFavoriteManageByName(String folder_name){
    	int number = mContext.getContentResolver().delete(
    			CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE, 
    			"name=?", new String[] { String.valueOf(folder_name) });
    	return number;
	}

	public final int deleteFavoriteDetailByFolderName(String folder_name) {
		int number = mContext.getContentResolver().delete(
				CustomTableProvider.CONTENT_URI_FAVORITE_DETAIL,
				"folder_name=?", new String[] { String.valueOf(folder_name) });
		return number;
	}
	
	/**
	 * The date is bound as a string argument against the log table's date column; returns the
	 * deleted row count.
	 */
	public final int deleteFitnessLogByDate(String date){
    	int number = mContext.getContentResolver().delete(
    			CustomTableProvider.CONTENT_URI_FITNESS_LOG, 
    			"date=?", new String[] { String.valueOf(date) });
    	return number;
	}
	
	public final int deleteFitnessLogById(int id) {
		int number = mContext.getContentResolver()
				.delete(CustomTableProvider.CONTENT_URI_FITNESS_LOG,
						"_id=" + id, null);
		return number;
	}

	@Deprecated
	public final void queryAllBMI(){
		String[] projection = { "bmi", "date" };
		String sortOrder = "date asc";

		Cursor cursor = mContext.getContentResolver().query(
				CustomTableProvider.CONTENT_URI_BMI, projection, null, null,
				sortOrder);
		if (cursor != null) {
			cursor.close();
		}
	}
	
	/**
	 * With a null projection every column comes back in table order, so positions 1 to 4 are
	 * height, weight, bmi and date after _id at 0. Only the first matching row is read; with no
	 * match the item comes back new and unfilled, never null.
	 */
	public final BMIItem queryBMIByDate(String date){
		BMIItem bmiItem = new BMIItem();
		String[] projection = null;
		Cursor cursor = mContext.getContentResolver().query(
				CustomTableProvider.CONTENT_URI_BMI, 
				projection, 
				"date=?", 
				new String[] { String.valueOf(date) }, null);
		if (cursor != null) {
			if (cursor.getCount()>0){
				cursor.moveToNext();
				
				bmiItem.setHeight(cursor.getString(1));
				bmiItem.setWeight(cursor.getString(2));
				bmiItem.setBmi(cursor.getString(3));
				bmiItem.setDate(cursor.getString(4));
			}
			cursor.close();
		}		
		return bmiItem;
	}
	
	
	/**
	 * Thumbnails are always null here.
	 */
	public final ArrayList<GridItemInfo> queryAllFavoriteFolders() {
		ArrayList<GridItemInfo> folderList = new ArrayList<GridItemInfo>();
		GridItemInfo folderItem;
		folderList.clear();
		Cursor cursor = mContext.getContentResolver().query(
				CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE, null, null,
				null, null);
		// A null or empty cursor leaves the list empty.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				folderItem = new GridItemInfo();
				folderItem
						.setName(cursor.getString(CustomTableProvider.COLUMN_FAVORITE_MANAGE_FOLDERNAME));
				folderItem.setThumbnail(null);
				folderList.add(folderItem);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return folderList;
	}
	// 把 folder裡面的id資料找出來，再用id去找出相對應的name
	public final ArrayList<GridItemInfo> queryAllFolderExerciseByFolderName(String folderName){
		ArrayList<GridItemInfo> itemList = new ArrayList<GridItemInfo>();
		GridItemInfo gridItemInfo;
		Cursor cursor = mContext.getContentResolver().query(
				CustomTableProvider.CONTENT_URI_FAVORITE_DETAIL, 
				null,
				"folder_name=?",
				new String[] { String.valueOf(folderName) }, "ex_id asc");
		ArrayList<Integer> exerciseIds = new ArrayList<Integer>();
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0){
				do {
					// Column 1 is ex_id because favorite_detail is laid out as (folder_name,
					// ex_id).
					exerciseIds.add(cursor.getInt(1));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// Runs one exercise query per id, in ascending ex_id order. Ids with no exercise row are
		// skipped, and a null cursor for any id makes the whole method return null, dropping the
		// rows already collected.
		for (Integer id : exerciseIds) {
			cursor = mContext.getContentResolver().query(
					DatabaseProvider.CONTENT_URI_EXERCISE, 
					null,
					"_id=" + id, 
					null, "_id asc");
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					gridItemInfo = new GridItemInfo();
					gridItemInfo.setId(cursor.getInt(0));
					gridItemInfo.setName(cursor.getString(1));
					gridItemInfo.setThumbnail(cursor.getString(5));
					itemList.add(gridItemInfo);
				}
				cursor.close();
			} else
				return null;
		}
		return itemList;
	}
	
	/**
	 * Counts favorite_detail rows for the folder, so an exercise added twice counts twice; gives 0
	 * when the cursor is null.
	 */
	public int queryAddedCountInFolder(String folderName){
		int addedCount = 0;
		Cursor cursor = mContext.getContentResolver().query(
				CustomTableProvider.CONTENT_URI_FAVORITE_DETAIL, 
				null,
				"folder_name=?",
				new String[] { String.valueOf(folderName) }, null);
		if (cursor != null) {
			cursor.moveToFirst();
			addedCount = cursor.getCount();
			cursor.close();
		}
		return addedCount;
	}
	
	/**
	 * The julian day goes into the selection as a literal, e.g. 2457000 gives date=2457000; the
	 * result is the number of log rows for that day.
	 */
	public int queryFitnessLogAmountByDate(int julianDay) {
		int number = 0;
		Cursor cursor = mContext.getContentResolver().query(CustomTableProvider.CONTENT_URI_FITNESS_LOG, 
				null, "date=" + julianDay,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			number = cursor.getCount();
			cursor.close();
		}
		
		return number;
	}
	
	/**
	 * Rows come back in ascending _id order, and positions 0 to 7 follow the log columns _id,
	 * ex_id, ex_name, weight, unit, rep, note and date. No match gives an empty list.
	 */
	public ArrayList<FitnessLogItem> queryFitnessLogByDate(int julianDay){
		FitnessLogItem item;
		ArrayList<FitnessLogItem> itemList = new ArrayList<FitnessLogItem>();
		Cursor cursor = mContext.getContentResolver().query(CustomTableProvider.CONTENT_URI_FITNESS_LOG,
				null, "date=" + julianDay,
				null, "_id asc");
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				LogUtil.e(TAG, "queryFitnessLogByDate count = " + cursor.getCount());
				do {
					item = new FitnessLogItem();
					item.setId(cursor.getInt(0));
					item.setExId(cursor.getInt(1));
					item.setExName(cursor.getString(2));
					item.setWeight(cursor.getString(3));
					item.setUnit(cursor.getString(4));
					item.setRep(cursor.getInt(5));
					item.setNote(cursor.getString(6));
					item.setDate(cursor.getInt(7));
					itemList.add(item);
				} while (cursor.moveToNext());
			} else {
				LogUtil.e(TAG, "queryFitnessLogByDate count = 0");
			}
			cursor.close();
		}
		return itemList;
	}

	/**
	 * Writes contentValues into every bmi row with that date and returns how many rows changed.
	 */
	public int updateBMIByDate(String date, ContentValues contentValues) {
		int number = mContext.getContentResolver().update(
				CustomTableProvider.CONTENT_URI_BMI, contentValues,
				"date=?",
				new String[] { String.valueOf(date) });
		return number;
	}

	/**
	 * The row is matched by _id, and only its name column is changed.
	 */
	public int updateFolderNameById(int folder_id, String newFolderName) {
		int number;
		ContentValues contentValues = new ContentValues();
		contentValues.put(
				"name",
				newFolderName);
		number = mContext.getContentResolver().update(
				CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE,
				contentValues,
				"_id="
						+ folder_id, null);
		return number;
	}
}
