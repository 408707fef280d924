/*
 * Runs the home screen: a paged workspace whose background shows a downloaded daily wallpaper, a
 * sliding drawer of launchable plug-ins, and shortcut buttons read from a content provider. At
 * creation it wires the views, loads saved shortcuts for containers 1 and 2, fills the plug-in
 * grid and asks the shared service for today's and earlier wallpapers. The service listener builds
 * one combined list that the prev/next buttons and the auto-change timer walk by index,
 * downloading each entry. Settings arrive as listener callbacks and as a broadcast, and switch
 * between the downloaded and default background or start and stop the auto-change service. A
 * handler timeout hides the loading bar after 15 seconds.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevo.health.bnht.R;
import com.velrelor.data.WallpaperItem;
import com.velrelor.old.util.SearchHistory;
import com.velrelor.old.util.Shared;
import com.velrelor.old.views.AllPlugInsGridView;
import com.velrelor.old.views.CellLayout;
import com.velrelor.old.views.DeleteZone;
import com.velrelor.old.views.DragLayer;
import com.velrelor.old.views.SearchBar;
import com.velrelor.old.views.Workspace;
import com.velrelor.plugin.AbstractApplicationPlugIn;
import com.velrelor.plugin.AbstractLicensePlugIn;
import com.velrelor.plugin.ActivityPlugIn;
import com.velrelor.plugin.PlugInAdapter;
import com.velrelor.plugin.PlugInManager;
import com.velrelor.plugin.PlugInProxy;
import com.velrelor.services.VelrelorService;
import com.velrelor.services.SimpleVelrelorServiceListener;
import com.velrelor.util.Log;
import com.drasato.health.gofitness.service.AutoChangeGoFitnessWallpaperService;
import com.drasato.health.gofitness.util.LogUtil;
import com.drasato.health.gofitness.util.StorageHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks and long-clicks on its own views and on shortcut views, and implements two
 * callback interfaces so the settings screen and the auto-change service can call back into the
 * live activity.
 */
public class HomeActivity extends Activity implements View.OnClickListener, View.OnLongClickListener,
										SettingsActivity.OnSettingChangeListener,AutoChangeGoFitnessWallpaperService.OnAutoChangeGoFitnessWallpaperListener{
	private static final String TAG = "HomeActivity";
	
	public static final int REQUEST_CODE_CHANGE_CATEGORY = 101;
	
	/**
	 * One menu id shared by onCreateOptionsMenu and onOptionsItemSelected; both must use the same
	 * value for the Settings item to work.
	 */
	private static final int MENU_INDEX_SETTINGS = 6;
	
	/**
	 * Fade durations in milliseconds for the confirm bar: 800 to appear, 400 to vanish.
	 */
	private static final int ANIMATION_DURATION_IN = 800;
	private static final int ANIMATION_DURATION_OUT = 400;
	
	/**
	 * These indexes rely on the shortcut query returning id, container, page, x, y and package
	 * name in this column order, because loadShortcuts passes a null projection.
	 */
	private static final int COLUMN_INDEX_ID = 0;
	private static final int COLUMN_INDEX_CONTAINER = 1;
	private static final int COLUMN_INDEX_PAGE = 2;
	private static final int COLUMN_INDEX_X = 3;
	private static final int COLUMN_INDEX_Y = 4;
	private static final int COLUMN_INDEX_PACKAGE_NAME = 5;
	/**
	 * States held in mConfirmBarStatus; STATUS_HIDDEN equals the int default 0, so the bar counts
	 * as hidden before any call.
	 */
	private static final int STATUS_HIDDEN = 0;
	private static final int STATUS_SET_AS_WALLPAPER = 1;
	private static final int STATUS_SAVE_WALLPAPER = 2;
	private static final int WARNING_DELAY = 3000;
	private Context mContext;
	private Drawable mProgressDrawable;
	private View mHandleView;
	private SlidingDrawer mDrawer;
	private DragLayer mDragLayer;
	private Workspace mBackgroundView;
	private AllPlugInsGridView mGridViewPlugIns;
	private LayoutInflater mInflater;
	private Button mHomePrevButton;
	private Button mHomeNextButton;
	
	private ProgressBar mLoading; 
	
	private TextView mTextViewDailyWallpaperTitle;
	private TextView mTextViewDailyWallpaperDescription;
	
	private int mConfirmBarStatus;
	
	protected ProgressDialog mProgressDialog;
	
	/**
	 * Read by onLongClick to refuse drags and passed negated to addInScreen while binding;
	 * finishBindDesktopItems sets it back to false.
	 */
	private boolean mDesktopLocked;
	/**
	 * True only until the first onPostResume, which uses it to snap to the centre page instead of
	 * the current one.
	 */
	private boolean mFirstLoad = true;
	/**
	 * Loading bar timeout of 15 seconds; message id 1 lives on mHandler, so the equal
	 * MSG_WHAT_START_LOAD on loadDataHandler does not clash with it.
	 */
	private final int CONST_TIMEOUT_MS = 15000;
	private final int MSG_WHAT_TIMEOUT = 1;

	/**
	 * Index 0 holds today's item and the following indexes the earlier items in the order the
	 * service returned them; it stays empty until both fetches have reported.
	 */
	private final List<WallpaperItem> mAllDailyWallpaperList = new ArrayList<WallpaperItem>();
	/**
	 * Position in the combined list: the prev button raises it toward older entries, the next
	 * button lowers it back toward 0.
	 */
	private int mCurrentWallpaperIndex = 0;
	private WallpaperItem mDailyWallpaperItem;
	private List<WallpaperItem> mPreviousDailyWallpaperList;
	/**
	 * Updated from the setting-change broadcast; the interval default is one hour, 1000 * 60 * 60
	 * = 3,600,000 ms.
	 */
	boolean isAutoChange=false;
	long intervalTime =DEFAULT_INTERVAL_TIME;

	/**
	 * Copies the auto-change flag and interval from the broadcast extras, takes off the pending
	 * timer run and schedules one after the new interval; whether to schedule is decided by the
	 * stored preferences, not by the flag just read.
	 */
	BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ACTION_SETTING_CHANGE)){
				Bundle data=intent.getExtras();
				isAutoChange=data.getBoolean(KEY_BOOLEAN_AUTO_CHANGE);
				intervalTime=data.getLong(KEY_LONG_INTERVAL_TIME);
				autoChangeGoFitnessWallpaperHandler.removeCallbacks(autoChangeGoFitnessWallpaperTask);
				if(isAutoChangeEnabled()){
					autoChangeGoFitnessWallpaperHandler.postDelayed(autoChangeGoFitnessWallpaperTask, intervalTime);
				}
			}
		}

	};
	/**
	 * Each call returns a new animation from transparent to opaque over 800 ms, so views never
	 * share one running instance.
	 */
	private static Animation makeFadeInAnimation() {
		final Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(ANIMATION_DURATION_IN);
		return animation;
	}

	private static Animation makeFadeOutAnimation() {
		final Animation hideAimation = new AlphaAnimation(1.0f, 0.0f);
		hideAimation.setDuration(ANIMATION_DURATION_OUT);
		return hideAimation;
	}
	/**
	 * Created during construction on the main thread, so the timer task below runs on the UI
	 * thread and may touch views.
	 */
	private final Handler autoChangeGoFitnessWallpaperHandler=new Handler();
	
	/**
	 * While auto-change stays enabled, steps to the next wallpaper and re-posts itself after
	 * intervalTime, forming a repeating timer that ends at the first run that finds it disabled.
	 */
	private final Runnable autoChangeGoFitnessWallpaperTask=new Runnable() {

		@Override
		public void run() {
			if(isAutoChangeEnabled()){
				OnChangeNext();
				autoChangeGoFitnessWallpaperHandler.postDelayed(autoChangeGoFitnessWallpaperTask, intervalTime);
			}
		}
	};
	/**
	 * Reads the setting_record file, not the default preferences; both keys default to true, so
	 * missing entries count as enabled.
	 */
	boolean isAutoChangeEnabled() {
		SharedPreferences settingPre = this.getSharedPreferences(XML_NAME,Context.MODE_PRIVATE);
		boolean autoChange = settingPre.getBoolean(KEY_BOOLEAN_AUTO_CHANGE, true);

		boolean enableWallpaper = settingPre.getBoolean(KEY_BOOLEAN_ENABLE_WALLPAPER, true);
		if (autoChange && enableWallpaper)
			return true;
		else
			return false;
	}
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two must stay paired or
	 * unregisterReceiver throws.
	 */
	private void registerSettingChangeBroadcast() {
		IntentFilter filter=new IntentFilter(ACTION_SETTING_CHANGE);
		registerReceiver(mBroadcastReceiver, filter);
	}

	private void unregisterSettingChangeBroadcast() {
		unregisterReceiver(mBroadcastReceiver);
	}
	/**
	 * Order matters: the layout must be set before setupViews looks up views, setupViews must run
	 * before fillViews and bindPlugIns use the workspace and grid, and the service listener is
	 * added in setupViews before the refresh request so its results are received.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		// Static setters, so the settings screen and the service reach this activity through
		// class-level listeners rather than through an intent.
		SettingsActivity.setSettingChangListener(this);
		AutoChangeGoFitnessWallpaperService.setAutoChangeGoFitnessWallpaperListener(this);
		// The drawable is drawn once into a Canvas with no bitmap and then discarded.
		Drawable d = getResources().getDrawable(R.drawable.plug_ins_background);
		d.draw(new Canvas());
		Shared.setHomeActivity(this);
		setContentView(R.layout.home);
		registerSettingChangeBroadcast();
		setupViews();
		fillViews(savedInstanceState);
		bindPlugIns();
		
		reFreshDailyWallpaperAgain();		
		showDeclare();
	}
	
	private void setupViews() {
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
		final DragLayer dragLayer = mDragLayer;
		mBackgroundView = (Workspace) findViewById(R.id.pages);
		mBackgroundView.setBackgroundResource(R.drawable.home_background);
		final Workspace workspace = mBackgroundView;
		
		mHomePrevButton = (Button) findViewById(R.id.btn_home_prev);
		mHomePrevButton.setOnClickListener(this);
		mHomeNextButton = (Button) findViewById(R.id.btn_home_next);
		mHomeNextButton.setOnClickListener(this);
		
		mLoading = (ProgressBar) findViewById(R.id.progress_bar_loading);
		
		mTextViewDailyWallpaperTitle = (TextView)findViewById(R.id.txt_title);
		mTextViewDailyWallpaperDescription = (TextView)findViewById(R.id.txt_message);
		// With wallpapers turned off the header shows the bundled hint texts straight away instead
		// of waiting for a download.
		if(!isEnableWallpaper()){
			mTextViewDailyWallpaperTitle.setText(R.string.hint_dialy_fitness);
			mTextViewDailyWallpaperDescription.setText(R.string.hint_daily_gofitness_message);
		}
		
		final Resources resources = getResources();
        // Looks up a platform drawable by name; if absent the exception is swallowed,
        // mProgressDrawable stays null and onPostResume skips sizing it.
        try {
            mProgressDrawable = resources.getDrawable(resources.getIdentifier(
                    "progress_small_white", "drawable", "android"));
        } catch (Resources.NotFoundException ex) {
        }

		
		
		// The confirm bar must be found here because showConfirmBar, changeConfirmButton and
		// hideConfirmBar use this field without a null check.
		mConfirmBar = findViewById(R.id.confirmBar);
		final SlidingDrawer drawer = mDrawer = (SlidingDrawer) findViewById(R.id.drawer);
		
		
		final DeleteZone deleteZone = (DeleteZone) dragLayer.findViewById(R.id.delete_zone);
		
		mHandleView = drawer.findViewById(R.id.handle);
		// One listener object handles both open and close so the handle image always matches the
		// drawer state.
		final DrawerListener listener = new DrawerListener(mDrawer, R.drawable.handle_open,
				R.drawable.handle_closed);
		drawer.setOnDrawerOpenListener(listener);
		drawer.setOnDrawerCloseListener(listener);
		
		mGridViewPlugIns = (AllPlugInsGridView) findViewById(R.id.plugIns);
		final AllPlugInsGridView plugInsGridView = mGridViewPlugIns;
		// The grid is a drag source: it hands drags to the drag layer and calls back into this
		// activity.
		plugInsGridView.setTextFilterEnabled(false);
		plugInsGridView.setDragger(dragLayer);
		plugInsGridView.setHomeActivity(this);
		
		workspace.setOnLongClickListener(this);
		workspace.setDragger(dragLayer);
		workspace.setHomeActivity(this);
		deleteZone.setHome(this);
		deleteZone.setDragController(dragLayer);
		deleteZone.setHandle(mHandleView);
		
		
		// Drops back onto the grid are ignored, the workspace scrolls while dragging, and the
		// delete zone is told when a drag starts and ends.
		dragLayer.setIgnoredDropTarget(plugInsGridView);
		dragLayer.setDragScoller(workspace);
		dragLayer.setDragListener(deleteZone);
		
		// The service is a singleton; adding mListener here routes the results of every later
		// fetch and download into this activity until onDestroy takes it off.
		mService = VelrelorService.getInstance();
		mService.addAsyncListener(mListener);
	}
	public static final String KEY_BOOLEAN_AUTO_CHANGE = "isAutoChange";
	public static final String KEY_BOOLEAN_ENABLE_WALLPAPER="isEnableWallpaper";
	public static final String KEY_LONG_INTERVAL_TIME="intervalTime";
	/**
	 * setting_record holds the auto-change and enable flags read by isAutoChangeEnabled; record
	 * holds only the agreement flag.
	 */
	public static final String XML_NAME="setting_record";
	public static final String ACTION_SETTING_CHANGE="settingChange";
	public static final String DECLARE_STRING_NAME = "declare";
	public static final String RECORD_XML_NAME = "record";
	private static final String  EULA_FILE_NAME = "declare.txt";
	/**
	 * Static text that showDeclare fills before showDialog, because onCreateDialog reads it when
	 * building the declaration dialog.
	 */
	private static String declareString=null;
	/**
	 * The agreement flag is stored as these strings, not as a boolean.
	 */
	public static final String DECLARE_STATUE_AGREE = "true";
	public static final String DECLARE_STATUE_NOT_AGREE = "false";
	private AssetManager mAssetManager;
	public static final long DEFAULT_INTERVAL_TIME = 1000 * 60 * 60 * 1;
	
	/**
	 * Shows the declaration dialog only while the stored flag is not "true".
	 */
	private void showDeclare(){
		if(!isAgreeDeclare()){
			declareString=getEulaContent();
			showDialog(DLG_DECLARE);
		}
	}
	
	/**
	 * Reads the whole asset in 1024-byte chunks into a buffer that starts at 6 KB and grows as
	 * needed, converts it with the platform default charset and turns CRLF into LF; any failure is
	 * printed and yields null.
	 */
	private String getEulaContent(){
    	String s=null;
    	InputStream is=null;
    	mAssetManager = getAssets();
    	try {
			is=mAssetManager.open(EULA_FILE_NAME);
			byte []buffer=new byte[1024];
			int length=0;
			// The first read happens before the loop so the loop test can stop at -1, the
			// end-of-stream value.
			length=is.read(buffer);
			ByteArrayOutputStream baos=new ByteArrayOutputStream(6*1024);
			while(-1!=length){
				baos.write(buffer, 0, length);
				length=is.read(buffer);
			}
			s = baos.toString().replace("\r\n", "\n");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(null!=is){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return s;
    }
	private VelrelorService mService;
	
	/**
	 * Two independent async requests; their results come back through onDailyWallpaperReceived and
	 * onPreviousDailyWallpaperReceived in either order, and combineWallpaperList waits for both.
	 */
	private void reFreshDailyWallpaper() {
		mService.retrieveDailyWallpaperAsync();
		
		mService.retrievePreviousDailyWallpaperAsync();
	}
	
	/**
	 * Returns 0 for a usable item, 1 for a null item and 2 for an item without a drawable,
	 * matching the STATUS_WALLPAPER_* constants below.
	 */
	private int checkWallpaperItem(WallpaperItem item) {
		int status = STATUS_WALLPAPER_OK;
		if (item == null) {
			status = STATUS_WALLPAPER_ITEM_NULL;
		} else if (item.getWallpaper() == null) {
			status = STATUS_WALLPAPER_NOT_AVAILABLE;
		} 
		return status;
	}
	
	/**
	 * Showing a wallpaper also hides the loading bar, which cancels the pending timeout.
	 */
	private void setDailyWallpaper(Drawable wallpaper) {
		mBackgroundView.setBackgroundDrawable(wallpaper);	
		hideLoadingBar();
	}
	
	private void setDailyTitle(String title) {
		mTextViewDailyWallpaperTitle.setText(title);
	}
	
	private void setDailyDescription(String description) {
		mTextViewDailyWallpaperDescription.setText(description);
	}
	
	/**
	 * Any earlier timeout is removed first, so only the latest request's 15-second window can
	 * fire.
	 */
	private void showLoadingBar() {
		mLoading.setVisibility(View.VISIBLE);
		mHandler.removeMessages(MSG_WHAT_TIMEOUT);
    	mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT, CONST_TIMEOUT_MS);
	}
	
	/**
	 * Cancels the timeout before hiding, so a finished download never produces the timeout toast.
	 */
	private void hideLoadingBar() {
		mHandler.removeMessages(MSG_WHAT_TIMEOUT);
		mLoading.setVisibility(View.INVISIBLE);
	}
	
	private boolean mCurrentDailyWallpaperReady = false;
	private boolean mPreviousDailyWallpaperReady = false;
	private final int STATUS_WALLPAPER_OK = 0;
	private final int STATUS_WALLPAPER_ITEM_NULL = 1;
	private final int STATUS_WALLPAPER_NOT_AVAILABLE = 2;
	/**
	 * Runs from both fetch callbacks, and only the second to arrive fills the list. Example: three
	 * earlier items arrive first, nothing happens; today's item then arrives, giving [today, p1,
	 * p2, p3] and enabling prev. Today's item is added even when it is null. Each fetch builds the
	 * list once, from the start: the flags are cleared, so a late reply of an earlier fetch does
	 * not rebuild it under the user.
	 */
	private void combineWallpaperList() {
		if (mCurrentDailyWallpaperReady && mPreviousDailyWallpaperReady) {
			mCurrentDailyWallpaperReady = mPreviousDailyWallpaperReady = false;
			mAllDailyWallpaperList.clear();
			mCurrentWallpaperIndex = 0;
			mAllDailyWallpaperList.add(mDailyWallpaperItem);
			mAllDailyWallpaperList.addAll(mPreviousDailyWallpaperList);
			mHomePrevButton.setEnabled(true);
			mHomeNextButton.setEnabled(false);
		}
	}
	
	/**
	 * Only the state reported by StorageHelper decides the result; the values of the first two
	 * calls are discarded.
	 */
	private boolean isSDcardOK(){
		boolean result=true;
		Environment.getExternalStorageState();
		StorageHelper.getExternalStorageDirectory();
		if(!Environment.MEDIA_MOUNTED.equals(StorageHelper.getExternalStorageState())){
			result=false;
		}else{
			result=true;
		}
		return result;
	}
	
	private final SimpleVelrelorServiceListener mListener = new SimpleVelrelorServiceListener() {
		
		@Override
		public void onDailyWallpaperReceived(VelrelorService service, WallpaperItem result) {
			// With wallpapers off the result is dropped and the current-ready flag stays false, so
			// the combined list is not built from this call.
			if (isEnableWallpaper()==false) {
				setDefaultGoFitnessWallpaper();
				return;
			}
			int status = checkWallpaperItem(result);
			// Storage must be mounted before the item is kept; otherwise the default background is
			// restored and an error toast shown.
			if(isSDcardOK()){
				mDailyWallpaperItem = result;
				mCurrentDailyWallpaperReady = true;
				combineWallpaperList();
				// A null item is only logged, while an item lacking its drawable raises a toast;
				// in both cases it was already passed to combineWallpaperList.
				if (status == STATUS_WALLPAPER_OK) {
					setDailyTitle(result.getTitle());
					setDailyDescription(result.getDescription());
					setDailyWallpaper(result.getWallpaper());
					
				} else if (STATUS_WALLPAPER_ITEM_NULL == status) {
					LogUtil.e(TAG, getText(R.string.warning_not_get_today_wallpaper).toString());
				} else if (STATUS_WALLPAPER_NOT_AVAILABLE == status) {
					Toast.makeText(mContext, getText(R.string.warning_not_get_today_wallpaper), Toast.LENGTH_SHORT).show();
				}
			}else{
				setDefaultGoFitnessWallpaper();
				//if SDcard not work 
				Toast.makeText(mContext, getText(R.string.warning_sdcard_work_error), Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void onDailyTipsReceived(VelrelorService service, String result) {
			// Tips replace only the description text, and only when one was returned.
			if (result != null) {
				setDailyDescription(result);
			}
		}
		
		@Override
		public void onWallpaperDownloadCompleted(VelrelorService service,
				WallpaperItem wallpaperItem, boolean result) {
			// The result flag is not consulted; title, description and drawable are read straight
			// from wallpaperItem.
			if (isEnableWallpaper() == false) {
				setDefaultGoFitnessWallpaper();
				return;
			}
			if(isSDcardOK()){
				setDailyTitle(wallpaperItem.getTitle());
				setDailyDescription(wallpaperItem.getDescription());
				setDailyWallpaper(wallpaperItem.getWallpaper());
			}else{
				Toast.makeText(mContext, getText(R.string.warning_sdcard_work_error), Toast.LENGTH_SHORT).show();
				setDefaultGoFitnessWallpaper();
			}
		}
		
		@Override
		public void onPreviousDailyWallpaperReceived(VelrelorService service,
				ArrayList<WallpaperItem> result) {
			// A null or empty list leaves the previous-ready flag false, so the combined list
			// stays empty and the prev and next buttons ask for a fresh fetch instead.
			if(result!= null && result.size() > 0){
				mPreviousDailyWallpaperList = result;
				mPreviousDailyWallpaperReady = true;
				combineWallpaperList();
			}
		} 

		@Override
		public void onWallpaperDownloadCanceled(VelrelorService service, WallpaperItem wallpaperItem) {
			Toast.makeText(mContext, getString(R.string.warning_network_not_available), Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Starts on page 1; container 1 rows become normal shortcuts and container 2 rows large
	 * buttons, bound in that order.
	 */
	private void fillViews(Bundle savedInstanceState) {		
		mBackgroundView.scrollToPage(1);
		
		ArrayList<SavedPlugInShortcut> plugInShortcuts = loadShortcuts(Home.Shortcuts.CONTAINER_SHORTCUTS);
		bindItems(plugInShortcuts);
		
		plugInShortcuts = loadShortcuts(Home.Shortcuts.CONTAINER_BUTTON);
		bindButtons(plugInShortcuts);
	}
	
	/**
	 * Swaps the drawer handle's background between the open and closed images.
	 */
	private static final class DrawerListener implements SlidingDrawer.OnDrawerOpenListener,
			SlidingDrawer.OnDrawerCloseListener {
		private final SlidingDrawer mDrawer;
		private final View mHandle;
		private final int mOpenHandleImageResourceId;
		private final int mClosedHandleImageResourceId;

		DrawerListener(SlidingDrawer drawer, int openHandleResId, int closedHandleResId) {
			mDrawer = drawer;
			mHandle = drawer.getHandle();
			mOpenHandleImageResourceId = openHandleResId;
			mClosedHandleImageResourceId = closedHandleResId;
		}

		public SlidingDrawer getDrawer() {
			return mDrawer;
		}

		public void onDrawerOpened() {
			mHandle.setBackgroundResource(mOpenHandleImageResourceId);
		}

		public void onDrawerClosed() {
			mHandle.setBackgroundResource(mClosedHandleImageResourceId);
		}
	}

	/**
	 * One stored shortcut row; plugIn stays null when the manager has no plug-in for the package,
	 * and the bind methods then delete the row.
	 */
	private static final class SavedPlugInShortcut {
		int container;
		public long id;
		int page;
		PlugInProxy plugIn;
		String plugInPackage;
		int x;
		int y;

		/**
		 * Wraps the manager's plug-in in a new PlugInProxy and sets the shortcut id on that new
		 * object, not on the one the manager returned.
		 */
		void loadPlugIn() {
			final PlugInManager manager = PlugInManager.getInstance();
			final PlugInProxy plugIn = manager.getPlugIn(plugInPackage);
			if (plugIn != null) {
				this.plugIn = new PlugInProxy(plugIn);
				this.plugIn.setShortcutId(id);
			}
		}
	}

	/**
	 * Reads every row for one container; the filter is built from an int, so no quoting is needed.
	 */
	private ArrayList<SavedPlugInShortcut> loadShortcuts(int containerFilter) {
		ContentResolver resolver = getContentResolver();

		Cursor c = resolver.query(Home.ShortcutsColumns.CONTENT_URI, null, "container = " + containerFilter, null, null);
		ArrayList<SavedPlugInShortcut> items = new ArrayList<SavedPlugInShortcut>();
		try {
			// If the query returned null, this call throws, the catch swallows it and an empty
			// list is returned; any other error ends the loop keeping the rows read so far.
			while (c.moveToNext()) {
				final long id = c.getLong(COLUMN_INDEX_ID);
				final int container = c.getInt(COLUMN_INDEX_CONTAINER);
				final int page = c.getInt(COLUMN_INDEX_PAGE);
				final int x = c.getInt(COLUMN_INDEX_X);
				final int y = c.getInt(COLUMN_INDEX_Y);
				final String packageName = c.getString(COLUMN_INDEX_PACKAGE_NAME);
				SavedPlugInShortcut item = new SavedPlugInShortcut();
				item.plugInPackage = packageName;
				item.container = container;
				item.page = page;
				item.x = x;
				item.y = y;
				item.id = id;
				item.loadPlugIn();
				items.add(item);
			}
		} catch (Exception e) {

		} finally {
			if (c != null) c.close();
		}
		return items;
	}
	
	/**
	 * Fills the drawer grid with the manager's launchable plug-ins, one boxed cell each.
	 */
	private void bindPlugIns() {
		PlugInManager plugInManager = PlugInManager.getInstance();
		ArrayList<PlugInProxy> plugIns = plugInManager.getLaunchablePlugIns();
		PlugInAdapter adapter = new PlugInAdapter(getApplicationContext(), plugIns, R.layout.plug_in_boxed, R.id.name, 0, 1);
		mGridViewPlugIns.setAdapter(adapter);
	}
	
	/**
	 * Default preferences key query_exit; true when unset, so back asks before exiting.
	 */
	boolean isAskExit(){		
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("query_exit", true);
	}
	
	/**
	 * Default preferences key enable_wallpaper; false when unset, so a fresh install shows the
	 * bundled background.
	 */
	boolean isEnableWallpaper(){
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_wallpaper", false);
	}

	/**
	 * Snapping is posted 100 ms later instead of run inline: the first resume goes to page 1,
	 * later resumes re-snap to the current page.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		Log.d(TAG, "Activity resumed : First load = %s, screen = %d.", String.valueOf(mFirstLoad),
				Integer.valueOf(mBackgroundView.getPageIndex()));
		if (mFirstLoad) {
			mFirstLoad = false;
			mHandler.postDelayed(mSnapToCenterScreenRunnable, 100);
		} else if (mFirstLoad == false && mBackgroundView != null) {
			// Forces the background view to resnap to the correct screen
			mHandler.postDelayed(mSnapToScreenRunnable, 100);
		}
		// Sizes the progress drawable as a square as tall as the title; before layout the height
		// is 0 and intrinsic sizes are used. Example: a 24-pixel title gives bounds of 24 by 24.
		if (mProgressDrawable != null) {
			int width = mTextViewDailyWallpaperTitle.getHeight();
			int height = width;
            if (width == 0) {
                width = mProgressDrawable.getIntrinsicWidth();
            }
            if (height == 0) {
                height = mProgressDrawable.getIntrinsicHeight();
            }
            mProgressDrawable.setBounds(0, 0, width, height);
		}
	}

	private final Runnable mSnapToScreenRunnable = new Runnable() {
		public void run() {
			mBackgroundView.forceScrollTo(mBackgroundView.getPageIndex());
		}
	};

	private final Runnable mSnapToCenterScreenRunnable = new Runnable() {
		public void run() {
			mBackgroundView.forceScrollTo(1);
		}
	};
	
	/**
	 * Saves search history and closes an open drawer before the activity loses focus.
	 */
	@Override
	protected void onPause() {
		SearchHistory.getInstance().save();
		if (mDrawer.isOpened()) {
			mDrawer.animateClose();
		}
		super.onPause();
	}
	
	/**
	 * Called from the AsyncTask's background thread, so the dialog is posted to mHandler, whose
	 * main-thread queue shows it.
	 */
	private void showSetAsWallpaperDialog() {

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				CharSequence msg = getText(R.string.wallpaper);

				mProgressDialog = ProgressDialog.show(HomeActivity.this, "", msg,
						true, false);
			}
		});
	}
	
	/**
	 * Goes through the same queue as the show call, so it always runs after it and clears the
	 * field for the next use.
	 */
	private void dismissSetAsWallpaperDialog() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}
	
	/**
	 * Only the timeout message is handled; it acts only if the bar is still visible, that is, if
	 * no wallpaper arrived in time.
	 */
	private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_WHAT_TIMEOUT:
            	if (mLoading.getVisibility() == View.VISIBLE) {
            		hideLoadingBar();
            		Toast.makeText(mContext, getString(R.string.warning_network_timeout), Toast.LENGTH_SHORT).show();
            	}
            	break;
            }
            super.handleMessage(msg);
        }
    };
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		menu.add(Menu.NONE, MENU_INDEX_SETTINGS, 0, R.string.menu_settings).setIcon(R.drawable.ic_menu_setting);		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case MENU_INDEX_SETTINGS:
			SettingsActivity.show(this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Back first closes the drawer, then hides the confirm bar, then asks before exiting if
	 * configured; otherwise it finishes and still passes the key to the superclass. Other keys go
	 * straight to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_SEARCH!=keyCode && KeyEvent.KEYCODE_BACK==keyCode){
			if (mDrawer.isOpened()) {
				mDrawer.animateClose();
				return true;
			} else if(mConfirmBarStatus!=STATUS_HIDDEN){
				hideConfirmBar();
				return true;
			} else {
				if(isAskExit()){
					showDialog(DLG_EXIT);
					return true;
				}
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clicks from the fixed buttons are matched by id; shortcut views fall through to the default
	 * branch.
	 */
	@Override
	public void onClick(View v) {
		switch ( v.getId()) {
		case R.id.btn_set_wallpaper_comfirm:
			setCurrentAsWallpaper();
			hideConfirmBar();
			break;
		case R.id.btn_save_wallpaper_comfirm:
			hideConfirmBar();
			break;
		case R.id.btn_cancel:
			hideConfirmBar();
			break;
		// Moves one step toward older wallpapers. Example with four entries: index 0 becomes 1 and
		// next is enabled; at 3, which is size - 1, prev is disabled. An empty list triggers a
		// fresh fetch instead.
		case R.id.btn_home_prev:
			if(!isEnableWallpaper()){
				Toast.makeText(mContext, getString(R.string.warning_enable_wallpaper_in_setting), Toast.LENGTH_SHORT).show();
				break;
			}
			if (isNetworkAvailable(this)) {
				if(mAllDailyWallpaperList.size() == 0){
					reFreshDailyWallpaperAgain();
					break;
				}
				showLoadingBar();
				mCurrentWallpaperIndex ++;
				mHomeNextButton.setEnabled(true);
				if (mCurrentWallpaperIndex == mAllDailyWallpaperList.size() - 1 ) {
					mHomePrevButton.setEnabled(false);
				} 
				mService.downloadWallpaperAsync(mAllDailyWallpaperList.get(mCurrentWallpaperIndex));
			}else{
				Toast.makeText(mContext, getString(R.string.warning_network_not_available), Toast.LENGTH_SHORT).show();
			}
			break;
		// Moves one step back toward today; reaching index 0 disables next and re-enables prev.
		case R.id.btn_home_next:
			if(!isEnableWallpaper()){
				Toast.makeText(mContext, getString(R.string.warning_enable_wallpaper_in_setting), Toast.LENGTH_SHORT).show();
				break;
			}
			if(isNetworkAvailable(mContext)){
				if (mAllDailyWallpaperList.size() == 0) {
					reFreshDailyWallpaperAgain();
					break;
				}
				showLoadingBar();
				mCurrentWallpaperIndex --;
				mHomePrevButton.setEnabled(true);
				if (mCurrentWallpaperIndex == 0) {
					mHomeNextButton.setEnabled(false);
				} 
				mService.downloadWallpaperAsync(mAllDailyWallpaperList.get(mCurrentWallpaperIndex));
			}else{
				Toast.makeText(mContext, getString(R.string.warning_network_not_available), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_set_wallpaper:
			showSetAsWallpaperConfirmBar();
			break;
		case R.id.btn_download_velrelor:
			showDialog(DLG_DOWNLOAD);
			break;
		case R.id.HomeRightVelrelorImageView:		
			searchVelrelorOnMarket();
			break;
		default:
			// Shortcut views carry their PlugInProxy as a tag, set in createShortcut and
			// createLargeShortcut.
			final Object tag = v.getTag();
			if (tag instanceof PlugInProxy) {
				startPlugInSafely((PlugInProxy) tag);
			}
			break;
		}
	}
	
	/**
	 * Acts as a toggle: from the save state it swaps in the set button, from the set state it
	 * hides the bar, and from hidden it fades the whole bar in.
	 */
	private void showSetAsWallpaperConfirmBar() {
		if(STATUS_SAVE_WALLPAPER==mConfirmBarStatus){
			changeConfirmButton(R.id.btn_save_wallpaper_comfirm,R.id.btn_set_wallpaper_comfirm);
			mConfirmBarStatus=STATUS_SET_AS_WALLPAPER;
		}else if(STATUS_SET_AS_WALLPAPER==mConfirmBarStatus){
			hideConfirmBar();
		}else{
			showConfirmBar(View.VISIBLE, View.INVISIBLE);
			mConfirmBarStatus=STATUS_SET_AS_WALLPAPER;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final String action = intent.getAction();
		// Search intents are handed to SearchBar; other intents are ignored.
		if (Intent.ACTION_SEARCH.equals(action)) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			SearchBar.performSearch(this, query);
		}
	}
	
	/**
	 * Works only when the workspace background is a BitmapDrawable; anything else does nothing.
	 */
	private void setCurrentAsWallpaper(){
		Drawable d = mBackgroundView.getBackground();
		if(d instanceof BitmapDrawable){
			AsyncTask<BitmapDrawable, Void, Boolean> task = new AsyncTask<BitmapDrawable, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(BitmapDrawable... params) {
					boolean result = false;
					if(params.length>0){		
						showSetAsWallpaperDialog();
						try {
							setWallpaper(params[0].getBitmap());
							result = true;
						} catch (IOException e) {
							result = false;
						}finally{
							dismissSetAsWallpaperDialog();
						}
					}
					return result;
				}
				@Override
				protected void onPostExecute(Boolean result) {
					if(result){
						Toast.makeText(mContext, getText(R.string.wallpaper_setting_success), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, getText(R.string.wallpaper_setting_failed), Toast.LENGTH_SHORT).show();
					}
				}
			};
			task.execute((BitmapDrawable)d);
		}
	}
	


	
	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate, this screen's service listener and the pending
		// auto-change run are released here.
		android.util.Log.i(TAG,"onDestroy");
		super.onDestroy();
		unregisterSettingChangeBroadcast();
		mService.removeAsyncListener(mListener);
		autoChangeGoFitnessWallpaperHandler.removeCallbacks(autoChangeGoFitnessWallpaperTask);
	}
/*
* Popup Dialog
* 1. DLG_EXIT - Exit Application
* 2. DLG_DOWNLOAD - Warning of Velrelor download
* 3. DLG_DECLARE - Declaration to agree with
*/
	private static final int DLG_EXIT = 100;
	/**
	 * Dialog ids for showDialog and onCreateDialog; each value must stay distinct.
	 */
	private static final int DLG_DOWNLOAD = 101;
	private static final int DLG_DECLARE = 102;
	
	/**
	 * Backing out of the declaration dialog closes the activity unless agreement is already
	 * stored.
	 */
	private final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			if (!isAgreeDeclare()) {
				finish();
			}
		}
	};
	
	/**
	 * The framework builds each id once and reuses it; the declaration dialog is removed after an
	 * answer, so a later show rebuilds it with the current text.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Dialog created_dialog = null;
		switch (id) {
		case DLG_EXIT:
			builder.setTitle(R.string.app_name);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(R.string.exit_application_message);
			builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
			        // Exit kills the whole process instead of finishing the activity.
			        int pid=android.os.Process.myPid();   
			        android.os.Process.killProcess(pid); 
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			created_dialog = builder.create();
			break;
		case DLG_DOWNLOAD:
			builder.setTitle(R.string.dlg_download_title);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(R.string.dlg_download_msg);
			builder.setPositiveButton(R.string.dlg_download_pos_btn, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					searchVelrelorOnMarket();
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), null);
			created_dialog = builder.create();
			break;
		case DLG_DECLARE:
			View declareView=LayoutInflater.from(this).inflate(R.layout.declare_dialog, null);
			TextView eulaTextView=(TextView) declareView.findViewById(R.id.txtEula);
			eulaTextView.setText(declareString);
			builder.setTitle(R.string.dlg_declare_title);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setView(declareView);
			builder.setOnCancelListener(cancelListener);
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Agreement is saved as the string "true" in the record file, and commit
					// writes it before the dialog is removed.
					SharedPreferences sp = getSharedPreferences(RECORD_XML_NAME, Context.MODE_PRIVATE);
					sp.edit().putString(DECLARE_STRING_NAME, DECLARE_STATUE_AGREE).commit();
					removeDialog(DLG_DECLARE);
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Declining removes the dialog and closes the activity.
					removeDialog(DLG_DECLARE);
					finish();
				}
			});
			created_dialog = builder.create();
			break;
		default:
			created_dialog = super.onCreateDialog(id);
			break;
		}
		
		return created_dialog;
	}
	
	/**
	 * A missing key reads as "false", so only an explicit stored "true" counts as agreement.
	 */
	private boolean isAgreeDeclare() {
		boolean result = false;
		SharedPreferences preferences = getSharedPreferences(RECORD_XML_NAME,Context.MODE_PRIVATE);
		String declareStatue = preferences.getString(DECLARE_STRING_NAME,DECLARE_STATUE_NOT_AGREE);
		if (declareStatue.equals(DECLARE_STATUE_AGREE)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Fetches only when a network is connected; otherwise hides the loading bar and shows a toast.
	 */
	private void reFreshDailyWallpaperAgain() {
		if(isNetworkAvailable(mContext)){
			reFreshDailyWallpaper();
		}else{
			hideLoadingBar();
			Toast.makeText(mContext, getString(R.string.warning_network_not_available), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Layout
	 */
	private View mConfirmBar;
	/**
	 * Fades the whole bar in and always returns 0.
	 */
	private int showConfirmBar(int setAsButtonVisibility,int saveButtonVisibility) {
		final View bar = mConfirmBar;
		final Animation animation = makeFadeInAnimation();
        bar.setAnimation(animation);
        bar.setVisibility(View.VISIBLE);
		return 0;
	}
	/**
	 * Fades one button in and the other out, in the same bar.
	 */
	private void changeConfirmButton(int hideButtonId,int showButtonId){
		View bar = mConfirmBar;
		View hideButton=bar.findViewById(hideButtonId);
		View showButton=bar.findViewById(showButtonId);
		Animation inAnimation = makeFadeInAnimation();
		showButton.setAnimation(inAnimation);
		showButton.setVisibility(View.VISIBLE);
		
		Animation outAnimation = makeFadeOutAnimation();
		hideButton.setAnimation(outAnimation);
		hideButton.setVisibility(View.INVISIBLE);
	}
	/**
	 * Fades the bar out, resets the status to hidden and returns INVISIBLE.
	 */
	private int hideConfirmBar() {
		final View bar = mConfirmBar;
		final Animation animation = makeFadeOutAnimation();
		bar.setAnimation(animation);
		bar.setVisibility(View.INVISIBLE);
		mConfirmBarStatus=STATUS_HIDDEN;
		return View.INVISIBLE;
	}
	
	/**
	 * Restores the bundled background and the two hint texts, the same state setupViews shows when
	 * wallpapers are off.
	 */
	private void setDefaultGoFitnessWallpaper() {
		mBackgroundView.setBackgroundResource(R.drawable.home_background);
		mTextViewDailyWallpaperTitle.setText(R.string.hint_dialy_fitness);
		mTextViewDailyWallpaperDescription.setText(R.string.hint_daily_gofitness_message);
	}
	
	protected void updateDailyWallpaperInfo(String date,String description) {
	}

	/**
	 * PLUG_IN_APPLICATION is cast to an application plug-in, PLUG_IN_INTENT to an activity plug-in
	 * and PLUG_IN_LICENSE to a license plug-in; other types and null do nothing.
	 */
	public void startPlugInSafely(final PlugInProxy plugIn) {
		if (plugIn != null) {
			switch (plugIn.getPlugInType()) {
			case PlugInManager.PLUG_IN_APPLICATION:
				AbstractApplicationPlugIn appPlugIn = (AbstractApplicationPlugIn) plugIn.getPlugIn();
				appPlugIn.startApplication();
				break;
			case PlugInManager.PLUG_IN_INTENT:
				ActivityPlugIn activityPlugIn = (ActivityPlugIn) plugIn.getPlugIn();
				// A request code of zero or more starts the activity for a result, with this
				// activity receiving it.
				if (activityPlugIn.getRequestCode() >= 0) {
					activityPlugIn.startActivityForResult(this);
				} else {
					activityPlugIn.startActivity();
				}
				break;
			case PlugInManager.PLUG_IN_LICENSE:
				AbstractLicensePlugIn licensePlugIn = (AbstractLicensePlugIn) plugIn.getPlugIn();
				licensePlugIn.openLicenseActivity();
				break;
			}
		}
	}

	/**
	 * Removes workspace shortcuts that belong to the given plug-in.
	 */
	public void removeUninstalledShortcuts(PlugInProxy plugIn) {
		mBackgroundView.removeUninstalledShortcuts(plugIn);
	}

	/**
	 * True only when fully open; both this and isDrawerClosed return false while the drawer moves.
	 */
	public boolean isDrawerOpened() {
		return mDrawer.isOpened() && !mDrawer.isMoving();
	}

	public boolean isDrawerClosed() {
		return !mDrawer.isOpened() && !mDrawer.isMoving();
	}

	public boolean isDrawerMoving() {
		return mDrawer.isMoving();
	}

	public void closeAllPlugIns() {
		mDrawer.close();
	}

	public boolean canContainShortcut() {
		return mBackgroundView.canDrop();
	}
	
	/**
	 * Places each shortcut in one cell at its stored page and position; rows whose plug-in is
	 * missing, or whose view cannot be built or placed, are deleted from the store so they are not
	 * loaded again.
	 */
	private void bindItems(ArrayList<SavedPlugInShortcut> plugInShortcuts) {
		final Workspace workspace = mBackgroundView;
		final boolean desktopLocked = mDesktopLocked;
		for (SavedPlugInShortcut item : plugInShortcuts) {
			if (item.plugIn != null) {
				try {
					final View shortcut = createShortcut(item.plugIn, item.page);
					workspace.addInScreen(shortcut, item.page, item.x, item.y, 1, 1, !desktopLocked);
				} catch (Exception e) {
					Home.Shortcuts.deleteItem(this, item.id);
				}
			} else {
				Home.Shortcuts.deleteItem(this, item.id);
			}
		}
		workspace.requestLayout();
		finishBindDesktopItems();
	}
	
	/**
	 * Same as bindItems but builds large shortcut views.
	 */
	private void bindButtons(ArrayList<SavedPlugInShortcut> plugInShortcuts) {
		final Workspace workspace = mBackgroundView;
		final boolean desktopLocked = mDesktopLocked;
		for (SavedPlugInShortcut item : plugInShortcuts) {
			if (item.plugIn != null) {
				try {
					final View shortcut = createLargeShortcut(item.plugIn, item.page);
					workspace.addInScreen(shortcut, item.page, item.x, item.y, 1, 1, !desktopLocked);
				} catch (Exception e) {
					Home.Shortcuts.deleteItem(this, item.id);
				}
			} else {
				Home.Shortcuts.deleteItem(this, item.id);
			}
		}
		workspace.requestLayout();
		finishBindDesktopItems();
	}

	/**
	 * Gives focus to an open drawer that lacks it, then clears the lock and unlocks the drawer.
	 */
	private void finishBindDesktopItems() {
		if (mDrawer.isOpened() && !mDrawer.hasFocus()) {
			mDrawer.requestFocus();
		}
		mDesktopLocked = false;
		mDrawer.unlock();
	}
	
	/**
	 * Inflates against the page's drop layout for layout params without attaching, so the caller
	 * must add the view.
	 */
	View createShortcut(PlugInProxy plugInInfo, int page) {
		return createShortcut(R.layout.plug_in_shortcut, mBackgroundView.getDropLayout(page), plugInInfo);
	}
	
	public View createShortcut(int layoutResId, ViewGroup parent, PlugInProxy info) {
		// Icon above the label; the tag and click listener let onClick start the plug-in.
		TextView shortcut = (TextView) mInflater.inflate(layoutResId, parent, false);
		shortcut.setCompoundDrawablesWithIntrinsicBounds(null, info.getPlugInIcon(), null, null);
		shortcut.setText(info.getPlugInName());
		shortcut.setTag(info);
		shortcut.setOnClickListener(this);
		return shortcut;
	}
	
	View createLargeShortcut(PlugInProxy plugInInfo, int page) {
		return createLargeShortcut(R.layout.plug_in_shortcut_large, mBackgroundView.getDropLayout(page), plugInInfo);
	}
	
	public View createLargeShortcut(int layoutResId, ViewGroup parent, PlugInProxy info) {
		TextView shortcut = (TextView) mInflater.inflate(layoutResId, parent, false);
		shortcut.setCompoundDrawablesWithIntrinsicBounds(null, info.getPlugInLargeIcon(), null, null);
		shortcut.setText(info.getPlugInName());
		shortcut.setTag(info);
		shortcut.setOnClickListener(this);
		return shortcut;
	}
	
	/**
	 * Size 1 gives a large shortcut; every other value gives a normal one.
	 */
	public View createShortcutForSize(int size, ViewGroup parent, PlugInProxy info) {
		if (CellLayout.ICON_SIZE_LARGE == size) {
			return createLargeShortcut(R.layout.plug_in_shortcut_large, parent, info);
		} else {
			return createShortcut(R.layout.plug_in_shortcut, parent, info);
		}
	}

	/**
	 * Returns false only while the desktop is locked, so the click system can handle the press;
	 * otherwise the press is consumed.
	 */
	public boolean onLongClick(View v) {
		if (mDesktopLocked) {
			return false;
		}

		View realView = v;

		// A press on a child is resolved to its parent, which is expected to be the CellLayout
		// holding the CellInfo tag.
		if (!(v instanceof CellLayout)) {
			realView = (View) v.getParent();
		}

		CellLayout.CellInfo cellInfo = (CellLayout.CellInfo) realView.getTag();
		if (cellInfo == null) {
			return true;
		}

		// A press on a filled cell starts dragging that item; a press on an empty cell does
		// nothing.
		if (mBackgroundView.allowLongPress()) {
			if (cellInfo.cell == null) {
				if (cellInfo.valid) {
					// User long pressed on an empty cell

				}
			} else {
				// User long pressed on an item
				mBackgroundView.startDrag(cellInfo);
			}
		}

		return true;
	}
	
	/**
	 * Builds the dialog without showing it; the caller must call show.
	 */
	private final AlertDialog showMessageDialog(final CharSequence title, final CharSequence msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		
		builder.setTitle(title);
		builder.setMessage(msg);
		return builder.create();
	}
	/*
	 * Check the network state
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED; a missing service or null info
		// array gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Store listing id opened by searchVelrelorOnMarket.
	 */
	private static final String PACKAGE_NAME = "com.velrelor.wallpapers.lite";
	public void searchVelrelorOnMarket(){
		// Opens the store details page through a market scheme URI; startActivity throws
		// ActivityNotFoundException if no app handles that scheme.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+PACKAGE_NAME)));
	}

	/**
	 * Posted through loadDataHandler so the dialog is created on the main thread.
	 */
	private void showLoadingDataDialog() {
		loadDataHandler.post(new Runnable() {

			@Override
			public void run() {
				CharSequence msg = getText(R.string.load_data);
				mProgressDialog = ProgressDialog.show(HomeActivity.this, "", msg,
						true, false);
			}
		});	
	}
	
	private void dismissLoadingDataDialog() {
		loadDataHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}
	private static final int MSG_WHAT_START_LOAD = 1;
	private static final int MSG_WHAT_FINISH_LOAD = 2;
	/**
	 * A Thread can start only once, so a second START message would throw
	 * IllegalThreadStateException; super.run does nothing since no Runnable was given. The FINISH
	 * message is sent after the fetch requests, not their results.
	 */
	Thread loadDateThread = new Thread() {
		@Override
		public void run() {
			if (isEnableWallpaper()) {
				if (isNetworkAvailable(mContext)) {
					reFreshDailyWallpaper();
				} else {
					hideLoadingBar();
					Toast.makeText(mContext,
							getString(R.string.warning_network_not_available),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				mBackgroundView.setBackgroundResource(R.drawable.home_background);
				mTextViewDailyWallpaperTitle.setText(R.string.hint_dialy_fitness);
				mTextViewDailyWallpaperDescription.setText(R.string.hint_daily_gofitness_message);
			}
			super.run();
			
			loadDataHandler.sendEmptyMessage(MSG_WHAT_FINISH_LOAD);
		}
	};
	
	/**
	 * START shows the loading dialog and starts the thread; FINISH dismisses the dialog.
	 */
	public Handler loadDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_START_LOAD:
				showLoadingDataDialog();
				loadDateThread.start();
				break;
			case MSG_WHAT_FINISH_LOAD:
				dismissLoadingDataDialog();
				break;
			}
			;
			super.handleMessage(msg);
		};
	};
	/**
	 * Called by the settings screen: turning wallpapers on fetches again, turning them off
	 * restores the default background.
	 */
	@Override
	public void OnWallpaperEnableChange(boolean wallpaperEnableStatus) {
		Log.e(TAG, "receive the listener..wallpaperEnableStatus = "
				+ wallpaperEnableStatus);
		if (wallpaperEnableStatus) {
			reFreshDailyWallpaperAgain();
		} else {
			setDefaultGoFitnessWallpaper();
		}
	}
	
	/**
	 * Starts the auto-change service with the interval in its extras, or stops it; the service,
	 * not this activity, then drives the steps.
	 */
	@Override
	public void OnWallpaperAutoChangeEnableChange(boolean isAutomatic,long intervalTime) {
		if(isAutomatic){
			Intent autoChangeServer = new Intent(this,AutoChangeGoFitnessWallpaperService.class);
			Bundle bundle = new Bundle();
			bundle.putLong(KEY_LONG_INTERVAL_TIME, intervalTime);
			autoChangeServer.putExtras(bundle);
			startService(autoChangeServer);
		} else {
			Intent autoChangeServer = new Intent(this,AutoChangeGoFitnessWallpaperService.class);
			stopService(autoChangeServer);
		}
	}
	/**
	 * Steps one entry older and downloads it, called by the timer and the service. After the last
	 * entry it goes back to 0. Example with four entries: index 3 becomes 4, equal to size, so
	 * index resets to 0 and entry 0 is downloaded. Prev and next follow the index. An empty list
	 * does nothing.
	 */
	@Override
	public void OnChangeNext() {
		if (isNetworkAvailable(this)) {
			if(mAllDailyWallpaperList.size() != 0){
				showLoadingBar();
				mCurrentWallpaperIndex ++;
				if (mCurrentWallpaperIndex == mAllDailyWallpaperList.size()) {
					mCurrentWallpaperIndex = 0;
				}
				mHomePrevButton.setEnabled(mCurrentWallpaperIndex < mAllDailyWallpaperList.size() - 1);
				mHomeNextButton.setEnabled(mCurrentWallpaperIndex != 0);
				
				mService.downloadWallpaperAsync(mAllDailyWallpaperList.get(mCurrentWallpaperIndex));
			} 
		}else{
			Toast.makeText(mContext, getString(R.string.warning_network_not_available), Toast.LENGTH_SHORT).show();
		} 
	}
}
