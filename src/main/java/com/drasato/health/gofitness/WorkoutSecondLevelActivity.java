/*
 * Builds a workout's detail screen from content-provider rows. init_setup reads the workout's
 * summary, information and equipment text, then reads its circuit rows in _index order and
 * flattens them into one list where ATTR_CIRCUIT marks a circuit header and ATTR_EXERCISE an
 * exercise.
 * Exercises whose thumbnail is missing or has no matching drawable are dropped, and the rest get
 * display names. The list then becomes views appended in order to one parent layout: each header
 * has an image that toggles its description, and each exercise row opens the exercise detail
 * screen with its id and name.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.data.InfoTag;
import com.drasato.health.gofitness.data.WorkoutCircuitInfo;
import com.drasato.health.gofitness.provider.AppUtil;
import com.drasato.health.gofitness.provider.DatabaseProvider;
import com.drasato.health.gofitness.util.LogUtil;
import com.drasato.health.gofitness.util.StringUtil;
import com.drasato.health.gofitness.util.ToastUtil;

import java.util.ArrayList;

public class WorkoutSecondLevelActivity extends Activity {
	private final String TAG = "WorkoutSecondLevelActivity";
	private TextView mSecondLevelTitleTextView;
	private LinearLayout mSecondParentLinearLayout;

	private Context mContext;
	
	final String EXERCISE_HEAD_REP = "Reps: ";
	final String EXERCISE_HEAD_PROG_INFO = "Program Information: ";
	final String EXERCISE_HEAD_TIME_REQUIRE = "Time Requirements: ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.workout_second_level);
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		init_setup();
		init_show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_jump_home_page:
			Intent it = new Intent(WorkoutSecondLevelActivity.this, HomeActivity.class);
			// CLEAR_TOP finishes the activities stacked above an existing HomeActivity instance,
			// so going home unwinds the back stack instead of growing it.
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
		// A failed inflate is only printed, leaving the menu without the home item while the
		// screen still opens.
		try {
			menuInflater.inflate(R.menu.menu_exercise, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	private void init_setup() {

		// 初始化变量
		mSecondLevelTitleTextView = (TextView) findViewById(R.id.second_level_textView);
		mSecondParentLinearLayout = (LinearLayout) findViewById(R.id.secondLevelParentLinearLayout);
		
		// 接受上一个Activity传来的值
		Bundle extras = getIntent().getExtras();
		// Both extras come from the launching screen; the id selects the workout row and all of
		// its circuit rows below.
		mSecondLevelTitleTextView.setText(extras.getString("workoutName"));
		int workout_id = extras.getInt("workoutId");
		
		String summaryString = null;
		String informationString = null;
		String requipmentString = null;

		
		// The numeric id is concatenated into the selection and a null projection returns every
		// column, so the positional indexes below depend on the table's column order.
		Cursor workoutCursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_WORKOUT, null, "_id=" + workout_id, null, null);
		
		if (workoutCursor != null) {
			workoutCursor.moveToFirst();
			if (workoutCursor.getCount() > 0) {
				// Columns 3, 4 and 5 hold the summary, information and equipment text; if no row
				// matches, the three strings stay null and the text views show nothing.
				summaryString = workoutCursor.getString(3);
				informationString = workoutCursor.getString(4);
				requipmentString = workoutCursor.getString(5);
			}
			workoutCursor.close();
		}
		
		ArrayList<WorkoutCircuitInfo> circuitInfoList = new ArrayList<WorkoutCircuitInfo>();
		Cursor circuitCursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_WORKOUT_CIRCUIT, null, "workout_id=" + workout_id, null, "_index asc");

		if (circuitCursor != null && circuitCursor.getCount() == 0) {
			circuitCursor.close();
		} else if (circuitCursor != null){
			// 第一次填充
			circuitCursor.moveToFirst();
			// The first header is made before the loop from the first row, so its description is
			// that row's column 6; lastCircuit is the running header number.
			int lastCircuit = 1;
			WorkoutCircuitInfo workoutCircuitInfo = new WorkoutCircuitInfo();
			workoutCircuitInfo.setAttr(WorkoutCircuitInfo.ATTR_CIRCUIT);
			workoutCircuitInfo.setExerciseName("Circuit " + lastCircuit);
			workoutCircuitInfo.setCircuitDescription(circuitCursor.getString(6));
			circuitInfoList.add(workoutCircuitInfo);
			
			// 剩余对象的填充
			do {
				// Column 5 is the row's circuit number. When it differs from the counter, a new
				// header is added, numbered by adding one to the counter, with that row's
				// description. Example: circuit values 1,1,2,2,3 give Circuit 1 before row one,
				// Circuit 2 before row three and Circuit 3 before row five.
				if (lastCircuit != circuitCursor.getInt(5)) {
					lastCircuit++;
					WorkoutCircuitInfo nextCircuitInfo = new WorkoutCircuitInfo();
					nextCircuitInfo.setAttr(WorkoutCircuitInfo.ATTR_CIRCUIT);
					nextCircuitInfo.setExerciseName("Circuit " + lastCircuit);
					nextCircuitInfo.setCircuitDescription(circuitCursor.getString(6));
					circuitInfoList.add(nextCircuitInfo);
				}

				// 添加每个circut中的运动项
				WorkoutCircuitInfo exerciseInfo = new WorkoutCircuitInfo();
				// Every row also becomes an exercise entry holding the exercise id (column 1),
				// repeat text (column 2) and rest text (column 3); its name is filled in by the
				// next loop.
				exerciseInfo.setAttr(WorkoutCircuitInfo.ATTR_EXERCISE);
				exerciseInfo.setExerciseId(circuitCursor.getInt(1));
				exerciseInfo.setExerciseRepeat(circuitCursor.getString(2));
				exerciseInfo.setExerciseRestTime(circuitCursor.getString(3));
				circuitInfoList.add(exerciseInfo);
				
			} while (circuitCursor.moveToNext());
			
			circuitCursor.close();
		}
		
		Cursor cursor;
		// Only exercise entries are checked against the exercise table; headers are kept as they
		// are.
		for (int i = 0; i < circuitInfoList.size(); i++) {
			if (circuitInfoList.get(i).getAttr() != WorkoutCircuitInfo.ATTR_CIRCUIT) {
				cursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_EXERCISE, null, "_id=" + circuitInfoList.get(i).getExerciseId(), null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					
					// 添加exercise名称时，使用此代码，根据thumbnail来查找exercise图片
					String thumbnailName = cursor.getString(5);
					// Column 5 of the exercise row is the thumbnail name; without one the exercise
					// cannot get an image, so it is dropped.
					if (thumbnailName == null) {
						LogUtil.e(TAG, "null(thumbnailName) : id = " + circuitInfoList.get(i).getExerciseId());
						// Removing shifts later entries left, so i steps back to look at the same
						// index again. Example: in [header, A, B], removing A at index 1 sets i to
						// 0, and the loop's increment returns it to 1, now holding B.
						circuitInfoList.remove(i);
						i--;
					} else {
						// A lookup result of 0 means no drawable matched the name, and the
						// exercise is dropped the same way.
						if (AppUtil.findIdByName(mContext, thumbnailName) == 0) {
							circuitInfoList.remove(i);
							i--;
						} else {
							// 设置运动的名称
							circuitInfoList.get(i).setExerciseName(StringUtil.getCapitalizedTitleWords(cursor.getString(1)));
						}
					}
					cursor.close();
				} else {
					// A null cursor leaves the entry with no name, so the drawing loop later skips
					// it.
					LogUtil.i(TAG, "cursor null... workout send level miss find,please check database.");
				}
			}
		}
			
		ImageView introductionImageView;
		RelativeLayout ExCircuitItemLayout;
		
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		
		LinearLayout WorkoutDescriptionLayout = (LinearLayout)mInflater.inflate(R.layout.workout_description_layout, null);

		TextView SummaryTextView =   (TextView)WorkoutDescriptionLayout.findViewById(R.id.SummaryTextView);
		TextView InforDetialTextView = (TextView)WorkoutDescriptionLayout.findViewById(R.id.InformationDetailTextView);		
		TextView RequipmentDetailTextView = (TextView)WorkoutDescriptionLayout.findViewById(R.id.RequipmentDetailTextView);
		
		SummaryTextView.setText(summaryString);
		InforDetialTextView.setText(informationString);
		RequipmentDetailTextView.setText(requipmentString);
		
		mSecondParentLinearLayout.addView(WorkoutDescriptionLayout);
		
		// Entries are drawn in list order, so each exercise appears under the header that preceded
		// it in the circuit rows.
		for (WorkoutCircuitInfo listItemInfo : circuitInfoList) {
			if (listItemInfo.getAttr() == WorkoutCircuitInfo.ATTR_CIRCUIT) {
				// 每一个Circut的说明文字
				TextView circuitDescription = new TextView(mContext);
				circuitDescription.setText(listItemInfo.getCircuitDescription());
				circuitDescription.setTextSize(14);
				circuitDescription.setTextColor(Color.WHITE);
				circuitDescription.setBackgroundResource(R.drawable.image_alpha_null);
				circuitDescription.setPadding(20, 10, 20, 10);
				// Descriptions start hidden; the header's listener, whose flag starts false, shows
				// them on the first tap.
				circuitDescription.setVisibility(View.GONE);

				ExCircuitItemLayout = (RelativeLayout)mInflater.inflate(R.layout.workout_circuit_title_item, null);

				TextView circuitTitleTextView = (TextView)ExCircuitItemLayout.findViewById(R.id.CircuitTitleTextView);
				circuitTitleTextView.setText(listItemInfo.getExerciseName());

				cursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_EXERCISE, null, "_id=" + listItemInfo.getExerciseId(), null, null);
				if (cursor != null) {
					cursor.close();
				}
				
				introductionImageView = (ImageView) ExCircuitItemLayout.findViewById(R.id.CircuitIntroductionImageView);
				// Each header gets its own listener holding its own image and description, so
				// circuits toggle independently.
				introductionImageView.setOnClickListener(new DisplayCircuitBarStatueListener(introductionImageView, circuitDescription));
				
				// The header is added just before its description so the description opens
				// directly beneath it.
				mSecondParentLinearLayout.addView(ExCircuitItemLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				mSecondParentLinearLayout.addView(circuitDescription, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				// 设置每个circuit运动内容的名称
				String exerciseName = listItemInfo.getExerciseName();
				// Only exercises that passed the thumbnail check carry a name; any other entry is
				// not drawn.
				if (exerciseName != null) {
					
					TextView infoTextView = new TextView(mContext);
					infoTextView.setText(exerciseName);
					infoTextView.setTextSize(16);
					infoTextView.setTypeface(Typeface.DEFAULT_BOLD);
					infoTextView.setPadding(30, 5, 80, 5);
					infoTextView.setLines(2);
					infoTextView.setBackgroundResource(R.drawable.workout_circuit_bar_selector);
					
					RelativeLayout ExItemLayout = (RelativeLayout)mInflater.inflate(R.layout.workout_circuit_exercise_item, null);

					
					ImageView exImage = (ImageView)ExItemLayout.findViewById(R.id.ExImageView);
					// 查询几个运动，并设置图片及动作名称
					cursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_EXERCISE, null, "_id=" + listItemInfo.getExerciseId(), null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						
						// 根据thumbnail来查找exercise图片
						int resId = AppUtil.findIdByName(mContext, cursor.getString(5));
						exImage.setImageResource(resId);
						cursor.close();
					}
					
					TextView exTitle = (TextView)ExItemLayout.findViewById(R.id.ExTextView);
					exTitle.setText(listItemInfo.getExerciseName());
					
					TextView exRep = (TextView)ExItemLayout.findViewById(R.id.ExRepTextView);
					StringBuilder exRepStringBuilder = new StringBuilder();
					// The repeat line is the Reps: prefix followed by the stored repeat text, so a
					// repeat value of 12 shows Reps: 12.
					exRepStringBuilder.append(EXERCISE_HEAD_REP).append(listItemInfo.getExerciseRepeat());
					exRep.setText(exRepStringBuilder.toString());
					
					TextView exRest = (TextView)ExItemLayout.findViewById(R.id.ExRestTextView);
					exRest.setText(listItemInfo.getExerciseRestTime());

					// The id and name travel in the view's tag, so the click code reads them from
					// whichever row was tapped.
					InfoTag infoTag = new InfoTag(listItemInfo.getExerciseId(), listItemInfo.getExerciseName());
					ExItemLayout.setTag(infoTag);
					
					ExItemLayout.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							InfoTag tag = (InfoTag)v.getTag();
							int id = tag.getId();
							String name = tag.getName();
							LogUtil.i(TAG, "click ...and Tag: "+id);
							
							ToastUtil.show(mContext, "exercise second level : tag.getId()即 excise_id  = "+id,ToastUtil.SHORT);
							startExerciseDetailActivity(id,name);
						}
					});
					
					mSecondParentLinearLayout.addView(ExItemLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				}
			}
		}
		
	}
	private void init_show() {
		
	}

	/**
	 * Passes the id and name under the keys exercieId and exerciseName; the detail screen has to
	 * read those exact spellings.
	 */
	private void startExerciseDetailActivity(int id, String name) {
		Intent it = new Intent().setClass(WorkoutSecondLevelActivity.this, ExerciseDetailActivity.class);
		Bundle extras = new Bundle();
		extras.putInt("exercieId", id);
		extras.putString("exerciseName", name);
		it.putExtras(extras);
		startActivity(it);
	}

	/**
	 * Toggles one circuit's description between hidden and shown and swaps the header image
	 * between the closed and open selectors; isPopup holds the current state and starts false to
	 * match the hidden description.
	 */
	private class DisplayCircuitBarStatueListener implements View.OnClickListener {
		private boolean isPopup = false;
		private final ImageView childImageView;
		private final TextView chidlTextView;

		public DisplayCircuitBarStatueListener(ImageView infoImageView, TextView descTextView) {
			childImageView = infoImageView;
			chidlTextView = descTextView;
		}

		@Override
		public void onClick(View v) {
			if (isPopup) {
				isPopup = false;
				childImageView.setBackgroundResource(R.drawable.workout_circuit_introduction_closed_selector);
				chidlTextView.setVisibility(View.GONE);
			} else {
				isPopup = true;
				childImageView.setBackgroundResource(R.drawable.workout_circuit_introduction_open_selector);
				chidlTextView.setVisibility(View.VISIBLE);
			}
		}
	}
}
