/*
 * Records one workout log entry for a given exercise. It looks up the exercise name from the id
 * passed in the launching Intent, lets the user type weight, repetitions and a note and toggle kg
 * or lbs, then saves through CustomTableManager. init_setup must run before any click, because it
 * both loads exerciseName and binds the views and listeners that onClick and InsertNewLog read.
 * Saving first checks today's entry count against a daily cap, then validates the inputs with
 * checkEditTextInput, whose numeric code selects either the insert or a warning toast.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.data.FitnessData;
import com.drasato.health.gofitness.data.FitnessLogItem;
import com.drasato.health.gofitness.provider.CustomTableManager;
import com.drasato.health.gofitness.provider.DatabaseProvider;
import com.drasato.health.gofitness.util.LogUtil;
import com.drasato.health.gofitness.util.ToastUtil;

public class LogActivity extends Activity implements View.OnClickListener {
	
	private final String TAG = "LogActivity";
	private Context mContext;                
	/**
	 * Read from the launching extras; Bundle.getInt gives 0 when the key is absent.
	 */
	private int exerciseId;
	/**
	 * Stays null when no exercise row matches, and is stored as-is in the log item.
	 */
	private String exerciseName;
	private EditText mWeightEditText;
	private ImageView mWeightUnitImageView;
	private EditText mRepeatEditText;
	private EditText mNoteEditText;
	private ImageView mConfirmImageView;
	private ImageView mCancelImageView;
	/**
	 * Currently selected unit, starting in kilograms; it drives both the minimum-weight check and
	 * the unit text saved with the entry.
	 */
	int mWeightUnit = FitnessData.UNIT_WEIGHT_KG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.log);
		super.onCreate(savedInstanceState);
		mContext = this;
		init_setup();
		init_show();
	}

	/**
	 * The exercise name is read from column index 1 of the matching row; with a null projection
	 * this depends on the column order of that table.
	 */
	private void init_setup() {
		Bundle b = getIntent().getExtras();
		// The extras key must match, character for character, the one the launching screen used.
		exerciseId = b.getInt("exercieId");
		Cursor find_cur = this.getContentResolver().query(
				DatabaseProvider.CONTENT_URI_EXERCISE, null,
				"_id=" + exerciseId, null, null);
		if (find_cur != null) {
			find_cur.moveToFirst();
			if (find_cur.getCount() > 0) {
				exerciseName = find_cur.getString(1);
				LogUtil.w(TAG, "exerciseName = "+exerciseName);
			} else {
				LogUtil.w(TAG, "exerciseName = "+exerciseName);
			}
			find_cur.close();
		}
		
		mWeightEditText = (EditText) findViewById(R.id.LogWeightEditText);
		mWeightUnitImageView = (ImageView) findViewById(R.id.LogWeightUnitImageView);
		mWeightUnitImageView.setOnClickListener(this);
		mRepeatEditText = (EditText) findViewById(R.id.LogRepetitionEditText);
		mNoteEditText = (EditText) findViewById(R.id.LogNoteEditText);
		mConfirmImageView = (ImageView) findViewById(R.id.LogConfirmImageView);
		mConfirmImageView.setOnClickListener(this);
		mCancelImageView = (ImageView) findViewById(R.id.LogCancelImageView);
		mCancelImageView.setOnClickListener(this);
	}

	private void init_show() {
	}

	// Menu START
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_jump_home_page:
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
		MenuInflater menuInflater = this.getMenuInflater();
		try {
			menuInflater.inflate(R.menu.menu_exercise, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	// Menu END

	// Click START
	@Override
	public void onClick(View view) {
		// The unit image flips between kg and lbs and swaps its background to match; the typed
		// weight is not converted.
		switch (view.getId()) {
		case R.id.LogWeightUnitImageView:
			if (mWeightUnit == FitnessData.UNIT_WEIGHT_KG) {
				mWeightUnit = FitnessData.UNIT_WEIGHT_LBS;
				mWeightUnitImageView.setBackgroundResource(R.drawable.log_unit_lbs);
			} else {
				mWeightUnit = FitnessData.UNIT_WEIGHT_KG;
				mWeightUnitImageView.setBackgroundResource(R.drawable.log_unit_kg);
			}
			break;
		case R.id.LogConfirmImageView:
			InsertNewLog();
			break;
		case R.id.LogCancelImageView:
			finish();
			break;

		default:
			break;
		}
	}
	// Click END
	
	private void InsertNewLog() {
		// Log dates are stored as Julian day numbers in local time, so all entries made between
		// two local midnights share one value and can be counted per day.
		Time now = new Time();
		now.set(System.currentTimeMillis());
		// currentDay in JulianDay
		int currentDay = Time.getJulianDay(now.toMillis(true), now.gmtoff);
		// Total log amount today
		int todayCount = CustomTableManager.getInstance(mContext).queryFitnessLogAmountByDate(currentDay);
		// Can insert
		if (todayCount < FitnessData.LOG_MAX_IN_DAY) {
			LogUtil.i(TAG, "today's count = "+todayCount+" not max, can insert");
			// Validation runs only after the daily cap passes, so a full day shows the cap warning
			// even when the input is invalid.
			int inputCheckResult = checkEditTextInput();
			LogUtil.i(TAG, "checkEditTextInput result = "+inputCheckResult);
			switch (inputCheckResult) {
			case 0:
				// InsertNewLog
				String weight = mWeightEditText.getText().toString();
				// The unit is saved as the text kg or lbs, taken from mWeightUnit at save time,
				// while the weight is kept as the typed string.
				String unit = "kg";
				if (mWeightUnit == FitnessData.UNIT_WEIGHT_LBS) {
					unit = "lbs";
				}
				int rep = Integer.parseInt(mRepeatEditText.getText().toString());
				String note = mNoteEditText.getText().toString();
				
				FitnessLogItem item = new FitnessLogItem();
				item.setExId(exerciseId);
				item.setExName(exerciseName);
				item.setWeight(weight);
				item.setUnit(unit);
				item.setRep(rep);
				item.setNote(note);
				item.setDate(currentDay);
				// The screen finishes only on this success path; every warning path leaves the
				// form open for correction.
				CustomTableManager.getInstance(mContext).insertFitnessLog(item);
				Toast.makeText(mContext, getString(R.string.warning_log_add_success), Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				// warning : error input exists
				Toast.makeText(mContext, getString(R.string.warning_log_empty_input_error), Toast.LENGTH_SHORT).show();
				break;
			// A below-minimum weight keeps the form open without any message.
			case 4:
				break;
			case 5:
				// warning : weight value max error
				if (mWeightUnit == FitnessData.UNIT_WEIGHT_KG) {
					// reset to the max kg value
					mWeightEditText.setText(FitnessData.CONST_LOG_WEIGHT_KG_MAX.toString());
					Toast.makeText(mContext, getString(R.string.warning_log_weight_value_max_error)+
							FitnessData.CONST_LOG_WEIGHT_KG_MIN+"~"+FitnessData.CONST_LOG_WEIGHT_KG_MAX,
							Toast.LENGTH_SHORT).show();
				} else {
					// reset to the max lbs value
					mWeightEditText.setText(FitnessData.CONST_LOG_WEIGHT_LBS_MAX.toString());
					Toast.makeText(mContext, getString(R.string.warning_log_weight_value_max_error)+
							FitnessData.CONST_LOG_WEIGHT_LBS_MIN+"~"+FitnessData.CONST_LOG_WEIGHT_LBS_MAX,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 6:
				// repeat value max error
				// reset to the max repeat value
				mRepeatEditText.setText(FitnessData.CONST_LOG_REP_MAX.toString());
				Toast.makeText(mContext, getString(R.string.warning_log_repeat_value_max_error)+
						FitnessData.CONST_LOG_REP_MIN+"~"+FitnessData.CONST_LOG_REP_MAX,
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				// warning : ' can't be inserted
				Toast.makeText(mContext, getString(R.string.warning_log_note_input_error), Toast.LENGTH_SHORT).show();
				break;
				
			// Any other code is shown raw as a toast.
			default:
				ToastUtil.show(mContext, ""+inputCheckResult, ToastUtil.SHORT);
				break;
			}
		} else {
			// warning : today exercise log count full
			Toast.makeText(mContext, getString(R.string.warning_today_log_count_max), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Checks run in sequence, and a later match overwrites result, so an empty repetition field
	 * together with a too-small weight reports 4, not 1. Example: in kg mode, a weight below
	 * CONST_LOG_WEIGHT_KG_MIN gives 4, above CONST_LOG_WEIGHT_KG_MAX gives 5, more repetitions
	 * than CONST_LOG_REP_MAX give 6, and a note with a quote gives 7; otherwise both fields filled
	 * give 0.
	 */
	private int checkEditTextInput() {
		String weight =  mWeightEditText.getText().toString();
		String repeat = mRepeatEditText.getText().toString();
		String note = mNoteEditText.getText().toString();
		
		int result = 0;
		// 0 : succeed insert
		// 1 : warning : error input exists
		// 4 : warning : weight value min error
		// 5 : warning : weight value max error
		// 6 : warning : repeat value max error
		// 7 : warning : ' can't be inserted
		
		// 1
		if(weight.equals("") || repeat.equals("")){
			result = 1;
		}
		
		// 4
		if(!weight.equals("")){
			float weightValue;
			try {
				weightValue = Float.parseFloat(weight);
			} catch (NumberFormatException e) {
				// a lone "." is no number: warned as error input
				return 1;
			}
			// The minimum compared depends on the unit currently selected, so the same number can
			// pass in one unit and fail in the other.
			if(mWeightUnit == FitnessData.UNIT_WEIGHT_KG){
				if(weightValue < FitnessData.CONST_LOG_WEIGHT_KG_MIN){
					result = 4;
				}
			}else{
				if(weightValue < FitnessData.CONST_LOG_WEIGHT_LBS_MIN){
					result = 4;
				}
			}
		}
		// 5, 6 : above the maximum of the selected unit, or too many repetitions
		if(result == 0){
			float weightMax = mWeightUnit == FitnessData.UNIT_WEIGHT_KG
					? FitnessData.CONST_LOG_WEIGHT_KG_MAX : FitnessData.CONST_LOG_WEIGHT_LBS_MAX;
			if(Float.parseFloat(weight) > weightMax){
				result = 5;
			}else if(Double.parseDouble(repeat) > FitnessData.CONST_LOG_REP_MAX){
				result = 6;
			}
		}
		// 7
		if(!note.equals("")){
			if(note.contains("'"))	result = 7;
		}
		
		return result;
	}

}
