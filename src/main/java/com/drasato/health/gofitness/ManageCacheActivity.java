/*
 * Lets the user clear cached content from a preference screen loaded from R.xml.manage_cache. A
 * click on a row is matched by its preference key to one of four clean actions, and each action
 * starts its own CleanTask. The task shows a blocking progress dialog before its background step
 * runs. When that step returns, on the main thread, the task closes the dialog and disables the
 * preference that was clicked.
 */
package com.drasato.health.gofitness;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;

import com.tallevo.health.bnht.R;
import com.velrelor.services.VelrelorService;

import java.io.File;

public class ManageCacheActivity extends PreferenceActivity implements View.OnClickListener {

	private final static String KEY_CLEAN_THUMBNAILS = "clean_thumbnails";
	private final static String KEY_CLEAN_WALLAPAPERS = "clean_wallapapers";
	private final static String KEY_CLEAN_ICON = "clean_icons";
	private final static String KEY_CLEAN_ALL = "clean_all";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.manage_cache);
		setupViews();
	}
	

	private void setupViews() {
		// A cache color hint of 0 is transparent, so the list does not paint a solid color behind
		// its rows while scrolling.
		getListView().setCacheColorHint(0);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference pref) {
		// Row clicks of a PreferenceActivity come here; hand the clicked row to onClick.
		ListView lv = getListView();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (lv.getItemAtPosition(lv.getFirstVisiblePosition() + i) == pref) {
				onClick(lv.getChildAt(i));
			}
		}
		return super.onPreferenceTreeClick(screen, pref);
	}

	@Override
	public void onClick(View v) {
		ListView lv = getListView();
		// getPositionForView returns -1 when v is not inside a row of this list; such clicks are
		// ignored.
		int pos = lv.getPositionForView(v);
		if (-1 != pos) {
			// The rows of a PreferenceActivity's list are Preference objects, so the cast holds. A
			// key that matches none of the four constants does nothing.
			Preference pref = (Preference) lv.getItemAtPosition(pos);
			String key = pref.getKey();
			if (KEY_CLEAN_THUMBNAILS.equals(key)) {
				cleanThumbnails(pref);
			} else if (KEY_CLEAN_WALLAPAPERS.equals(key)) {
				cleanWallpaperCache(pref);
			} else if (KEY_CLEAN_ICON.equals(key)) {
				cleanIconsCache(pref);
			} else if (KEY_CLEAN_ALL.equals(key)) {
				cleanAllCache(pref);
			}
		}
	}

	private void cleanThumbnails(Preference pref) {
		CleanTask cleanThumbnailTask = new CleanTask(ManageCacheActivity.this,
				pref, R.string.clean_thumbnails_message) {

			@Override
			protected Void doInBackground(Void... params) {

				return null;
			}
		};
		cleanThumbnailTask.execute();
	}

	private void cleanWallpaperCache(Preference pref) {
		CleanTask cleanWallpaperTask = new CleanTask(ManageCacheActivity.this,
				pref, R.string.clean_wallpapers_message) {

			@Override
			protected Void doInBackground(Void... params) {
				deleteFiles(VelrelorService.getInstance().getWallpaperCacheDir());
				return null;
			}
		};
		cleanWallpaperTask.execute();
	}

	private void cleanIconsCache(Preference pref) {
		CleanTask cleanIconTask = new CleanTask(ManageCacheActivity.this, pref,
				R.string.clean_icon_message) {

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		};
		cleanIconTask.execute();
	}

	private void cleanAllCache(Preference pref) {
		CleanTask cleanAllTask = new CleanTask(ManageCacheActivity.this, pref,
				R.string.clean_all_message) {
			@Override
			protected Void doInBackground(Void... params) {
				deleteFiles(VelrelorService.getInstance().getWallpaperCacheDir());
				return null;
			}
		};
		cleanAllTask.execute();
	}

	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Subclasses supply doInBackground; this base class only handles the dialog and the preference
	 * on the UI thread. mDialog is set in onPreExecute and read in onPostExecute, so it exists
	 * only while a task is running.
	 */
	private static abstract class CleanTask extends AsyncTask<Void, Void, Void> {

		private final Context mContext;
		private final Preference mPreference;
		private final int mWaitMsgResId;
		private ProgressDialog mDialog;

		CleanTask(Context context, Preference preference, int msgResId) {
			mContext = context;
			mPreference = preference;
			mWaitMsgResId = msgResId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The arguments make the dialog indeterminate and non-cancelable, so the user cannot
			// close it before onPostExecute does.
			mDialog = ProgressDialog.show(mContext, null, mContext
					.getText(mWaitMsgResId), true, false);
		}

		@Override
		protected void onPostExecute(Void result) {
			mDialog.dismiss();
			mPreference.setEnabled(false);
			super.onPostExecute(result);
		}
	}
}
