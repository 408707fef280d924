/*
 * Shows a yoga pose's detail page in a WebView while a progress dialog covers the load. Every
 * dialog step goes through loadDataHandler messages: init_show sends a start message, arms a
 * 15-second timeout and loads the page; the client's page-finished callback sends a finish message
 * that closes the dialog and removes the pending timeout, while a fired timeout closes it and
 * warns about the network instead. With no network the screen warns and finishes itself after 1.5
 * seconds, and timeout, connect and host-lookup load errors switch to a bundled asset page.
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

public class YogaDetailActivity extends Activity {
	private final String TAG = "YogaDetailActivity";
	
	private Context mContext;
	
	private TextView mTitleTextView;
	private WebView mWebView;
	private int yoga_detail_id;
	/**
	 * Set back to null when dismissed, so a non-null value means a loading dialog is currently up.
	 */
	private static ProgressDialog mProgressDialog = null;
	private static final int MSG_TIMEOUT_MILLISCOND = 15000; // 数据查询超时毫秒值
	private static final int MSG_DELAY_FINISH_TIME = 1500; // 延迟退出毫秒值
	private static final int MSG_WHAT_START_LOAD = 1; // 开启数据加载
	private static final int MSG_WHAT_FINISH_LOAD = 2; // 完成数据加载
	private static final int MSG_WHAT_TIMEOUT_LOAD = 3; // 数据查询超时
	private static final int MSG_MANUAL_CANCEL_LOAD = 4; // 手动取消数据加载
	private static final int MSG_DELAY_FINISH_ACTIVITY = 5;// 延迟退出当前页
	/**
	 * Set when the timeout fires and reset by the start message; while true, a cancelled dialog
	 * no longer finishes the activity.
	 */
	private static boolean isAutoCancel = false;
	
	public Handler loadDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_START_LOAD:
				isAutoCancel = false;
				showLoadingDataDialog();
				break;
			case MSG_WHAT_FINISH_LOAD:
				dismissLoadingDataDialog();
				// Removing the pending timeout stops its network warning from appearing after a
				// page that did load.
				this.removeMessages(MSG_WHAT_TIMEOUT_LOAD);
				break;
			case MSG_WHAT_TIMEOUT_LOAD:
				isAutoCancel = true;
				dismissLoadingDataDialog();
				Toast.makeText(mContext, getString(R.string.warning_network_not_good), Toast.LENGTH_SHORT).show();
				break;
			case MSG_MANUAL_CANCEL_LOAD:
				removeMessages(MSG_WHAT_TIMEOUT_LOAD);
				finish();
				break;
			case MSG_DELAY_FINISH_ACTIVITY:
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	Runnable showLoadingDataDialogRunnable = new Runnable() {
		public void run() {
			CharSequence message = getText(R.string.load_data);
			// The last true makes the dialog cancelable, so the back key cancels it and triggers
			// the listener below; a plain dismiss() does not.
			mProgressDialog = ProgressDialog.show(YogaDetailActivity.this, "", message, true, true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if(!(isAutoCancel)){
						// A user cancel finishes the screen unless the timeout has already fired.
						loadDataHandler.sendEmptyMessage(MSG_MANUAL_CANCEL_LOAD);
					}
				}
			});
		};
	};
	
	Runnable dismissLoadingDataDialogRunnable = new Runnable() {
		public void run() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	};
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			setContentView(R.layout.yoga_detail);
			super.onCreate(savedInstanceState);
			
			mContext = this;

			// The pose id must arrive under this key; it becomes the id parameter of the page
			// address.
			yoga_detail_id = getIntent().getExtras().getInt("yoga_pose_item_id");
			init_setup();
			init_show();
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.menu_jump_home_page:
				Intent it = new Intent(YogaDetailActivity.this, HomeActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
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
				menuInflater.inflate(R.menu.menu_exercise, menu);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.onCreateOptionsMenu(menu);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				LogUtil.e(TAG, "hook the back key...");
				
				// Back first closes an open loading dialog; with no dialog it finishes the screen.
				if (mProgressDialog != null) {
					LogUtil.e(TAG, "dismiss the loading dialog...");
					dismissLoadingDataDialog();
				} else {
					finish();
				}
			}
			return super.onKeyDown(keyCode, event);
		}

		private void init_setup() {
			// 初始化变量
			mTitleTextView = (TextView) findViewById(R.id.TitleYogaDetailTextView);
			mTitleTextView.setText(getIntent().getExtras().getString("yoga_pose_item_name"));
			mWebView = (WebView) findViewById(R.id.yogaWebView);
			
			mWebView.getSettings().setJavaScriptEnabled(true); // 设置WebView支持js的调用
			// The custom client keeps navigation inside this WebView and reports page completion
			// back to the handler.
			mWebView.setWebViewClient(CustomWebViewClient);
		}
		private void init_show() {
			if(HomeActivity.isNetworkAvailable(mContext)){
				loadDataHandler.sendEmptyMessage(MSG_WHAT_START_LOAD);
				// Clearing any earlier timeout first leaves exactly one pending, counted from this
				// load.
				loadDataHandler.removeMessages(MSG_WHAT_TIMEOUT_LOAD);
				loadDataHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT_LOAD, MSG_TIMEOUT_MILLISCOND);
				
				String showDetailURL = "http://workouts.example/yoga.aspx?id="+yoga_detail_id;
				ToastUtil.show(mContext, "showDetailURL=="+showDetailURL,ToastUtil.LONG);
				LogUtil.e(TAG, showDetailURL);
				mWebView.loadUrl(showDetailURL);
			}else{
				Toast.makeText(mContext,getText(R.string.warning_netwokk_not_available_can_not_access_detail_exercise),Toast.LENGTH_LONG).show();
				// The delayed message gives the warning time to show before the screen closes.
				loadDataHandler.sendEmptyMessageDelayed(MSG_DELAY_FINISH_ACTIVITY, MSG_DELAY_FINISH_TIME);
			}
			
		}

		private boolean isReceiveDateLegal(int data) {
			boolean legal = true;
			if (data <= 0 || data > 1000) {
				legal = false;
			}
			return legal;
		}
		
		private void  showLoadingDataDialog(){
			// Posting through the handler runs the dialog work on the main thread after the
			// messages already queued.
			loadDataHandler.post(showLoadingDataDialogRunnable);
			
		}
		private void dismissLoadingDataDialog(){
			loadDataHandler.post(dismissLoadingDataDialogRunnable);
		}
		
		private final WebViewClient CustomWebViewClient = new WebViewClient(){
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				loadDataHandler.sendEmptyMessage(MSG_WHAT_FINISH_LOAD);
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				ToastUtil.show(mContext,"enter_network_error: errorCode="+errorCode,ToastUtil.LONG);
				switch (errorCode) {
				case ERROR_TIMEOUT:
					ToastUtil.show(mContext,"ERROR_TIMEOUT",ToastUtil.LONG);
					// Replacing the failed page with the asset page makes the WebView report its
					// own page finish, which then closes the dialog.
					mWebView.loadUrl("file:///android_asset/default_web_page.html");
					break;
					
				case ERROR_CONNECT:
					ToastUtil.show(mContext,"ERROR_CONNECT",ToastUtil.LONG);
					mWebView.loadUrl("file:///android_asset/default_web_page.html");
					break;
					
				case ERROR_HOST_LOOKUP:
					mWebView.loadUrl("file:///android_asset/default_web_page.html");
					break;
					
				// Other error codes keep the WebView's own error handling.
				default:
					break;
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
		};
}
