/*
 * Application object that, on start, sets up logging, search history, plug-ins and the service
 * layer. It then moves favorite and BMI data from the DatabaseProvider tables into the tables
 * written by CustomTableManager, initializes the database through DatabaseHelper and adds a home
 * shortcut row. It also offers static helpers for running a search, opening a market page, sending
 * a contact mail, opening the feedback page and checking the device model against fixed lists. The
 * transfer reads each old table into private holder classes, converts them to FavoriteDetailItem,
 * FavoriteManageItem and BMIItem, and inserts them through CustomTableManager. Each transfer step
 * swallows its own exceptions, so start-up continues.
 */
package com.drasato.health.gofitness;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tallevo.health.bnht.R;
import com.velrelor.old.util.ArrayUtils;
import com.velrelor.old.util.SearchHistory;
import com.velrelor.old.util.Shared;
import com.velrelor.old.views.SearchBar;
import com.velrelor.plugin.PlugInManager;
import com.velrelor.plugin.PlugInMonitor;
import com.velrelor.services.VelrelorApplication;
import com.velrelor.services.VelrelorService;
import com.velrelor.util.Log;
import com.velrelor.util.StringUtil;
import com.drasato.health.gofitness.data.BMIItem;
import com.drasato.health.gofitness.data.FavoriteDetailItem;
import com.drasato.health.gofitness.data.FavoriteManageItem;
import com.drasato.health.gofitness.provider.CustomTableManager;
import com.drasato.health.gofitness.provider.CustomTableProvider;
import com.drasato.health.gofitness.provider.DatabaseHelper;
import com.drasato.health.gofitness.provider.DatabaseProvider;

import java.util.ArrayList;

public final class PattayaApplication extends VelrelorApplication {
    /**
     * Application tag.
     */
    public static final String APPLICATION_TAG = "Pattaya";

    public static final String ACTION_MANAGE_PLUG_INS = "com.velrelor.plugin.MANAGE_PLUG_INS";

    public static final int DEFAULT_START_INDEX = 1;

    public static final String ACTION_PICK_AUTO_CHANGE_SOURCE = "com.baina.sample.PICK_AUTO_CHANGE_SOURCE";

    public static final String ACTION_VIEW_ONLINE_WALLPAPERS = "com.baina.sample.VIEW_ONLINE_WALLPAPERS";

    public static final int DEFAULT_WALLPAPER_END_INDEX = 60;

    public static final int DEFAULT_WALLPAPER_MORE_COUNT = 60;

    public static final String ACTION_VIEW_EXTERNAL_SOURCE = "com.baina.sample.VIEW_EXTERNAL_SOURCE";

    public static final String ACTION_PICK_ONLINE_ALBUM = "com.baina.sample.PICK_ONLINE_ALBUM";

    public static final int DEFAULT_ALBUM_END_INDEX = 12;

    public static final int DEFAULT_ALBUM_MORE_COUNT = 12;

    public static final int FULL_SCREEN_MORE_COUNT = 5;

    public static final boolean DEFAULT_AUTO_CHANGE_ENABLED = false;

    public static final int DEFAULT_AUTO_CHANGE_INTERVAL = 5000;

    public static final boolean DEFAULT_WALLPAPER_ENABLE = false;

    public static final String ACTION_VIEW_SAVED_WALLPAPERS = "com.baina.sample.VIEW_SAVED_WALLPAPERS";

    public static final String EXTRA_OPTIONS = "options";

    public static final String SCOPE_WALLPAPER = "wallpaper";

    public static final String SCOPE_ALBUM = "album";

    /**
     * Preference name for histories.
     */
    public static final String PREF_NAME_HISTORY = "history";

    /**
     * Key for auto change enabled.
     */
    static final String PREF_KEY_AUTO_CHANGE_ENABLE = "auto_change_enable";

    /**
     * Key for auto change frequency of packages.
     */
    static final String PREF_KEY_AUTO_CHANGE_FREQUENCY = "auto_change_frequency";

    static final String PREF_KEY_SHARE_PREFIX = "share_";

    static final String PREF_KEY_FILTER_SEXUAL = "filter_sexual";

    /**
     * Key for search histories.
     */
    public static final String PREF_KEY_SEARCH_HISTORY = "search_history";

    public static final String PREF_KEY_ENABLE_WALLPAPER = "enable_wallpaper";

    public static final String PREF_KEY_AUTO_CHANGE_SOURCE = "switching_source";

    public static final String PREF_KEY_AUTO_CHANGE_CLASS = "switching_class";

    public static final String PREF_KEY_AUTO_CHANGE_PACKAGE = "switching_package";

    public static final String PREF_KEY_AUTO_CHANGE_DIRS = "switching_dirs";

    public static final String PREF_KEY_AUTO_CHANGE_FILES = "switching_files";

    public static final String PREF_KEY_ASK_EXIT = "ask_exit";

    /**
     * License: whether to show advertisement.
     */
    private static final String LIC_DISABLE_ADS = "disable_ads";

    public static final Uri VELRELOR_LITE_MARKET_URI = Uri
            .parse("market://search?q=pname:com.baina.sample.lite");

    public static final Uri VELRELOR_HD_MARKET_URI = Uri
            .parse("market://search?q=pname:com.drasato.health.gofitness");

    public static final String EXTRA_CATEGORY_TITLE = "category_title";

    public static final String EXTRA_CATEGORY = "category";

    public static final String EXTRA_KEY = "key";

    public static final String EXTRA_SEARCH = "search";

    public static final String EXTRA_SCOPE = "scope";

    public static final String EXTRA_SORT_ORDER = "sort_order";

    public static final String EXTRA_START_INDEX = "start_index";

    public static final String EXTRA_END_INDEX = "end_index";

    public static final String EXTRA_PACKAGE_NAME = "package";

    /**
     * Models matched against Build.MODEL by isModelPortraitOnly.
     */
    static final String[] PORTRAIT_ONLY_MODELS = {
            "Eris"
    };

    /**
     * Models matched against Build.MODEL by isModelLowPerformance.
     */
    static final String[] LOW_PERFORMANCE_MODELS = {
            "GT-I5700", "HERO200", "HTC Hero", "HTC Magic", "Hero", "T-Mobile myTouch 3G Slide",
            "HTC Dream", "T-Mobile myTouch 3G", "Htcclay's SuperBad G1", "T-Mobile G1",
            "DAMAGEDHERO200", "htc_hero", "Pulse", "MB200", "aHero", "AOSP Hero Androbin",
            "Geeksphone ONE", "HTC Magic running Smoki", "U8230", "HTC Heroc", "HTC Dream G1",
            "Hero_Vanilla", "Google Ion", "32A Magic GiantRider Port",
            "AOSP on Sapphire (US)", "T-Mobile G2 Touch", "Smoki_HTCMagic"
    };

    /**
     * Text form of DEFAULT_AUTO_CHANGE_INTERVAL, that is "5000".
     */
    public static final String DEFAULT_AUTO_CHANGE_INTERVAL_VALUE = String
            .valueOf(DEFAULT_AUTO_CHANGE_INTERVAL);

    private static boolean DEBUG = false;

    /**
     * Page opened by openFeedbackPage.
     */
    public static final Uri FEEDBACK_URL = Uri
            .parse("http://www.google.com");
    
    /**
     * Target of every sendContactUsEmail overload. ACTION_SENDTO with a mailto URI limits the
     * handlers to mail apps.
     */
    public static final Uri ADMIN_MAIL = Uri
            .parse("mailto:contact@mail.example");

    //-----------------------------------------
    // data part for transferring
    private static final String oldFMColumnNameString = "name";
    private static final String oldFMColumnIdString = "_id";
    private static final String oldFDColumnExIdString = "ex_id";
    private static final String oldFDColumnIdString = "_id";
    /**
     * Source tables read during the transfer.
     */
    private static final Uri oldFavoriteManageUri = DatabaseProvider.CONTENT_URI_FAVORITE_MANAGE;
    private static final Uri oldFavoriteDetailUri = DatabaseProvider.CONTENT_URI_FAVORITE_DETAIL;    
    
	/**
	 * Provider URIs of the tables the transfer fills; the inserts themselves go through
	 * CustomTableManager.
	 */
	private static final Uri newFavoriteManageUri = CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE;
	private static final Uri newFavoriteDetailUri = CustomTableProvider.CONTENT_URI_FAVORITE_DETAIL;
    //-----------------------------------------
    
    private HomeActivity mHome;
    private DatabaseHelper mDatabaseHelper;  
    
    private final int DATABASE_NEW_VERSION = 1;
    private final int mOldVersion = ( 0 );
    
    private final int PAGE_LEFT = ( 0 );
    private final int PAGE_MAIN = ( 1 );
    
    private final int CONTAINER_LEFT = ( 1 );
    private final int CONTAINER_FOUR_GRID = ( 2 );
    
    /**
     * Starting value for the row counts in the transfer methods.
     */
    private final int CURSOR_COUNT_ZERO = ( 0 );

    public PattayaApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.setProperty("file.encoding", "utf-8");

        Log.setApplicationTag(APPLICATION_TAG);

        SearchHistory.init(this);
        PlugInManager.init(this);
        PlugInMonitor.register(this);
        VelrelorService.init(this, APPLICATION_TAG, "1");
    
        
    	// DATABASE_NEW_VERSION is the constant 1, so the check in onUpdateDatabase always passes.
    	// The transfer and database setup therefore run on each onCreate, before the shortcut row
    	// is inserted.
    	onUpdateDatabase( DATABASE_NEW_VERSION );
        // Adds one shortcut row per call, with a fresh id from buildShortcutValues.
        initPlacePluginInHome();
    }

    @Override
    public void onTerminate() {
        PlugInMonitor.unregister(this);
        super.onTerminate();
    }

    /**
     * Performs a search from the given text.
     * 
     * @param context
     * @param searchText
     * @param sort
     * @return true if success, otherwise false.
     */
    public static boolean performSearch(Context context, String searchText, String sort) {
        // check for network first
        if (!Shared.checkNetworkState(context)) {
            // When offline, a toast is shown and nothing is recorded or started.
            Shared.showToast(context, R.string.toast_wallpapers_network_not_available);
            return false;
        }

        if (context == null) {
            throw new IllegalArgumentException("context may not be null.");
        }

        // Null, empty or whitespace-only text is rejected without a toast.
        if (StringUtil.isNullOrWhitespaces(searchText)) {
            return false;
        }

        // A null or empty sort falls back to "default".
        if (TextUtils.isEmpty(sort)) {
            sort = "default";
        }

        // Only the trimmed text goes to history, while the untrimmed text is passed to SearchBar.
        // For example, "  yoga " is stored as "yoga".
        SearchHistory.getInstance().add(searchText.trim());
        Intent intent = new Intent(context, SearchExerciseActivity.class);
        SearchBar.setupSearchIntent(intent, searchText, sort);
        context.startActivity(intent);
        return true;
    }

    public static final void openMarket(Context context, String packageName) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null.");
        }

        try {
            Uri detailUri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, detailUri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when nothing handles the details URI. This second start is not guarded, so
            // an ActivityNotFoundException here goes to the caller.
            Uri searchUri = Uri.parse("market://search?q=pname:" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, searchUri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            context.startActivity(intent);
        }
    }

    public static final void sendContactUsEmail(Context context, CharSequence subject,
            CharSequence text) throws ActivityNotFoundException {

        Intent mail = new Intent(Intent.ACTION_SENDTO, ADMIN_MAIL);
        mail.putExtra(Intent.EXTRA_SUBJECT, subject);
        // NEW_TASK lets the mail be started from a non-Activity context, such as this Application.
        mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A null or empty body is left out, so the mail app opens with only the subject.
        if (!TextUtils.isEmpty(text)) {
            mail.putExtra(Intent.EXTRA_TEXT, text);
        }

        context.startActivity(mail);
    }

    public static final void sendContactUsEmail(Context context, CharSequence subject)
            throws ActivityNotFoundException {
        sendContactUsEmail(context, subject, null);
    }

    /**
     * Resolves both string resources before delegating to the CharSequence overload.
     */
    public static final void sendContactUsEmail(Context context, int subject, int text)
            throws ActivityNotFoundException {
        sendContactUsEmail(context, context.getText(subject), context.getText(text));
    }

    public static final void sendContactUsEmail(Context context, int subject)
            throws ActivityNotFoundException {
        sendContactUsEmail(context, context.getText(subject), null);
    }

    public static final void contactUs(Context context) {
        // Sends the default subject with no body. An ActivityNotFoundException on a device with no
        // mail app is not caught here.
        sendContactUsEmail(context, R.string.default_email_subject);
    }

    public static final void feedback(Context context) {
        openFeedbackPage(context);
    }

    public static final void openFeedbackPage(Context context) throws ActivityNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(FEEDBACK_URL);
        // NEW_TASK allows this to be called with a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isModelPortraitOnly() {
        // True when Build.MODEL is found in PORTRAIT_ONLY_MODELS through ArrayUtils.contains.
        return ArrayUtils.contains(PORTRAIT_ONLY_MODELS, Build.MODEL);
    }

    public static boolean isModelLowPerformance() {
        return ArrayUtils.contains(LOW_PERFORMANCE_MODELS, Build.MODEL);
    }
    
    private void onCreateDatabase() {
    	// Gets the shared DatabaseHelper and initializes the database. Its only caller is
    	// onUpdateDatabase, after the three transfers.
    	mDatabaseHelper = DatabaseHelper.getInstance( this );
    	mDatabaseHelper.initializeDatabase();
        super.onCreate();
    }
    
    private void onUpdateDatabase( int version ) {

    	// Any positive version runs the transfers in a fixed order: details first, then folders,
    	// then BMI. Only after that is the database set up.
    	if( version > 0 )
    	{
    		// 0. transfer data from the old tables
    		transferTableFavoriteDetail();
    		transferTableFavoriteManage();
    		transferTableBMI();
    		onCreateDatabase();
    		return;
    	} 	
    }
    
    private void initPlacePluginInHome(){
    	ContentValues values;
    	ContentResolver cr = getContentResolver();
    	// Places ".MyFitnessActivity" in CONTAINER_LEFT (1) on PAGE_LEFT (0) at cell 0,0.
    	values = buildShortcutValues(cr, CONTAINER_LEFT, PAGE_LEFT, 0, 0, ".MyFitnessActivity");
		cr.insert(Home.Shortcuts.CONTENT_URI, values);
    }
       
    /**
     * Builds the values of a new shortcut row, using the next free id.
     * @param cr
     * @param container
     * @param page
     * @param cellX
     * @param cellY
     * @return
     */
    private ContentValues buildShortcutValues( ContentResolver cr, int container, int page, int cellX, int cellY, String plugInPackage ){
        // Rows come back highest _id first, so column 0 of the first row is taken as the largest
        // id and the new id is one more. For example, existing ids 3, 7 and 5 give 8. A null
        // cursor or an empty table gives 0.
        Cursor cursor = cr.query( Home.Shortcuts.CONTENT_URI, null, null, null, "_id desc" );
        int id = 0;
        if( cursor != null ){
            cursor.moveToFirst();
            if( cursor.getCount() > 0 ) id = cursor.getInt( 0 ) + 1;
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put( "_id", id );
        values.put( "container", container );
        values.put( "page", page );
        values.put( "x", cellX );
        values.put( "y", cellY );
        values.put( "plug_in_package", plugInPackage );
        return values;
    }

	@Override
	protected String getApplicationName() {
		// Returns APPLICATION_TAG, "Pattaya".
		return APPLICATION_TAG;
	}
	
	//---------------------------------------------------
	// items used while transferring the old tables
	private class OldFavoriteManageItem{
		/**
		 * Holds one old folder row. transferTableFavoriteManage fills only the folder name, so
		 * oldId stays 0.
		 */
		private int oldId = 0;
		private String oldFolderName;
		
		public void setOldId( int oldId) {
			this.oldId = oldId;
		}
		public int getOldId( ) {
			return this.oldId;
		}
		public void setOldFolderName( String oldFoldername) {
			this.oldFolderName = oldFoldername;
		}
		public String getOldFolderName( ) {
			return this.oldFolderName;
		}
		
	}
	
	/**
	 * Carries one folder name between the read loop and the insert loop of
	 * transferTableFavoriteManage. The id accessors are not used there.
	 */
	private class NewFavoriteManageItem{
		@Deprecated
		public void setNewId( int newId) {
			this.newId = newId;
		}
		private int newId;
		@Deprecated
		public int getNewId( ) {
			return this.newId;
		}
		public void setNewFodlername( String newFodlername) {
			this.newFodlername = newFodlername;
		}
		private String newFodlername;
		public String getNewFodlername( ) {
			return this.newFodlername;
		}
		
	}
	
	/**
	 * One old detail row: column 0 goes to oldId and column 1 to oldExId.
	 */
	private class OldFavoriteDetailItem{
		private int oldId;
		private int oldExId;
		
		public int getOldId( ) {
			return this.oldId;
		}
		public int getOldExId( ) {
			return this.oldExId;
		}
		public void setOldId( int oldId) {
			 this.oldId = oldId;
		}
		public void setOldExId( int oldExId) {
			 this.oldExId = oldExId;
		}
		
	}
	
	/**
	 * One converted detail row: the folder name found for the old id, plus the exercise id.
	 */
	private class NewFavoriteDetailItem{
		private String newFolderName;
		private int newExId;
		
		public String getNewFolderName( ) {
			return this.newFolderName;
		}
		public int getNewExId( ) {
			return this.newExId;
		}
		public void setNewFolderName( String newFolderName) {
			 this.newFolderName = newFolderName;
		}
		public void setNewExId( int newExId) {
			this.newExId = newExId;
		}
		
	}
	
	private void transferTableFavoriteDetail( )
	{
		// Copies favorite detail rows. It reads every old row, looks up a folder name for each,
		// then inserts one FavoriteDetailItem per row through CustomTableManager. Any exception
		// silently stops the rest, and rows already inserted stay in place.
		try{
			// 0. declaration of variables that data will store in.
			ArrayList<OldFavoriteDetailItem> oldFavoriteDetailList = new ArrayList<OldFavoriteDetailItem>();
			ArrayList<NewFavoriteDetailItem> newFavoriteDetailList = new ArrayList<NewFavoriteDetailItem>();

	    	// 1. declaration of variable that will be used in data storing process.
	    	int cursorCount = CURSOR_COUNT_ZERO;
	    	Cursor cursor = null;
	    	
			// 2. get old data and store into a list
			cursor = this.getContentResolver( ).query( oldFavoriteDetailUri, null, null, null, null );
			if( cursor != null )
			{
				cursor.moveToFirst( );
				cursorCount = cursor.getCount( );		
				if( cursorCount > 0 )
				{					
					do{
						OldFavoriteDetailItem tempOldFavoriteDetailItem = new OldFavoriteDetailItem();
						
						// Columns are read by position (0 and 1), so the copy depends on the old
						// table's column order.
						tempOldFavoriteDetailItem.setOldId( cursor.getInt( 0));
						tempOldFavoriteDetailItem.setOldExId( cursor.getInt( 1 ));			
		
						oldFavoriteDetailList.add( tempOldFavoriteDetailItem );
					}while( cursor.moveToNext( ) );
				}	
				cursor.close( );
				cursor = null;
			}

			// 3. set new data and store into a list
			for( OldFavoriteDetailItem tempOldFavoriteDetailItem : oldFavoriteDetailList)
			{
				NewFavoriteDetailItem newFDItem = new NewFavoriteDetailItem();
				
				newFDItem.setNewExId( tempOldFavoriteDetailItem.getOldExId() );		
				String id = String.valueOf( tempOldFavoriteDetailItem.getOldId());
	
				// The old row's column 0 value is matched against the old folder table's _id. For
				// example, a detail row holding 4 gives the selection "_id=4", and column 1 of the
				// first match becomes the folder name.
				cursor = this.getContentResolver( ).query(oldFavoriteManageUri, null, oldFMColumnIdString + "=" + id, null, null);
			
				if( cursor != null )
				{
					cursor.moveToFirst( );
					cursorCount = cursor.getCount( );
					
					// If the cursor exists but matches no row, the folder name stays null.
					if( cursorCount > 0 )
						newFDItem.setNewFolderName( cursor.getString(1) );					
					cursor.close( );
				}
				else{
					// Only a null cursor falls back to the name "Favorite".
					newFDItem.setNewFolderName( "Favorite" );
				}
				newFavoriteDetailList.add( newFDItem );	
			}
			
			// 4. update  new data to table
			for( NewFavoriteDetailItem newFavoriteDetailItem : newFavoriteDetailList)
			{
				FavoriteDetailItem newFDItem = new FavoriteDetailItem();
				
				newFDItem.setFolderName( newFavoriteDetailItem.getNewFolderName());
				newFDItem.setExId( newFavoriteDetailItem.getNewExId());
				
				CustomTableManager.getInstance(this).insertFavoriteDetail( newFDItem );
			}
			// 5. copied rows leave the old table, so the next start does not copy them again
			this.getContentResolver( ).delete( oldFavoriteDetailUri, null, null );
		}catch(Exception e){
		}
	}
	
	private void transferTableFavoriteManage( )
	{
		// Copies folder names. It reads column 1 of every old folder row, then inserts one
		// FavoriteManageItem per name, except "Favorite".
		try{
	    	// 0. declaration of variables that data will store in.
			ArrayList<OldFavoriteManageItem> oldFavoriteManageList = new ArrayList<OldFavoriteManageItem>( );
			ArrayList<NewFavoriteManageItem> newFavoriteManageList = new ArrayList<NewFavoriteManageItem>( );
				
		  	// 1. declaration of variable that will be used in data storing process.
			int cursorCount = CURSOR_COUNT_ZERO;
			Cursor cursor = null;

			// 2. get old data and store into a list
			cursor = this.getContentResolver( ).query( oldFavoriteManageUri, null, null, null, null );
			
			if( cursor != null )
			{
				cursor.moveToFirst( );		
				cursorCount = cursor.getCount( );		

				if( cursorCount > 0 )
				{				
					do{
						OldFavoriteManageItem oldFMItem = new OldFavoriteManageItem();
						oldFMItem.setOldFolderName( cursor.getString( 1 ));
						
						oldFavoriteManageList.add( oldFMItem );				
					}while( cursor.moveToNext( ));
				}
				cursor.close( );
			}
			
			// 3. set new data and store into a list
			for( OldFavoriteManageItem oldFMItem : oldFavoriteManageList )
			{
				NewFavoriteManageItem newFMItem = new NewFavoriteManageItem();
				newFMItem.setNewFodlername( oldFMItem.getOldFolderName() );
				newFavoriteManageList.add( newFMItem );
			}
			
			// 4. update new data to table
			for( NewFavoriteManageItem newFMItem : newFavoriteManageList )
			{
				FavoriteManageItem item = new FavoriteManageItem();
				String folderName = newFMItem.getNewFodlername(); 
				item.setName( folderName );

				// A folder named "Favorite" is not inserted. A null name throws here, and the
				// catch ends the remaining inserts.
				if(!folderName.equals("Favorite"))
					CustomTableManager.getInstance(this).insertFavoriteManage( item );
			}		
			// 5. copied folders leave the old table (the details, which read their names, are
			// copied before this), so the next start does not copy them again
			this.getContentResolver( ).delete( oldFavoriteManageUri, null, null );
		}catch(Exception e){
		}
	}

	private void transferTableBMI( )
	{	
		// Inserts one BMIItem through CustomTableManager for every row in the old BMI table. For
		// example, three old rows lead to three insertBMI calls.
		try{
	    	// 0. declaration of the list that data will store in.
			ArrayList<BMIItem> bmiList = new ArrayList< BMIItem >();
				
			// 1. declaration of variable that will be used in data storing process.
			int cursorCount = CURSOR_COUNT_ZERO;
			Cursor cursor = null;
		
		cursor = this.getContentResolver( ).query( DatabaseProvider.CONTENT_URI_BMI, null,  null, null, null);
		
			if( cursor != null )
			{
				cursor.moveToFirst( );
		
				cursorCount = cursor.getCount( );
				if( cursorCount > 0 )
				{
					do{
						// Columns by position, as the old table orders them: _id, height,
						// weight, bmi, date.
						BMIItem item = new BMIItem();
						item.setHeight( cursor.getString( 1 ) );
						item.setWeight( cursor.getString( 2 ) );
						item.setBmi( cursor.getString( 3 ) );
						item.setDate( cursor.getString( 4 ) );
						bmiList.add( item );
					}while( cursor.moveToNext( ) );
				}
				cursor.close( );
			}
			// 2. set new data and store into a list
			for( BMIItem item : bmiList )
			{
				CustomTableManager.getInstance(this).insertBMI( item );
			}
			// 3. copied rows leave the old table, so the next start does not copy them again
			this.getContentResolver( ).delete( DatabaseProvider.CONTENT_URI_BMI, null, null );
		}catch(Exception e){}
	}
	
	
}
