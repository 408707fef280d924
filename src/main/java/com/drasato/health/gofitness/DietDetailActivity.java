/*
 * Shows one diet's detail page in a WebView, chosen by the diet_id extra and titled by the
 * diet_name extra of the launching intent. onCreate runs init_setup, which wires the view, reads
 * both extras and sets the title. It then runs init_show, which either starts the load or, when
 * offline, shows a toast and finishes after 1500 ms. loadDataHandler messages drive the progress:
 * start shows a dialog, and a 15 second timeout dismisses it with a warning. The page-finished
 * callback dismisses it and cancels the timeout. An id outside 1 to 1000 is never loaded.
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

public class DietDetailActivity extends Activity {

	private final String TAG = "DietDetailActivity";

	/**
	 * Static, so it is shared by every instance of this class, and it is nulled once dismissed;
	 * onKeyDown treats non-null as "dialog still showing".
	 */
	private static ProgressDialog mProgressDialog;
	/**
	 * Set by the timeout message so that the dialog's cancel listener does not finish the
	 * activity; being static it is shared by all instances, so the start message resets it for
	 * each new load.
	 */
	private static boolean isAutoCancel = false;
	private int diet_id;

	private WebView mDietWebView;
	private Context mContext;

	private TextView mTitleTextView;

	/**
	 * Built on the creating thread, so messages and the posted dialog runnables run on its looper;
	 * the message codes are the constants at the end of the class.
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
				// After the page finishes, the pending timeout is dropped so it cannot later
				// dismiss a dialog or show the warning.
				removeMessages(MSG_WHAT_TIMEOUT_LOAD);
				break;
			case MSG_WHAT_TIMEOUT_LOAD:
				isAutoCancel = true;
				dismissLoadingDataDialog();
				Toast.makeText(mContext,
						getString(R.string.warning_network_not_good),
						Toast.LENGTH_SHORT).show();
				break;
			// Sent by the dialog's cancel listener when the user cancels loading, which closes the
			// screen.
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

	Runnable showLoadingDataDialogRunnable = new Runnable() {
		@Override
		public void run() {
			CharSequence c = getText(R.string.load_data);
			// Indeterminate and cancelable, so the back key can cancel the dialog and reach the
			// listener below.
			mProgressDialog = ProgressDialog.show(DietDetailActivity.this, "",
					c, true, true);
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
			// The null check makes repeated dismiss requests harmless, e.g. a timeout followed by
			// page finish.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.diet_detail);
		super.onCreate(savedInstanceState);
		mContext = this;
		init_setup();
		init_show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_jump_home_page:

			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity by closing the
			// activities above it.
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
		try {
			// An inflation failure is only printed, leaving the menu without its items.
			menuInflater.inflate(R.menu.menu_exercise, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a dialog up, back only requests its dismissal; otherwise the activity finishes, and
		// in both cases the key still goes to the superclass.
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
			// Timeout, connection and host-lookup errors load a bundled asset page instead; other
			// codes only produce the error-code toast.
			switch (errorCode) {
			case ERROR_TIMEOUT: {
				ToastUtil.show(mContext, "ERROR_TIMEOUT", ToastUtil.LONG);
				mDietWebView
						.loadUrl("file:///android_asset/default_web_page.html");
				break;
			}

			case ERROR_CONNECT: {
				ToastUtil.show(mContext, "ERROR_CONNECT", ToastUtil.LONG);
				mDietWebView
						.loadUrl("file:///android_asset/default_web_page.html");
				break;
			}

			case ERROR_HOST_LOOKUP: {
				mDietWebView
						.loadUrl("file:///android_asset/default_web_page.html");
				break;
			}
			default:
				break;
			}

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		// MSG_WHAT_FINISH_LOAD is sent for every finished page, fallback included, and clears the
		// pending timeout.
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
		mDietWebView = (WebView) findViewById(R.id.dietWebView);
		mDietWebView.getSettings().setJavaScriptEnabled(true);
		// Set client.
		mDietWebView.setWebViewClient(CustomWebViewClient);
		// These keys equal the values of DietActivity's EXTRA_DIET_ID and EXTRA_DIET_NAME. The
		// intent must carry extras, and a missing diet_id reads as 0, which init_show then
		// rejects.
		diet_id = getIntent().getExtras().getInt("diet_id");
		// Update the title.
		mTitleTextView = (TextView) findViewById(R.id.TitleDietTextView);
		mTitleTextView.setText(getIntent().getExtras().getString("diet_name"));

	}

	private void init_show() {

		// Offline, a toast is shown and MSG_DELAY_FINISH_ACTIVITY closes the screen after
		// MSG_DELAY_FINISH_TIME, 1500 ms.
		if (HomeActivity.isNetworkAvailable(mContext)) {
			// The dialog and the 15000 ms timeout start before the id is checked. So for a
			// rejected id, e.g. 0, nothing loads, and the dialog stays until the timeout dismisses
			// it with the slow-network warning.
			loadDataHandler.sendEmptyMessage(MSG_WHAT_START_LOAD);
			loadDataHandler.removeMessages(MSG_WHAT_TIMEOUT_LOAD);
			loadDataHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT_LOAD,
					MSG_TIMEOUT_MILLISCOND);
			if (isReceiveDateLegal(diet_id)) {
				String showDetailURL = "http://workouts.example/diet.aspx?id="
						+ diet_id;

				LogUtil.e(TAG, showDetailURL);
				// The full request URL is shown to the user as a long toast as well as logged,
				// e.g. it ends in id=3 for the supper id.
				ToastUtil.show(mContext, "showDetailURL==" + showDetailURL,
						ToastUtil.LONG);
				mDietWebView.loadUrl(showDetailURL);
			} else {
				LogUtil.e(TAG, "the receive data is error!");
			}

		} else {
			Toast.makeText(mContext,
					getText(R.string.warning_netwokk_not_available_can_not_access_detail_diet),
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
