/*
 * Shows one cardio exercise's detail page in a WebView, picked by the integer id and titled by the
 * name passed in the launching intent. onCreate reads the id, init_setup wires the view and the
 * title, and init_show either starts the network load or, when offline, shows a toast and finishes
 * after a short delay. Loading progress runs through loadDataHandler messages. A start message
 * shows a progress dialog, and a 15 second timeout message dismisses it with a warning. The
 * WebViewClient's page-finished callback dismisses it and removes the pending timeout.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.util.LogUtil;
import com.drasato.health.gofitness.util.ToastUtil;

public class CardioDetailActivity extends Activity {
	private final String TAG = "CardioDetailActivity";

	/**
	 * Static, so it is shared by every instance of this class, and it is set to null once
	 * dismissed; onKeyDown treats non-null as "dialog still showing".
	 */
	private static ProgressDialog mProgressDialog;
	/**
	 * Set by the timeout message so that the dialog's cancel listener does not finish the
	 * activity; being static it is shared by all instances, so the start message sets it back to
	 * false for each new load.
	 */
	private static boolean isAutoCancel = false;
	private int cardio_detail_id;

	private WebView mWebView;
	private Context mContext;

	private TextView mTitleTextView;

	/**
	 * Built on the thread that creates the activity, so messages and the posted dialog runnables
	 * run on that thread's looper; the cases use the constants at the end of the class.
	 */
	public Handler loadDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_START_LOAD:
				isAutoCancel = false;
				showLoadingDataDialog();
				break;
			case MSG_WHAT_FINISH_LOAD:
				dismissLoadingDataDialog();
				// Once the page has finished, the pending timeout is dropped so it cannot later
				// dismiss a dialog or show the slow-network toast.
				removeMessages(MSG_WHAT_TIMEOUT_LOAD);
				break;
			case MSG_WHAT_TIMEOUT_LOAD:
				isAutoCancel = true;
				dismissLoadingDataDialog();
				Toast.makeText(mContext,
						getString(R.string.warning_network_not_good),
						Toast.LENGTH_SHORT).show();
				break;
			// Reached from the dialog's cancel listener when the user cancels loading, so
			// cancelling leaves the screen.
			case MSG_MANUAL_CANCEL_LOAD:
				removeMessages(MSG_WHAT_TIMEOUT_LOAD);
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

	/**
	 * The last two arguments make the dialog indeterminate and cancelable, so the back key can
	 * cancel it and run the listener below.
	 */
	Runnable showLoadingDataDialogRunnable = new Runnable() {
		@Override
		public void run() {
			CharSequence c = getText(R.string.load_data);
			mProgressDialog = ProgressDialog.show(CardioDetailActivity.this,
					"", c, true, true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (!isAutoCancel) {
								// MSG_MANUAL_CANCEL_LOAD finishes the activity, unless the
								// timeout has already set isAutoCancel.
								loadDataHandler.sendEmptyMessage(MSG_MANUAL_CANCEL_LOAD);
							}
						}
					});
		}
	};

	Runnable dismissLoadingDataDialogRunnable = new Runnable() {
		@Override
		public void run() {
			// The null check makes repeated dismiss requests harmless, e.g. a timeout followed
			// later by page finish.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cardio_detail);
		super.onCreate(savedInstanceState);
		mContext = this;
		// The launching intent must carry extras; a missing cardioId key reads as 0, which is
		// still put into the URL.
		cardio_detail_id = getIntent().getExtras().getInt("cardioId");
		init_setup();
		init_show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_jump_home_page:

			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity in the task by closing
			// the activities above it.
			startActivity(new Intent(this, HomeActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		// An inflation failure is only printed, leaving the menu without its items.
		try {
			menuInflater.inflate(R.menu.menu_exercise, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Hook the back key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a dialog up, back only requests its dismissal; otherwise the activity finishes.
		// Either way the key is still passed on to the superclass.
		if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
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

	private final WebViewClient CustomWebViewClient = new WebViewClient() {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			ToastUtil.show(mContext, "enter_network_error: errorCode="
					+ errorCode, ToastUtil.LONG);
			// Timeout, connection and host-lookup errors replace the page with a bundled asset
			// page; other codes only produce the error-code toast.
			switch (errorCode) {
			case ERROR_TIMEOUT: {
				ToastUtil.show(mContext, "ERROR_TIMEOUT", ToastUtil.LONG);
				mWebView.loadUrl("file:///android_asset/default_web_page.html");
				break;
			}

			case ERROR_CONNECT: {
				ToastUtil.show(mContext, "ERROR_CONNECT", ToastUtil.LONG);
				mWebView.loadUrl("file:///android_asset/default_web_page.html");
				break;
			}

			case ERROR_HOST_LOOKUP: {
				mWebView.loadUrl("file:///android_asset/default_web_page.html");
				break;
			}
			default:
				break;
			}

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		// MSG_WHAT_FINISH_LOAD is sent for every finished page, including the fallback page, and
		// also removes the pending timeout.
		@Override
		public void onPageFinished(WebView view, String url) {
			// Clear the progress dialog once the page has loaded.
			loadDataHandler.sendEmptyMessage(MSG_WHAT_FINISH_LOAD);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	};

	private void init_setup() {
		// init the webview.
		mWebView = (WebView) findViewById(R.id.yogaWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Set client.
		mWebView.setWebViewClient(CustomWebViewClient);
		// Update the title.
		mTitleTextView = (TextView) findViewById(R.id.TitleCardioTextView);
		// The title comes from the cardioName extra, while the id itself was read in onCreate.
		mTitleTextView.setText(getIntent().getExtras().getString("cardioName"));

	}

	private void init_show() {

		// With no network nothing is loaded: a toast is shown and MSG_DELAY_FINISH_ACTIVITY
		// finishes the activity after MSG_DELAY_FINISH_TIME, 1500 ms.
		if (HomeActivity.isNetworkAvailable(mContext)) {
			// The start message shows the dialog, any older timeout is removed, and a new one is
			// scheduled MSG_TIMEOUT_MILLISCOND (15000 ms) later; if the page has not finished by
			// then, the dialog is dismissed with the slow-network toast.
			loadDataHandler.sendEmptyMessage(MSG_WHAT_START_LOAD);
			loadDataHandler.removeMessages(MSG_WHAT_TIMEOUT_LOAD);
			loadDataHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT_LOAD,
					MSG_TIMEOUT_MILLISCOND);
			// The id is appended without a range check, e.g. cardioId 7 gives a URL ending in
			// id=7.
			String uriString = "http://workouts.example/cardio.aspx?id="
					+ cardio_detail_id;
			LogUtil.e(TAG, uriString);
			mWebView.loadUrl(uriString);
		} else {
			Toast.makeText(mContext, getText(R.string.warning_netwokk_not_available_can_not_access_detail_exercise),
					Toast.LENGTH_LONG).show();
			loadDataHandler.sendEmptyMessageDelayed(MSG_DELAY_FINISH_ACTIVITY,
					MSG_DELAY_FINISH_TIME);
		}
	}

	/**
	 * True only for 1 to 1000 inclusive: 0 and 1001 give false, 1000 gives true.
	 */
	private boolean isReceiveDateLegal(int data) {
		boolean legal = true;
		if (data <= 0 || data > 1000) {
			legal = false;
		}
		return legal;
	}

	/**
	 * show load data dialog
	 */
	private void showLoadingDataDialog() {
		// Posting rather than showing directly runs the dialog code after the current message, on
		// the handler's looper.
		loadDataHandler.post(showLoadingDataDialogRunnable);
	}

	/**
	 * dismiss load data dialog
	 */
	private void dismissLoadingDataDialog() {
		loadDataHandler.post(dismissLoadingDataDialogRunnable);
	}

	/**
	 * Message codes for loadDataHandler, sent from init_show, onPageFinished and the cancel
	 * listener.
	 */
	private static final int MSG_TIMEOUT_MILLISCOND = 15000;
	private static final int MSG_WHAT_START_LOAD = 1;
	private static final int MSG_WHAT_FINISH_LOAD = 2;
	private static final int MSG_WHAT_TIMEOUT_LOAD = 3;
	private static final int MSG_MANUAL_CANCEL_LOAD = 4;
	private static final int MSG_DELAY_FINISH_ACTIVITY = 5;

	private static final int MSG_DELAY_FINISH_TIME = 1500;

}
