/*
 * Presents an exercise library with three tabs: a tappable muscle figure with front and back
 * faces, a list of catalogue entries, and a list of equipment. Each choice opens
 * ExerciseSecondLevelActivity with a bundle holding a kind code, the chosen id and, when the
 * provider returns a row, a title. onCreate binds views and listeners, then sends
 * MSG_WHAT_START_LOAD to loadDataHandler. The handler shows a progress dialog and starts
 * loadDateThread, which fills bodypartInfos and equipmentInfos from the content provider and sends
 * MSG_WHAT_FINISH_LOAD; that message attaches an ExerciseListAdapter to each list. Turning the
 * figure is a two-stage 3D rotation, and status_turning_anim blocks muscle taps until it finishes.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevo.health.bnht.R;
import com.velrelor.util.Log;
import com.drasato.health.gofitness.adapter.ExerciseListAdapter;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.provider.DatabaseHelper;
import com.drasato.health.gofitness.provider.DatabaseProvider;
import com.drasato.health.gofitness.util.LogUtil;
import com.drasato.health.gofitness.util.Rotate3dAnimation;
import com.drasato.health.gofitness.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the click listener for all sixteen muscle images, telling them apart by view id.
 */
public class ExerciseLibraryActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Bundle keys this activity writes into the Intent for ExerciseSecondLevelActivity; only one
	 * of the three id keys is set per launch, chosen by the kind value.
	 */
	final static String EXTRA_EXERCISE_KIND = "exercise_kind";
	final static String EXTRA_EXERCISE_TITLE = "exercise_title";
	final static String EXTRA_EXERCISE_MUSCLE_ID = "muscle_id";
	final static String EXTRA_EXERCISE_CATALOGUE_ID = "catalogue_id";
	final static String EXTRA_EXERCISE_EQUIPMENT_ID = "equipment_id";

	/**
	 * Values stored under EXTRA_EXERCISE_KIND: muscle taps send 0 with muscle_id, catalogue rows
	 * send 1 with catalogue_id, and equipment rows send 2 with equipment_id.
	 */
	final static int EXTRA_EXERCISE_KIND_MUSCLE = 0;
	final static int EXTRA_EXERCISE_KIND_CATALOGUE = 1;
	final static int EXTRA_EXERCISE_KIND_EQUIPMENT = 2;

	private static String TAG = "ExerciseLibraryActivity";

	public static final String[] MUSCLES = { "Deltoids", "Pectoralis",
			"biceps brachii", "rectus abdominis", "obliques", "quadriceps",
			"soleus", "gastrocnemius", "trapezius", "rotator cuff",
			"triceps brachii", "latissimus", "infraspinatus", "lower back",
			"glute", "hamstring" };

	/**
	 * CATALOGUE_THUMBNAIL and CATALOGUE_NAME are parallel arrays of five entries, so index i of
	 * one pairs with index i of the other.
	 */
	public static final String[] CATALOGUE_THUMBNAIL = {
			"categories_01_all_exercise", "categories_02_upper_body",
			"categories_03_lower_body", "categories_04_core",
			"categories_05_stretching" };

	public static final String[] CATALOGUE_NAME = { "All Exercises",
			"Upper Body", "Lower Body", "Core", "Stretching" };

	private Context mContext;

	private DatabaseHelper mDatabaseHelper;

	/**
	 * sMuscleFaceStatus names the face shown; onCreate sets it to the front face the layout starts
	 * on, and onClick reads it to pick which id map to search.
	 */
	private static final int MUSCLE_FACE_FONT = 0;
	private static final int MUSCLE_FACE_BACK = 1;
	/**
	 * Keys are view ids and values are muscle ids, filled once by the static initializer from the
	 * parallel arrays below.
	 */
	private static Map<Integer, Integer> sFontMuscleMap = new HashMap<Integer, Integer>();
	private static Map<Integer, Integer> sBackMuscleMap = new HashMap<Integer, Integer>();
	private static int sMuscleFaceStatus = MUSCLE_FACE_FONT;

	/** view ids of the front muscles */
	final static int[] sFontMuscleImageResIds = {
			R.id.muscle_deltoids_ImageView, R.id.muscle_pectoralis_ImageView,
			R.id.muscle_biceps_brachii_ImageView,
			R.id.muscle_rectus_abdominis_ImageView,
			R.id.muscle_obliques_ImageView, R.id.muscle_quadriceps_ImageView,
			R.id.muscle_soleus_ImageView, R.id.muscle_gastrocnemius_ImageView };

	/** muscle ids matching sFontMuscleImageResIds */
	final static int[] sFontMuscleSearchIds = { 2, 4, 1, 5, 3, 8, 10, 6 };

	/**
	 * Back-face counterpart of the front view ids; position i pairs with sBackMuscleSearchIds[i],
	 * so the trapezius view maps to muscle id 11.
	 */
	final static int[] sBackMuscleImageResIds = {
			R.id.muscle_back_trapezius_ImageView,
			R.id.muscle_back_rotator_cuff_ImageView,
			R.id.muscle_back_triceps_brachii_ImageView,
			R.id.muscle_back_latissimus_ImageView,
			R.id.muscle_back_infraspinatus_ImageView,
			R.id.muscle_back_lower_back_ImageView,
			R.id.muscle_back_glute_ImageView,
			R.id.muscle_back_hamstring_ImageView };

	/** muscle ids matching sBackMuscleImageResIds */
	final static int[] sBackMuscleSearchIds = { 11, 9, 16, 14, 7, 15, 12, 13 };

	/**
	 * Assigned and cleared only inside runnables posted to loadDataHandler, so it is touched on
	 * the main thread.
	 */
	private static ProgressDialog mProgressDialog;

	/**************** Muscles view ************************************/

	private TextView mByMuscleTextView;

	private TextView mByBodyPartTextView;

	private TextView mByEquipmentTextView;

	/**
	 * Channel codes passed to switchToChannel; CHANNEL_MUSCLE is also the fallback used by
	 * mChannelChangeListener.
	 */
	private final int CHANNEL_MUSCLE = 1;

	private final int CHANNEL_BODYPART = 2;

	private final int CHANNEL_EQUIPMENT = 3;

	/**************** Channel layouts ********************************/
	private RelativeLayout mMuscleChannelLayout;

	private RelativeLayout mBodyPartChannelLayout;

	private RelativeLayout mEquipmentChannelLayout;

	/**************** Muscle *****************************************/
	private RelativeLayout mMuscleContainerLayout;

	/**
	 * After showCurrentMuscleFaceView runs, exactly one of these two layouts is visible.
	 */
	private LinearLayout mFontMuscleLayout;

	private LinearLayout mBackMuscleLayout;

	private ImageView mMuscle_02_deltoids;
	private ImageView mMuscle_03_pectoralis;
	private ImageView mMuscle_04_biceps_brachii;
	private ImageView mMuscle_05_rectus_abdominis;
	private ImageView mMuscle_06_obliques;
	private ImageView mMuscle_07_quadriceps;
	private ImageView mMuscle_08_soleus;
	private ImageView mMuscle_09_gastrocnemius;

	private ImageView mMuscle_back_02_trapezius;
	private ImageView mMuscle_back_03_rotator_cuff;
	private ImageView mMuscle_back_04_triceps_brachii;
	private ImageView mMuscle_back_05_latissimus;
	private ImageView mMuscle_back_06_infraspinatus;

	private ImageView mMuscle_back_07_lower_back;
	private ImageView mMuscle_back_08_glute;
	private ImageView mMuscle_back_09_hamstring;

	/** buttons that turn the muscle figure to the other face */
	private ImageView mSwitchToBackImageView;

	private ImageView mSwitchToFontImageView;

	/**************** Body Part **************************************/

	private ListView mBodyPartListView;

	/**
	 * Written by loadDateThread off the main thread, then handed to an adapter only after
	 * MSG_WHAT_FINISH_LOAD arrives.
	 */
	ArrayList<GridItemInfo> bodypartInfos = new ArrayList<GridItemInfo>();

	/**
	 * Opens the second-level screen for a catalogue row, looking up the title so the next screen
	 * can show it.
	 */
	private final AdapterView.OnItemClickListener onBodyPartItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The id comes from the row position rather than the GridItemInfo, so position 0 sends
			// catalogue_id 1 and position 3 sends 4.
			int exerciseCatagloueId = position + 1;

			Intent intent = new Intent().setClass(ExerciseLibraryActivity.this,
					ExerciseSecondLevelActivity.class);
			Bundle mBundle = new Bundle();

			mBundle.putInt(EXTRA_EXERCISE_KIND, EXTRA_EXERCISE_KIND_CATALOGUE);
			mBundle.putInt(EXTRA_EXERCISE_CATALOGUE_ID, exerciseCatagloueId);

			/** send title to next activity */
			Cursor mCursor = getContentResolver().query(
					DatabaseProvider.CONTENT_URI_EXERCISE_CATALOGUE, null,
					"_id=" + exerciseCatagloueId, null, null);

			// Column 1 of the first matching row is the title; when the cursor is null the bundle
			// simply has no title.
			if (mCursor != null) {
				mCursor.moveToFirst();
				String title = mCursor.getString(1);
				mBundle.putString(EXTRA_EXERCISE_TITLE, title);
				mCursor.close();
			} else
				LogUtil.i(TAG, "cursor is null... so miss sending title");

			/** puting the bundle to intent */
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	};

	/**
	 * Readable aliases for the booleans passed through the face-switch methods and held in
	 * status_turning_anim.
	 */
	private final static boolean TURN_TO_BACK_FACE = true;

	private final static boolean TURN_TO_FONT_FACE = false;

	private final static boolean TURNING_ANIM_PLAYING = true;

	private final static boolean TURNING_ANIM_STOP = false;

	/**
	 * Becomes true when a switch button is tapped and false only when the second half of the
	 * rotation ends, covering the whole flip.
	 */
	private boolean status_turning_anim = TURNING_ANIM_STOP;

	/**
	 * Shared by both switch buttons; the tapped view's id decides the direction.
	 */
	private final View.OnClickListener mSwitchMuscleFaceListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any view that is neither button leaves the face status as it was and still turns
			// toward the back face.
			boolean isTurnToBackFace = TURN_TO_BACK_FACE;
			// Set before the animation starts, so muscle taps that arrive during the flip are
			// ignored by onClick.
			status_turning_anim = TURNING_ANIM_PLAYING;

			/** change the face status (font or back ) */
			int id = v.getId();
			// The face status changes at tap time, before the figure has visibly turned, so taps
			// are matched to the new face once the flip ends.
			if (id == R.id.MuscleSwitchToBackImageView) {
				sMuscleFaceStatus = MUSCLE_FACE_BACK;
				isTurnToBackFace = TURN_TO_BACK_FACE;
			} else if (id == R.id.MuscleSwitchToFontImageView) {
				sMuscleFaceStatus = MUSCLE_FACE_FONT;
				isTurnToBackFace = TURN_TO_FONT_FACE;
			}

			/** show different face */
			switchMuscleFace(isTurnToBackFace, true);
		}
	};

	static {
		/** init muscle id search map */
		if (sFontMuscleImageResIds.length == sFontMuscleSearchIds.length) {
			// Pairs each front view id with the muscle id at the same index, so a tap on the
			// deltoids view later yields 2 and one on the soleus view yields 10.
			for (int i = 0; i < sFontMuscleImageResIds.length; i++) {
				sFontMuscleMap.put(sFontMuscleImageResIds[i],
						sFontMuscleSearchIds[i]);
			}
			// The back map is built under the same check, which compares only the two front
			// arrays.
			for (int i = 0; i < sBackMuscleImageResIds.length; i++) {
				sBackMuscleMap.put(sBackMuscleImageResIds[i],
						sBackMuscleSearchIds[i]);
			}
		} else
			Log.e(TAG,
					"the muscle two list length is not match, maybe invoke crash or exceptions");
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated first because init_setup looks up every view in it.
		this.setContentView(R.layout.exercise_libarary);
		super.onCreate(savedInstanceState);
		/** init context */
		mContext = this;

		// init_setup must run before init_show, since the finish message uses the list views and
		// listeners bound here.
		init_setup();
		sMuscleFaceStatus = MUSCLE_FACE_FONT;

		init_show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity forward and finishes the
		// activities above it in the task.
		switch (item.getItemId()) {
		case R.id.menu_jump_home_page:
			startActivity(new Intent(this, HomeActivity.class).setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		// An inflation failure is printed and swallowed, so the menu is still created, possibly
		// with no items.
		try {
			inflater.inflate(R.menu.menu_exercise, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	/*********************************************************************
	 * init functions *
	 * 
	 *********************************************************************/

	private void init_setup() {
		// All three tabs share mChannelChangeListener, which maps the tapped view's id to a
		// channel code.
		mByMuscleTextView = (TextView) findViewById(R.id.ExMuscleTextView);
		mByBodyPartTextView = (TextView) findViewById(R.id.ExBodyPartTextView);
		mByEquipmentTextView = (TextView) findViewById(R.id.ExEquipmentTextView);

		mByMuscleTextView.setOnClickListener(mChannelChangeListener);
		mByBodyPartTextView.setOnClickListener(mChannelChangeListener);
		mByEquipmentTextView.setOnClickListener(mChannelChangeListener);

		/** channel layouts */
		mMuscleChannelLayout = (RelativeLayout) findViewById(R.id.MuscleLayout);

		mBodyPartChannelLayout = (RelativeLayout) findViewById(R.id.BodypartLayout);

		// The muscle container below is looked up with the same id as mMuscleChannelLayout, so the
		// 3D rotation turns the whole muscle channel.
		mEquipmentChannelLayout = (RelativeLayout) findViewById(R.id.EquipmentLayout);

		/**************** Muscle *************************************/
		/** muscles container layout */
		mMuscleContainerLayout = (RelativeLayout) findViewById(R.id.MuscleLayout);

		/**
		 * front muscle names:[ Deltoids,Pectoralis,biceps_brachii,
		 * rectus_abdominis,obliques, quadriceps,soleus,gastrocnemius]
		 */
		mMuscle_02_deltoids = (ImageView) findViewById(R.id.muscle_deltoids_ImageView);
		// Each muscle image routes to this activity's onClick, which resolves its muscle id
		// through sFontMuscleMap or sBackMuscleMap.
		mMuscle_02_deltoids.setOnClickListener(this);

		mMuscle_03_pectoralis = (ImageView) findViewById(R.id.muscle_pectoralis_ImageView);
		mMuscle_03_pectoralis.setOnClickListener(this);

		mMuscle_04_biceps_brachii = (ImageView) findViewById(R.id.muscle_biceps_brachii_ImageView);
		mMuscle_04_biceps_brachii.setOnClickListener(this);

		mMuscle_05_rectus_abdominis = (ImageView) findViewById(R.id.muscle_rectus_abdominis_ImageView);
		mMuscle_05_rectus_abdominis.setOnClickListener(this);

		mMuscle_06_obliques = (ImageView) findViewById(R.id.muscle_obliques_ImageView);
		mMuscle_06_obliques.setOnClickListener(this);

		mMuscle_07_quadriceps = (ImageView) findViewById(R.id.muscle_quadriceps_ImageView);
		mMuscle_07_quadriceps.setOnClickListener(this);

		mMuscle_08_soleus = (ImageView) findViewById(R.id.muscle_soleus_ImageView);
		mMuscle_08_soleus.setOnClickListener(this);

		mMuscle_09_gastrocnemius = (ImageView) findViewById(R.id.muscle_gastrocnemius_ImageView);
		mMuscle_09_gastrocnemius.setOnClickListener(this);

		/**
		 * Back muscle names:[ trapezius,rotator cuff,triceps brachii,
		 * latissimus, infraspinatus, lower back,glute, hamstring]
		 */
		mMuscle_back_02_trapezius = (ImageView) findViewById(R.id.muscle_back_trapezius_ImageView);
		mMuscle_back_02_trapezius.setOnClickListener(this);

		mMuscle_back_03_rotator_cuff = (ImageView) findViewById(R.id.muscle_back_rotator_cuff_ImageView);
		mMuscle_back_03_rotator_cuff.setOnClickListener(this);

		mMuscle_back_04_triceps_brachii = (ImageView) findViewById(R.id.muscle_back_triceps_brachii_ImageView);
		mMuscle_back_04_triceps_brachii.setOnClickListener(this);

		mMuscle_back_05_latissimus = (ImageView) findViewById(R.id.muscle_back_latissimus_ImageView);
		mMuscle_back_05_latissimus.setOnClickListener(this);

		mMuscle_back_06_infraspinatus = (ImageView) findViewById(R.id.muscle_back_infraspinatus_ImageView);
		mMuscle_back_06_infraspinatus.setOnClickListener(this);

		mMuscle_back_07_lower_back = (ImageView) findViewById(R.id.muscle_back_lower_back_ImageView);
		mMuscle_back_07_lower_back.setOnClickListener(this);

		mMuscle_back_08_glute = (ImageView) findViewById(R.id.muscle_back_glute_ImageView);
		mMuscle_back_08_glute.setOnClickListener(this);

		mMuscle_back_09_hamstring = (ImageView) findViewById(R.id.muscle_back_hamstring_ImageView);
		mMuscle_back_09_hamstring.setOnClickListener(this);

		// The two switch buttons share mSwitchMuscleFaceListener; showCurrentMuscleFaceView keeps
		// only the button for the other face visible.
		mSwitchToBackImageView = (ImageView) findViewById(R.id.MuscleSwitchToBackImageView);
		mSwitchToBackImageView.setOnClickListener(mSwitchMuscleFaceListener);

		mSwitchToFontImageView = (ImageView) findViewById(R.id.MuscleSwitchToFontImageView);
		mSwitchToFontImageView.setOnClickListener(mSwitchMuscleFaceListener);

		mFontMuscleLayout = (LinearLayout) findViewById(R.id.FontMuscleLinearLayout);

		mBackMuscleLayout = (LinearLayout) findViewById(R.id.BackMuscleLinearLayout);

		/**************** Body Part **********************************/
		mBodyPartListView = (ListView) findViewById(R.id.BodyPartListView);
		// The same listener is set again when the adapter is attached after loading.
		mBodyPartListView.setOnItemClickListener(onBodyPartItemClickListener);

		/**************** Equipment **********************************/
		mEquipmentListView = (ListView) findViewById(R.id.EquipmentListView);
		// Also reset after loading, together with the equipment adapter.
		mEquipmentListView.setOnItemClickListener(onEquipmentItemClickListener);
	}

	private void init_show() {
		// Loading goes through the handler, so the dialog and thread start from a message on the
		// main looper instead of directly inside onCreate.
		loadDataHandler.sendEmptyMessage(MSG_WHAT_START_LOAD);
	}

	/*********************************************************************
	 * onclick listener functions *
	 * 
	 *********************************************************************/

	private final View.OnClickListener mChannelChangeListener = new View.OnClickListener() {

		// Resolves the tab to a channel code and lets switchToChannel redo every tab and layout at
		// once.
		@Override
		public void onClick(View v) {
			/** unknown views fall back to the muscle channel */
			int currentChannel = CHANNEL_MUSCLE;

			int id = v.getId();
			if (id == R.id.ExMuscleTextView) {
				currentChannel = CHANNEL_MUSCLE;
			} else if (id == R.id.ExBodyPartTextView) {
				currentChannel = CHANNEL_BODYPART;
			} else if (id == R.id.ExEquipmentTextView) {
				currentChannel = CHANNEL_EQUIPMENT;
			}

			switchToChannel(currentChannel);
		}
	};

	/**
	 * Launches the muscle kind of the second-level screen for the tapped image, but only when no
	 * face flip is running.
	 */
	@Override
	public void onClick(View v) {
		
		if(status_turning_anim == TURNING_ANIM_STOP){
		int muscleId;
		if (sMuscleFaceStatus == MUSCLE_FACE_FONT) {
			// The map for the current face is used; for example, with the back face shown, the
			// hamstring view maps to 13.
			muscleId = sFontMuscleMap.get(v.getId());
		} else
			muscleId = sBackMuscleMap.get(v.getId());

		Intent intent = new Intent().setClass(ExerciseLibraryActivity.this,
				ExerciseSecondLevelActivity.class);

		Bundle mBundle = new Bundle();
		mBundle.putInt(EXTRA_EXERCISE_KIND, EXTRA_EXERCISE_KIND_MUSCLE);

		/** putting the muscle id */
		mBundle.putInt(EXTRA_EXERCISE_MUSCLE_ID, muscleId);

		/*send title to next activity , optional*/
		Cursor mCursor = getContentResolver()
				.query(DatabaseProvider.CONTENT_URI_EXERCISE_MUSCLE,
						null,
						"_id=" + muscleId,
						null, null); 
		if (mCursor != null) {
			// The row count is checked before reading, and the missing id is logged when the table
			// has no matching row.
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				String title = mCursor.getString(1);
				mBundle.putString(EXTRA_EXERCISE_TITLE, title);
			} else {
				LogUtil.i(TAG,
						"The table CONTENT_URI_EXERCISE_MUSCLE is exist, but the data,"
								+ "which 's id = < "
								+ muscleId + " > is not find!!!");
			}
			mCursor.close();
		} else
			LogUtil.i(TAG, "cursor is null... so miss sending title");

		/** puting the bundle to intent */
		intent.putExtras(mBundle);
		startActivity(intent);
		}
	}

	/*********************************************************************
	 * private tools *
	 * 
	 *********************************************************************/

	private void showLoadingDataDialog() {
		// Posting to loadDataHandler puts the show on the main thread, and the dialog is
		// indeterminate and cannot be cancelled by the user.
		loadDataHandler.post(new Runnable() {

			@Override
			public void run() {
				CharSequence c = getText(R.string.load_data);
				// Kept in a static field so dismissLoadingDataDialog can reach it later.
				ExerciseLibraryActivity.mProgressDialog = ProgressDialog.show(
						ExerciseLibraryActivity.this, "", c, true, false);
			}
		});
	}

	private void dismissLoadingDataDialog() {
		// Both dialog runnables go to the same handler queue, so a show posted when loading starts
		// always runs before the dismiss posted when it finishes.
		loadDataHandler.post(new Runnable() {

			@Override
			public void run() {
				// The null check and the reset make a second dismissal, such as after a timeout,
				// do nothing.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					ExerciseLibraryActivity.mProgressDialog = null;
				}
			}
		});
	}

	/*********************************************************************
	 * gui functiones
	 *********************************************************************/
	private void switchToChannel(int Channel) {
		/** reset all channel tabs */
		mByMuscleTextView
				.setBackgroundResource(R.drawable.title_child_item_normal);
		mByBodyPartTextView
				.setBackgroundResource(R.drawable.title_child_item_normal);
		mByEquipmentTextView
				.setBackgroundResource(R.drawable.title_child_item_normal);

		/** gone */
		mMuscleChannelLayout.setVisibility(View.GONE);
		mBodyPartChannelLayout.setVisibility(View.GONE);
		mEquipmentChannelLayout.setVisibility(View.GONE);

		// Every tab is reset and every layout hidden first, so a value other than the three
		// channel codes leaves all of them hidden.
		switch (Channel) {
		case CHANNEL_MUSCLE: {
			mByMuscleTextView
					.setBackgroundResource(R.drawable.title_child_item_pressed);
			mMuscleChannelLayout.setVisibility(View.VISIBLE);
		}
			break;
		case CHANNEL_BODYPART: {
			mByBodyPartTextView
					.setBackgroundResource(R.drawable.title_child_item_pressed);
			mBodyPartChannelLayout.setVisibility(View.VISIBLE);
		}
			break;
		case CHANNEL_EQUIPMENT: {
			mByEquipmentTextView
					.setBackgroundResource(R.drawable.title_child_item_pressed);
			mEquipmentChannelLayout.setVisibility(View.VISIBLE);
		}
			break;
		}
	}

	/**
	 * Attached to the second half of the flip; clearing the flag at its end re-enables muscle
	 * taps.
	 */
	private final class DisplayNextViewListener implements
			Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			status_turning_anim = TURNING_ANIM_STOP;
		}

	}

	/**
	 * Muscle view face switching functions.
	 */

	private void switchMuscleFace(boolean isTurnToBackFace,
			boolean isApplyed3DAnimation) {
		// Without animation the faces swap at once; with it, the first half turns 0 to 90 degrees
		// and the swap happens when the figure is edge-on.
		if (isApplyed3DAnimation == false) {
			showCurrentMuscleFaceView(isTurnToBackFace);
		} else
			applyRotation(isTurnToBackFace, 0, 90);
	}

	/**
	 * Toggles four views together so the hidden face's switch button is the only one shown.
	 */
	private void showCurrentMuscleFaceView(boolean isTurnToBackFace) {
		/** if turn to back face */
		if (isTurnToBackFace == TURN_TO_BACK_FACE) {
			mFontMuscleLayout.setVisibility(View.GONE);
			mBackMuscleLayout.setVisibility(View.VISIBLE);
			mSwitchToBackImageView.setVisibility(View.GONE);
			mSwitchToFontImageView.setVisibility(View.VISIBLE);
		} else {
			mFontMuscleLayout.setVisibility(View.VISIBLE);
			mBackMuscleLayout.setVisibility(View.GONE);
			mSwitchToBackImageView.setVisibility(View.VISIBLE);
			mSwitchToFontImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the first half of the flip; the pivot is the container's centre measured now, so the
	 * container must already be laid out.
	 */
	private void applyRotation(boolean isTurnToBackFace, float start, float end) {
		// Find the center of image
		final float centerX = mMuscleContainerLayout.getWidth() / 2.0f;
		final float centerY = mMuscleContainerLayout.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		// Each half lasts 500 ms, about one second in all; fill-after keeps the figure at 90
		// degrees until the second half replaces this animation.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener carries the direction so the swap knows which face to show.
		rotation.setAnimationListener(new RemoveCurrentViewListener(
				isTurnToBackFace));

		mMuscleContainerLayout.startAnimation(rotation);
	}

	/**
	 * Hands the face swap and the second half to SwapViews once the first half ends.
	 */
	private final class RemoveCurrentViewListener implements
			Animation.AnimationListener {

		private final boolean isTurnToBack;

		private RemoveCurrentViewListener(boolean isTurnToBackFace) {
			isTurnToBack = isTurnToBackFace;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// Do nothing.
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting defers the swap to a later message on the view's queue instead of starting a
			// new animation inside the ending one's callback.
			mMuscleContainerLayout.post(new SwapViews(isTurnToBack));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// Do nothing.
		}
	}

	/**
	 * Shows the new face, then turns the container back from 90 to 0 degrees, decelerating, so the
	 * new face opens toward the viewer.
	 */
	private final class SwapViews implements Runnable {

		private final boolean isTurnToBack;

		public SwapViews(boolean isTurnToBackFace) {
			isTurnToBack = isTurnToBackFace;
		}

		@Override
		public void run() {
			final float centerX = mMuscleContainerLayout.getWidth() / 2.0f;
			final float centerY = mMuscleContainerLayout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			showCurrentMuscleFaceView(isTurnToBack);

			// Either direction gets the same 90 to 0 turn; only the face made visible above
			// differs.
			if (isTurnToBack) {
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false);
			} else {
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			// Ending this animation clears status_turning_anim and unblocks muscle taps.
			rotation.setAnimationListener(new DisplayNextViewListener());

			mMuscleContainerLayout.startAnimation(rotation);
		}
	}

	/*********************************************************************
	 * load data from the content provider
	 *********************************************************************/
	Thread loadDateThread = new Thread() {
		// Runs on a background thread: it clears and refills both lists, reading column 0 as id, 1
		// as name and 2 as thumbnail, with names capitalised through StringUtil. A Thread can be
		// started only once, so MSG_WHAT_START_LOAD must be handled only once per instance.
		@Override
		public void run() {
			if (bodypartInfos.size() != 0)
				bodypartInfos.clear();
			Cursor mCursor = getContentResolver().query(
					DatabaseProvider.CONTENT_URI_EXERCISE_CATALOGUE, null,
					null, null, null);

			if (mCursor != null) {
				mCursor.moveToFirst();
				do {
					GridItemInfo info = new GridItemInfo();
					info.setId(mCursor.getInt(0));
					info.setName(mCursor.getString(1));
					info.setThumbnail(mCursor.getString(2));
					info.setName(StringUtil
							.getCapitalizedTitleWords(info.getName()));
					bodypartInfos.add(info);
				} while (mCursor.moveToNext());

				mCursor.close();

			} else {
				LogUtil.i(TAG, "the curor is null...so miss show catalogue");
			}

			/**
			 * pepare the equipment information
			 */
			if (equipmentInfos.size() != 0)
				equipmentInfos.clear();
			// Equipment rows are ordered by _id ascending, while catalogue rows use the provider's
			// default order.
			mCursor = getContentResolver().query(
					DatabaseProvider.CONTENT_URI_EXERCISE_EQUIPMENT, null,
					null, null, "_id asc");
			if (mCursor != null) {
				mCursor.moveToFirst();
				do {
					GridItemInfo info = new GridItemInfo();
					info.setId(mCursor.getInt(0));
					info.setName(mCursor.getString(1));
					info.setThumbnail(mCursor.getString(2));
					info.setName(StringUtil
							.getCapitalizedTitleWords(info.getName()));
					equipmentInfos.add(info);
				} while (mCursor.moveToNext());
				mCursor.close();
			} else {
				LogUtil.i(TAG, "the curor is null...so miss show equipment");
			}

			super.run();
			// The finish message is sent only after both lists are filled, so the adapters are
			// built from complete lists.
			loadDataHandler.sendEmptyMessage(MSG_WHAT_FINISH_LOAD);
		}
	};

	/**
	 * What codes handled by loadDataHandler; START begins loading, FINISH attaches the data, and
	 * TIMEOUT shows a warning.
	 */
	private static final int MSG_WHAT_START_LOAD = 1;
	private static final int MSG_WHAT_FINISH_LOAD = 2;
	private static final int MSG_WHAT_TIMEOUT_LOAD = 3;

	/**
	 * Created while the activity is constructed, so it runs its messages on the main thread and
	 * can touch views and dialogs.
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
				// Removing pending TIMEOUT messages stops a late timeout from showing the warning
				// after the data has arrived.
				this.removeMessages(MSG_WHAT_TIMEOUT_LOAD);

				/** from the body part */
				ExerciseListAdapter mBodyPartListAdapter = new ExerciseListAdapter(
						mContext, bodypartInfos);
				mBodyPartListView.setAdapter(mBodyPartListAdapter);
				mBodyPartListView.setOnItemClickListener(onBodyPartItemClickListener);

				ExerciseListAdapter mEquipmentListAdapter = new ExerciseListAdapter(
						mContext, equipmentInfos);
				mEquipmentListView.setAdapter(mEquipmentListAdapter);
				mEquipmentListView.setOnItemClickListener(onEquipmentItemClickListener);
				break;
			case MSG_WHAT_TIMEOUT_LOAD:
				dismissLoadingDataDialog();
				Toast.makeText(mContext, getText(R.string.warning_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/*********************************************************************
	 * the equipment list view funcirons
	 *********************************************************************/
	ArrayList<GridItemInfo> equipmentInfos = new ArrayList<GridItemInfo>();

	private ListView mEquipmentListView;


	/**
	 * Opens the equipment kind of the second-level screen for the tapped row, sending its id and
	 * title.
	 */
	private final AdapterView.OnItemClickListener onEquipmentItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// As with catalogue rows, the id is the row position plus one, so the third row
			// (position 2) sends equipment_id 3.
			int exerciseEquipmentId = position + 1;

			Intent intent = new Intent().setClass(ExerciseLibraryActivity.this,
					ExerciseSecondLevelActivity.class);

			Bundle mBundle = new Bundle();

			/**
			 * putting the exercise equipment id, and the exercise kind is
			 * equipment, for ExerciseSecondLevelActivity
			 */
			mBundle.putInt(EXTRA_EXERCISE_KIND, EXTRA_EXERCISE_KIND_EQUIPMENT);
			mBundle.putInt(EXTRA_EXERCISE_EQUIPMENT_ID, exerciseEquipmentId);
			/** send title to next activity */
			Cursor mCursor = getContentResolver().query(
					DatabaseProvider.CONTENT_URI_EXERCISE_EQUIPMENT, null,
					"_id=" + exerciseEquipmentId, null, null);
			// Column 1 of the first matching row becomes the title; a null cursor leaves the title
			// out.
			if (mCursor != null) {
				mCursor.moveToFirst();
				String title = mCursor.getString(1);
				mBundle.putString(EXTRA_EXERCISE_TITLE, title);
				mCursor.close();
			} else
				LogUtil.i(TAG, "cursor is null... so miss sending title");
			/** puting the bundle to intent */
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	};

	private String clickItemString;

}
