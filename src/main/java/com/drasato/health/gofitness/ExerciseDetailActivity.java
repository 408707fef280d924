/*
 * Shows one exercise's web page in a WebView and lets the user file the exercise into a favorite
 * folder or open a log screen for it. onCreate reads the exercise id and name from intent extras.
 * init_show then either starts loading the remote page or, with no network, shows a toast and
 * finishes after a delay. Loading runs through loadDataHandler: a start message shows a cancelable
 * progress dialog, and either a delayed timeout or the WebViewClient's page-finished callback
 * closes it. The static isAutoCancel flag lets the dialog's cancel listener tell a code-driven
 * close from a user cancel, which finishes the activity.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.data.FavoriteDetailItem;
import com.drasato.health.gofitness.provider.CustomTableManager;
import com.drasato.health.gofitness.provider.CustomTableProvider;
import com.drasato.health.gofitness.util.LogUtil;
import com.drasato.health.gofitness.util.ToastUtil;

public class ExerciseDetailActivity extends Activity implements View.OnClickListener {

	// for debug
	private final String TAG = "ExerciseDetialActivity";
	private final int DIALOG_SINGLE_CHOICE_FOLDER = 1;
	private String selectFolderNameString = null;
	private int selectButton = 0;

	/**
	 * Time allowed before the loading dialog is closed even though the page has not finished:
	 * 15000 ms, which is 15 s.
	 */
	private static final int MSG_TIMEOUT_MILLISCOND = 15000;
	private static final int ANIM_FLY_IN_DURATION = 1000;
	private static final int ANIM_FLY_OUT_DURATION = 1000;
	/**
	 * Message codes handled by loadDataHandler; each value must stay distinct because they share
	 * one switch.
	 */
	private static final int MSG_MANUAL_CANCEL_LOAD = 4;
	private static final int MSG_WHAT_FINISH_LOAD = 2;
	private static final int MSG_WHAT_TIMEOUT_LOAD = 3;
	private static final int MSG_WHAT_START_LOAD = 1;
	private static final int MSG_DELAY_FINISH_ACTIVITY = 5;
	/**
	 * Pause of 1500 ms between the no-network toast and finish(), so the toast can be read.
	 */
	private static final int MSG_DELAY_FINISH_TIME = 1500;
	/**
	 * Screen size captured in onCreate and logged; static, so every instance shares it.
	 */
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * Static, so these outlive a single instance; the dialog runnables and onKeyDown all read
	 * mProgressDialog.
	 */
	private static Context mContext;
	private static ProgressDialog mProgressDialog;

	/**
	 * Checked by the progress dialog's cancel listener; only a cancel that arrives while this is
	 * false becomes MSG_MANUAL_CANCEL_LOAD. The timeout and page-finished paths set it true, and
	 * the start message resets it to false for each new load.
	 */
	private static boolean isAutoCancel = false;
	/**
	 * Read by the fly-in animation's end listener, which shows a warning toast while this is
	 * false.
	 */
	private static boolean status_detail_webview = false;

	private int exerciseId;// pass parameter
	private TextView mTitleTextView;
	private WebView mWebView;

	/**
	 * Created on the main thread, so all cases run there. FINISH removes the pending timeout so it
	 * cannot fire later. TIMEOUT marks the close as automatic before dismissing. A manual cancel
	 * and the delayed finish both end the activity.
	 */
	public Handler loadDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_START_LOAD:
				isAutoCancel = false;
				showLoadingDataDialog();
				break;
			case MSG_WHAT_FINISH_LOAD:
				removeMessages(MSG_WHAT_TIMEOUT_LOAD);
				dismissLoadingDataDialog();
				break;
			case MSG_WHAT_TIMEOUT_LOAD:
				isAutoCancel = true;
				dismissLoadingDataDialog();
				break;
			case MSG_MANUAL_CANCEL_LOAD:
				finish();
				break;
			case MSG_DELAY_FINISH_ACTIVITY:
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	Runnable showLoadingDataDialogRunnable = new Runnable() {
		@Override
		public void run() {
			CharSequence c = getText(R.string.load_data);
			// Indeterminate and cancelable, so Back can cancel the dialog and reach the listener
			// attached below.
			mProgressDialog = ProgressDialog.show(
					ExerciseDetailActivity.this, "", c, true, true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (!isAutoCancel) {
								// send manual cancel load data
								loadDataHandler
										.sendEmptyMessage(MSG_MANUAL_CANCEL_LOAD);
							}
						}
					});
		}
	};

	Runnable dismissLoadingDataDialogRunnable = new Runnable() {
		@Override
		public void run() {
			// The null check makes repeated dismiss posts harmless, such as FINISH arriving after
			// TIMEOUT. Clearing the field is what onKeyDown tests to choose between closing the
			// dialog and finishing.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// set Layout
		setContentView(R.layout.exercise_detail);
		super.onCreate(savedInstanceState);
		mContext = this;

		// get screen width and height
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		LogUtil.i(TAG, "***********\nscreenWidth=" + screenWidth
				+ "\nscreenHeight=" + screenHeight + "\n***********\n");

		// The key is spelled "exercieId", the same spelling used when handing the id to
		// LogActivity; getInt yields 0 if it is absent.
		exerciseId = getIntent().getExtras().getInt("exercieId");
		LogUtil.e(TAG, "");

		init_setup();
		init_show();

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.e(TAG, "OnOptionsItemSelected");
		switch (item.getItemId()) {
		// jump to home button
		case R.id.menu_jump_home_page:
			LogUtil.statue();
			LogUtil.e(TAG, "menu_jump_home_page");
			this.startActivity(new Intent(this, HomeActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;

		// add to FOLDER button
		case R.id.menu_add_favorite:
			// Opens the folder chooser built in onCreateDialog; the Activity keeps a managed
			// dialog after the first call, so its folder cursor is queried at that point.
			showDialog(DIALOG_SINGLE_CHOICE_FOLDER);
			break;

		case R.id.menu_write_log:
			Intent intent = new Intent(this, LogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("exercieId", exerciseId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		try {
			menuInflater.inflate(R.menu.menu_exercise_detail, menu);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	private void init_setup() {
		mTitleTextView = (TextView) findViewById(R.id.TitleExerciseDetailTextView);
		mTitleTextView.setText(getIntent().getExtras()
				.getString("exerciseName"));
		mWebView = (WebView) findViewById(R.id.exerciseWebView);
		mWebView.getSettings().setJavaScriptEnabled(true); // support
															// javascript
		mWebView.setWebViewClient(CustomWebViewClient);

	}

	private void init_show() {
		// With no network the page is never requested, and the activity shows a warning and closes
		// itself.
		if (HomeActivity.isNetworkAvailable(mContext)) {
			loadDataHandler.sendEmptyMessage(MSG_WHAT_START_LOAD);
			// Removing any pending timeout before scheduling a new one keeps at most one 15 s
			// timer queued.
			loadDataHandler.removeMessages(MSG_WHAT_TIMEOUT_LOAD);
			loadDataHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT_LOAD,
					MSG_TIMEOUT_MILLISCOND);
			// The page address is built by appending exerciseId as the id query parameter, so id
			// 42 ends in "?id=42".
			String uriString = "http://workout-host.example/exercise.aspx?id="
					+ exerciseId;
			LogUtil.e(TAG, uriString);

			ToastUtil.show(mContext, "showURL==" + uriString, ToastUtil.LONG);

			mWebView.loadUrl(uriString); // load the website

			// Built the same way as the page address, but only shown in a toast and never loaded.
			String uriDetailString = "http://workout-host.example/exercisedetails.aspx?id="
					+ exerciseId;
			ToastUtil.show(mContext, "showDetailURL==" + uriDetailString,
					ToastUtil.LONG);

		} else {
			Toast.makeText(
					mContext,
					getText(R.string.warning_netwokk_not_available_can_not_access_detail_exercise),
					Toast.LENGTH_SHORT).show();
			loadDataHandler.sendEmptyMessageDelayed(MSG_DELAY_FINISH_ACTIVITY,
					MSG_DELAY_FINISH_TIME);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Cursor cursor = null;
		switch (id) {
		case DIALOG_SINGLE_CHOICE_FOLDER:
			// Queries all favorite folders with no sort order; moving to the first row lets the
			// list start there, with item 0 preselected to match selectButton's initial value of
			// 0.
			cursor = getContentResolver().query(
					CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE, null,
					null, null, null);

			if (cursor != null) {
				startManagingCursor(cursor);
				cursor.moveToFirst();
			}
			// Items are labeled from the cursor's name column. Tapping an item only records its
			// index in selectButton; the folder is resolved and written only when OK is pressed.
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(getString(R.string.favorite_folder_list))
					.setSingleChoiceItems(cursor, 0,
							"name",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									LogUtil.e(TAG, "which button = "
											+ whichButton);
									selectButton = whichButton;
								}
							})
					.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Turns the remembered index into a folder name before
									// inserting; a false result from addToFolder means the
									// exercise is already in that folder.
									selectFolderNameString = getSelectFolderName(selectButton);
									if (addToFolder(selectFolderNameString)) {
										Toast.makeText(
												mContext,
												getString(R.string.warning_add_to_favorite_successfully),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(
												mContext,
												getString(R.string.warning_already_exist_in_this_folder),
												Toast.LENGTH_SHORT).show();
									}
								}
							})
					.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked Cancel */
								}
							}).create();
			break;
		}
		return dialog;
	}

	/**
	 * Re-queries the folders ordered by _id and steps whichButton rows forward, so index 2 means
	 * two moveToNext calls, then reads column 1 as the folder name. Returns null when the cursor
	 * is null.
	 */
	private String getSelectFolderName(int whichButton) {
		String name = null;
		Cursor cursor = getContentResolver().query(
				CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE, null, null,
				null, "_id asc");
		if (cursor != null) {
			cursor.moveToFirst();
			int i = 0;
			while (i < whichButton) {
				cursor.moveToNext();
				i++;
			}
			name = cursor.getString(1);
			cursor.close();
		}
		return name;
	}

	/**
	 * Inserts the folder and exercise pair only when hasInclude finds no match, so through this
	 * method an exercise appears at most once per folder. Returns whether an insert was made.
	 */
	private boolean addToFolder(String folderName) {
		boolean status = false;
		if (hasInclude(folderName, exerciseId)) {
			status = false;
			LogUtil.i(TAG,
					"this item has exist in select folder , please choice another folder");
		} else {
			FavoriteDetailItem favoriteDetail = new FavoriteDetailItem();
			favoriteDetail.setFolderName(folderName);
			favoriteDetail.setExId(exerciseId);
			CustomTableManager.getInstance(mContext).insertFavoriteDetail(
					favoriteDetail);
			status = true;
		}
		return status;
	}

	/**
	 * Looks for rows matching both this folder name and this exercise id; any count above zero
	 * means the pair already exists.
	 */
	private boolean hasInclude(String folderName, int exercise_id) {
		boolean status = false;
		// folder name is bound as an argument so quotes in it cannot break the query
		Cursor cursor = getContentResolver().query(
				CustomTableProvider.CONTENT_URI_FAVORITE_DETAIL,
				null,
				"folder_name=? and ex_id="
						+ exercise_id,
				new String[] { String.valueOf(folderName) }, null);
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				status = true;
			}
			cursor.close();
		}
		return status;
	}

	/**
	 * True only for 1 through 1000 inclusive; for example, 0 and 1001 both return false.
	 */
	private boolean isReceiveDateLegal(int data) {
		if (data > 0 && data <= 1000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Clicking the back-and-close view only logs the click.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.BackAndCloseIntroductionImageView:
			LogUtil.i(TAG, "click back button");
			break;
		}

	}

	/**
	 * Builds a 1000 ms translation between the given offsets; when it ends, a toast warns if
	 * status_detail_webview is still false.
	 */
	private TranslateAnimation makeFlyInAnimation(int fromxDelta,
			int toxDelta, int fromyDelta, int toyDelta) {
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(
				fromxDelta, toxDelta, fromyDelta, toyDelta);
		mTranslateAnimation.setDuration(ANIM_FLY_IN_DURATION);
		mTranslateAnimation
				.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) { // Set
																		// Animation
																		// end
																		// listener
						if (!status_detail_webview) {

							Toast.makeText(mContext,
									getText(R.string.warning_webview_not_prepare),
									Toast.LENGTH_SHORT).show();

						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
		return mTranslateAnimation;
	}

	/**
	 * Same 1000 ms translation as fly-in, but its listener does nothing when the animation ends.
	 */
	private TranslateAnimation makeFlyOutAnimation(int fromxDelta,
			int toxDelta, int fromyDelta, int toyDelta) {
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(
				fromxDelta, toxDelta, fromyDelta, toyDelta);
		mTranslateAnimation.setDuration(ANIM_FLY_OUT_DURATION);
		mTranslateAnimation
				.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
		return mTranslateAnimation;
	}

	/**
	 * Connects page loading to the dialog flow: page-finished closes the dialog, and load errors
	 * swap in a bundled page.
	 */
	private final WebViewClient CustomWebViewClient = new WebViewClient() {

		// Returning true tells the WebView the app has handled the URL, so links tapped inside the
		// page never navigate; they are only logged.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.i(TAG, "find url=" + url);
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		// Marks the close as automatic before sending FINISH, which cancels the pending timeout
		// and dismisses the dialog.
		public void onPageFinished(WebView view, String url) {
			isAutoCancel = true;
			loadDataHandler.sendEmptyMessage(MSG_WHAT_FINISH_LOAD);
			super.onPageFinished(view, url);

		}

		// Connection, host-lookup and timeout failures replace the content with a bundled asset
		// page; any other error code only shows the error-code toast.
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			ToastUtil.show(mContext,
					"enter_network_error: errorCode=" + errorCode,
					ToastUtil.LONG);
			switch (errorCode) {
			case WebViewClient.ERROR_CONNECT:
				ToastUtil.show(mContext, "ERROR_CONNECT",
						ToastUtil.LONG);
				mWebView.loadUrl("file:///android_asset/default_web_page.html");
				break;
			case WebViewClient.ERROR_HOST_LOOKUP:
				mWebView.loadUrl("file:///android_asset/default_web_page.html");
				break;
			case WebViewClient.ERROR_TIMEOUT:
				ToastUtil.show(mContext, "ERROR_TIMEOUT",
						ToastUtil.LONG);
				mWebView.loadUrl("file:///android_asset/default_web_page.html");
			}

			super.onReceivedError(view, errorCode, description, failingUrl);

		}
	};

	/**
	 * Back closes a loading dialog that is still showing, otherwise it finishes the activity; the
	 * key event is then passed on to super as well.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			LogUtil.e(TAG, "hook the back key...");
			if (mProgressDialog != null) {
				LogUtil.e(TAG, "dismiss the loading dialog...");
				dismissLoadingDataDialog();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showHistoryMessage() {
	}

	/**
	 * Posting instead of calling directly runs the dialog work in a later pass of the main loop,
	 * after the current message is handled.
	 */
	private void showLoadingDataDialog() {
		loadDataHandler.post(showLoadingDataDialogRunnable);
	}

	/**
	 * Posted for the same reason as the show runnable, so a show and a dismiss run in the order
	 * they were posted.
	 */
	private void dismissLoadingDataDialog() {
		loadDataHandler.post(dismissLoadingDataDialogRunnable);
	}
}
