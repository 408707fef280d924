/*
 * Shows the workout catalogue as five tabs. Each tab shows a list of tappable workout names. On
 * creation it binds the tab images, then loads five lists from the workout content provider: four
 * filtered by catalogue_id and one unfiltered. It then highlights the all-workouts tab and fills
 * the parent layout with that list. Tapping a tab resets every tab background, highlights the
 * chosen one, retitles the page and rebuilds the rows from the already loaded list, with no new
 * query. Tapping a row reads the workout id from the row's tag and the name from its text, then
 * opens WorkoutSecondLevelActivity with both as extras.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.data.ListItemInfo;
import com.drasato.health.gofitness.provider.DatabaseProvider;
import com.drasato.health.gofitness.util.LogUtil;
import com.drasato.health.gofitness.util.StringUtil;
import com.drasato.health.gofitness.util.ToastUtil;

import java.util.ArrayList;

public class WorkoutActivity extends Activity implements View.OnClickListener{

	private final String TAG = "WorkoutActivity";
	
	/**
	 * Bundle keys under which startWorkoutSecondActivity passes the tapped workout's name and id;
	 * the receiving screen must read the same strings.
	 */
	public static final String EXTRA_WOKROUT_NAME = "workoutName";
	public static final String EXTRA_WOKROUT_ID = "workoutId";
    
	/**
	 * Set to this in onCreate and used by showWorkoutList to build row views and toasts, so it
	 * must be assigned before init_show runs.
	 */
	private Context mContext;
	
	//tab
	private ImageView mAllWorkoutsImageView;
	private ImageView mFullBodyWorkoutImageView;
	private ImageView mStrengthAndConditioningImageView;
	private ImageView mWeightLoseImageView;
	private ImageView mCoreStrengthImageView;
	
	//title
	/**workout page title**/
	private TextView mWorkoutTitleTextView;
	
	/**
	 * Holds the rows of the current tab; showWorkoutList removes all of its children before adding
	 * new ones.
	 */
	private LinearLayout mParentLinearLayout;
	
	/**
	 * Filled once by init_all_page and never cleared; the trailing numbers match the catalogue_id
	 * each list is queried with.
	 */
	private final ArrayList<ListItemInfo> fullBoodyInfoList = new ArrayList<ListItemInfo>(); // #2
    private final ArrayList<ListItemInfo> strengthInfoList = new ArrayList<ListItemInfo>();	// #3
    /**
     * Built from a query with no selection, so it holds every workout row whatever its catalogue.
     */
    private final ArrayList<ListItemInfo> allWorkoutsInfoList = new ArrayList<ListItemInfo>();
    private final ArrayList<ListItemInfo> coreStrengthInfoList = new ArrayList<ListItemInfo>();	// #4
    private final ArrayList<ListItemInfo> weigthLossInfoList = new ArrayList<ListItemInfo>();	 //#5
	
	/**  TABs values**/
	
	private final int TAB_ALL_WORKOUTS = 1;

	/**
	 * Tab keys 1 to 5 are used only by onClick, setTabHightLight and setTabContent; they differ
	 * from catalogue ids, since weight loss is tab 4 but catalogue 5.
	 */
	private final int TAB_FULBODY_WORKOUT = 2;
	
	private final int TAB_STRENGTH_CONDITIONING = 3;
	
	private final int TAB_WEIGHT_LOSE = 4;
	
	private final int TAB_CORE_STRENGTH = 5;
	
	//wokout catalogue ID
	private final static int WORKOUT_ALL = 1;
	
	/**
	 * The queries in init_all_page use literal catalogue ids that equal these values: 2 full body,
	 * 3 strength, 4 core, 5 weight loss.
	 */
	private final static int WORKOUT_FULL_BODY = 2;
	
	private final static int WORKOUT_STRENGTH = 3;
	
	private final static int WORKOUT_CORE = 4; 
	
	private final static int WOKROUT_WEIGHT_LOSS = 5;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.workout);
		super.onCreate(savedInstanceState);
		mContext = this;
		
		// Order matters: init_setup binds the views and loads every list, and init_show then reads
		// both.
		init_setup();
		init_show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_jump_home_page:
				// CLEAR_TOP finishes any activities above an existing HomeActivity in the task, so
				// the user returns to it instead of stacking another copy.
				startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		final MenuInflater menuInflater = getMenuInflater();
		// An inflation failure is caught and printed, so the screen stays up without those menu
		// items.
		try {
			menuInflater.inflate(R.menu.menu_exercise, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * All five tabs share this activity as their click listener, and onClick tells them apart by
	 * view id. The data load is chained at the end, so lists exist before the first display.
	 */
	private void init_setup()
	{		
		mAllWorkoutsImageView =(ImageView)findViewById(R.id.allworkoutsImageView);
		mAllWorkoutsImageView.setOnClickListener(this);
		
		mFullBodyWorkoutImageView = (ImageView)findViewById(R.id.fullBodyImageView);
		mFullBodyWorkoutImageView.setOnClickListener(this);
		
		mStrengthAndConditioningImageView = (ImageView)findViewById(R.id.strengthAndConditioningImageView);
		mStrengthAndConditioningImageView.setOnClickListener(this);
		
		mWeightLoseImageView = (ImageView)findViewById(R.id.weightLoseImageView);
		mWeightLoseImageView.setOnClickListener(this);
		
		mCoreStrengthImageView = (ImageView)findViewById(R.id.coreStrengthImageView);
		mCoreStrengthImageView.setOnClickListener(this);
		
		mWorkoutTitleTextView = (TextView) findViewById(R.id.workoutTitleTextView);
		
		mParentLinearLayout = (LinearLayout)findViewById(R.id.LinearLayout_part04);
		
		init_all_page();
	}
	
	private void init_all_page()
	{
		// Reads the id from column 0 and the name from column 1 by position, so every loop here
		// depends on the provider's column order.
		Cursor cursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_WORKOUT, null,"catalogue_id=2",null,null);
		
		if (cursor != null) {

		  	// A null cursor is skipped. An empty one fails moveToFirst, so the do-while never
		  	// reads a row and the list stays empty.
		  	if (cursor.moveToFirst()) {
		  	do {
		      
		      ListItemInfo info = new ListItemInfo();
		       
		      int id = cursor.getInt(0);
		      info.setId(id);
		      
		      String name = cursor.getString(1);
		      // The name is title-cased before it is stored, and this cased text is what the row
		      // shows and later passes as the workout name extra.
		      name = StringUtil.getCapitalizedTitleWords(name);
		      info.setName(name);
		      
		      fullBoodyInfoList.add(info);
		  	} while (cursor.moveToNext());
		  	}
			
			cursor.close();
		}
		
		// Same loop as above, for catalogue 3 into strengthInfoList.
		cursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_WORKOUT, null,"catalogue_id=3",null,null);
		
		if (cursor != null) {

			if (cursor.moveToFirst()) {
		    do {
		      
		      ListItemInfo info = new ListItemInfo();
		       
		      int id = cursor.getInt(0);
		      info.setId(id);
		      
		      String name = cursor.getString(1);
		      name = StringUtil.getCapitalizedTitleWords(name);
		      info.setName(name);
		      
		      strengthInfoList.add(info);
		    } while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		
		// No selection, so every workout row is returned.
		cursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_WORKOUT, null,null ,null,null);		
		if (cursor != null) {
	
			if (cursor.moveToFirst()) {
		    do {
		      
		      ListItemInfo info = new ListItemInfo();
		       
		      int id = cursor.getInt(0);
		      info.setId(id);
		      
		      String name = cursor.getString(1);
		      name = StringUtil.getCapitalizedTitleWords(name);
		      info.setName(name);
		      
		      allWorkoutsInfoList.add(info);
		    } while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		
		////////////////////////////////////////////////////#4 core strength
		cursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_WORKOUT, null,"catalogue_id=4",null,null);
		
		if (cursor != null) {
			
			if (cursor.moveToFirst()) {
			do {
			  
			  ListItemInfo info = new ListItemInfo();
			   
			  int id = cursor.getInt(0);
			  info.setId(id);
			  
			  String name = cursor.getString(1);
			  name = StringUtil.getCapitalizedTitleWords(name);
			  info.setName(name);
			  
			  coreStrengthInfoList.add(info);
			} while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		
		////////////////////////////////////////////////////#5 weight loss
		cursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_WORKOUT, null, "catalogue_id=5" , null, null);
		
		if (cursor != null) {
	
			if (cursor.moveToFirst()) {
		    do {
		      
		      ListItemInfo info = new ListItemInfo();
		       
		      int id = cursor.getInt(0);
		      info.setId(id);
		      
		      String name = cursor.getString(1);
		      name = StringUtil.getCapitalizedTitleWords(name);
		      info.setName(name);
		      
		      weigthLossInfoList.add(info);
		    } while (cursor.moveToNext());
			}
			
			cursor.close();
		}
	}
	
	/**
	 * Shows the first screen directly instead of going through setTabContent; the result matches
	 * selecting the all-workouts tab.
	 */
	private void init_show()
	{
		//init show page
		setTabHightLight(TAB_ALL_WORKOUTS);
		showWorkoutList(allWorkoutsInfoList);
	}
	@Override
	public void onClick(View v) 
	{
		//set hightLight
		int tabID = TAB_ALL_WORKOUTS;
		switch(v.getId())
		{
			case R.id.allworkoutsImageView:
				tabID = TAB_ALL_WORKOUTS;
				break;
			case R.id.fullBodyImageView:
				tabID = TAB_FULBODY_WORKOUT;
				break;
			case R.id.strengthAndConditioningImageView:
				tabID = TAB_STRENGTH_CONDITIONING;
				break;	
			case R.id.weightLoseImageView:
				tabID = TAB_WEIGHT_LOSE;
				break;		
			case R.id.coreStrengthImageView:
				tabID = TAB_CORE_STRENGTH;
				break;	
			default:
				tabID = TAB_ALL_WORKOUTS;
				break;
		}
		// The highlight and title are set before the list is rebuilt; both calls take the same tab
		// key.
		setTabHightLight(tabID);
		//set tab content
		setTabContent(tabID);
	}
	
	/**
	 * Every tab is first reset to its normal drawable, so exactly one tab shows its pressed image
	 * after a known key.
	 */
	private void setTabHightLight(int tabID)
	{
		////default state
		mAllWorkoutsImageView.setBackgroundResource(R.drawable.workout_all_workouts_plans_normal);
		mFullBodyWorkoutImageView.setBackgroundResource(R.drawable.workout_full_body_normal);
		mStrengthAndConditioningImageView.setBackgroundResource(R.drawable.workout_strength_and_conditioning_normal);
		mWeightLoseImageView.setBackgroundResource(R.drawable.workout_weight_lose_normal);
		mCoreStrengthImageView.setBackgroundResource(R.drawable.workout_core_strength_normal);
		// hight light state
		switch(tabID)
		{
			case TAB_ALL_WORKOUTS:
				mAllWorkoutsImageView.setBackgroundResource(R.drawable.workout_all_workouts_plans_pressed);
				mWorkoutTitleTextView.setText(getText(R.string.title_workout_all_workouts));
				break;
			case TAB_FULBODY_WORKOUT:
				mFullBodyWorkoutImageView.setBackgroundResource(R.drawable.workout_full_body_pressed);
				mWorkoutTitleTextView.setText(getText(R.string.title_workout_fullbody));
				break;
			case TAB_STRENGTH_CONDITIONING:
				mStrengthAndConditioningImageView.setBackgroundResource(R.drawable.workout_strength_and_conditioning_pressed);
				mWorkoutTitleTextView.setText(getText(R.string.title_workout_strength_conditioning));
				break;	
			case TAB_WEIGHT_LOSE:
				mWeightLoseImageView.setBackgroundResource(R.drawable.workout_weight_lose_pressed);
				mWorkoutTitleTextView.setText(getText(R.string.title_workout_weight_loss));
				break;		
			case TAB_CORE_STRENGTH:
				mCoreStrengthImageView.setBackgroundResource(R.drawable.workout_core_strength_pressed);
				mWorkoutTitleTextView.setText(getText(R.string.title_workout_core_strength));
				break;	
			// An unknown key leaves all tabs in the normal state and the title unchanged.
			default:
				break;
		}
	}
	
	private void setTabContent(int tabID)
	{
		switch(tabID)
		{
			case TAB_ALL_WORKOUTS:
				showWorkoutList(allWorkoutsInfoList);
				break;
			case TAB_FULBODY_WORKOUT:
				showWorkoutList(fullBoodyInfoList);
				break;
			case TAB_STRENGTH_CONDITIONING:
				showWorkoutList(strengthInfoList);
				break;	
			case TAB_WEIGHT_LOSE:
				showWorkoutList(weigthLossInfoList);
				break;		
			case TAB_CORE_STRENGTH:
				showWorkoutList(coreStrengthInfoList);
				break;	
			// An unknown key leaves the current rows in place.
			default:
				break;
		}
	}
	
	private void showWorkoutList(ArrayList<ListItemInfo> mlist)
	{
		
		// Clearing first keeps rows from earlier tabs from piling up under the new list.
		mParentLinearLayout.removeAllViews();
		for(ListItemInfo listItemInfo : mlist)
		{
			TextView infoTextView = new TextView(mContext);
			infoTextView.setText(listItemInfo.getName());
			// The int id is autoboxed to an Integer tag, which the click handler casts back.
			infoTextView.setTag(listItemInfo.getId());
			infoTextView.setTextSize(16);
			infoTextView.setTextColor(Color.WHITE);
			infoTextView.setTypeface(Typeface.DEFAULT_BOLD);
			// These padding values are raw pixels, not density-independent units. The larger right
			// side keeps text clear of the end of the bar background.
			infoTextView.setPadding(30, 5, 80, 5);
			// Each row is fixed at exactly two lines tall, however long or short the name is.
			infoTextView.setLines(2);
			infoTextView.setBackgroundResource(R.drawable.workout_list_bar_selector);
			
			infoTextView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
						// The cast is valid because the tag was set from an int in
						// showWorkoutList; each row captures its own id this way, not from the
						// loop variable.
						final int workoutId = (Integer)v.getTag();
						// The name comes from the displayed text, so the next screen receives the
						// title-cased form, not the raw column value.
						String workoutName = ((TextView) v).getText()
								.toString();
						LogUtil.i(TAG, "click ...and Tag: " + workoutId);
						ToastUtil.show(mContext, "select and send workoutId  = " + workoutId,
								ToastUtil.SHORT);
						
						startWorkoutSecondActivity(workoutName, workoutId);
				}
			});
			
			mParentLinearLayout.addView(infoTextView);
		}
	}
	
	/**
	 * Both values travel in one Bundle under the EXTRA_ keys. The target is named explicitly, so
	 * no intent resolution is involved.
	 */
	private void startWorkoutSecondActivity(String workoutName, int workoutId) {
		Intent intent = new Intent().setClass(this, WorkoutSecondLevelActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_WOKROUT_NAME, workoutName);
		bundle.putInt(EXTRA_WOKROUT_ID, workoutId);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
