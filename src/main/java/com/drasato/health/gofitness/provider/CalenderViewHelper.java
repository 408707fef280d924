/*
 * Answers whether a given day has any fitness log rows by counting matching rows through the
 * shared CustomTableManager; one instance is created lazily and kept until close() clears it.
 */
package com.drasato.health.gofitness.provider;

import android.content.Context;

import com.drasato.health.gofitness.util.LogUtil;

public class CalenderViewHelper {
	private static Context mContext;
	private static CalenderViewHelper mInstance;
	private static final String TAG = "CalenderViewHelper";
	
	public static CalenderViewHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CalenderViewHelper(context);

		}
		return mInstance;
	}
	
	/**
	 * Dropping the instance makes the next getInstance build a new one with the context passed
	 * then.
	 */
	public static void close() {
		if (mInstance != null) {

			mInstance = null;
		}
	}

	private CalenderViewHelper(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns true when any log row's date equals julianday, e.g. a count of 3 gives true and 0
	 * gives false.
	 */
	public boolean isMarkLog(int julianday) {
		boolean isMakeLog = true;
		LogUtil.i(TAG, "julianday = " + julianday);
		
		CustomTableManager customTable = CustomTableManager.getInstance(mContext);
		int count = customTable.queryFitnessLogAmountByDate(julianday);
		
		LogUtil.w(TAG, "count = " + count);
		
		if (count > 0) {
			LogUtil.w(TAG, "return true ");
			isMakeLog = true;
		} else {
			LogUtil.w(TAG, "return false ");
			isMakeLog = false;
		}
		return isMakeLog;
	}
}
