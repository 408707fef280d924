/*
 * Takes height and weight in metric or imperial units, checks their ranges, computes a body mass
 * index and offers to save it as today's log through CustomTableManager. Tab changes set the unit
 * strings that checkParamIegal and saveResult read. A calculate click runs checkParamIegal, then
 * caculateBMI, which parses the fields again and calls saveResult to show the result dialog.
 * Saving either inserts a row or overwrites the row with today's date. It also sets mSavedFlag, so
 * the next graph launch clears activities above BMIGraphActivity.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.data.BMIItem;
import com.drasato.health.gofitness.provider.CustomTableManager;
import com.drasato.health.gofitness.provider.CustomTableProvider;
import com.drasato.health.gofitness.util.ITabChangedListener;
import com.drasato.health.gofitness.util.LogUtil;
import com.drasato.health.gofitness.util.TabView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BMIActivity extends Activity implements View.OnClickListener,
		ITabChangedListener {

	private final String TAG = "BMIActivity";

	/**
	 * Unit strings are also appended to the stored height and weight, e.g. "170.0cm" or
	 * "154.0lbs".
	 */
	private final String CONST_UNIT_CM = "cm";
	private final String CONST_UNIT_INCH = "inch";
	private final String CONST_UNIT_KG = "kg";
	private final String CONST_UNIT_LBS = "lbs";

	private ImageButton mCaculatteImageButton;
	private ImageView mShowGraphImageView;

	private EditText mHeightEditText;
	private EditText mWeightEditText;

	/**
	 * Assigned only in onSelectedChanged; the unit comparisons call equals on them, so they must
	 * be set before a calculation.
	 */
	private String mHeightUnit;
	private String mWeightUnit;

	private TabView mTabHeight;
	private TabView mTabWeight;

	private Context mContext;
	private AlertDialog mSaveDialog;

	/**
	 * Raw values as typed, in whichever unit the tabs show; set by checkParamIegal and again by
	 * caculateBMI.
	 */
	private float mHeight;
	private float height;
	private float mWeight;
	private float weight;

	/**
	 * True after a successful save until showBMIgraph reads and resets it.
	 */
	private boolean mSavedFlag;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.bmi);
		super.onCreate(savedInstanceState);
		mContext = this;
		init_setup();
		init_show();
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.e(TAG, "OnOptionsItemSelected");
		switch (item.getItemId()) {
		case R.id.menu_jump_home_page:
			LogUtil.statue();
			LogUtil.e(TAG, "menu_jump_home_page");
			Intent intent = new Intent(this, HomeActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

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

	private void init_setup() {
		mCaculatteImageButton = (ImageButton) findViewById(R.id.bmiCaculateImageButton);
		mCaculatteImageButton.setOnClickListener(this);

		mShowGraphImageView = (ImageView) findViewById(R.id.bmiShowGraphImageView);
		mShowGraphImageView.setOnClickListener(this);

		mHeightEditText = (EditText) findViewById(R.id.bmiHeightEditText);
		mWeightEditText = (EditText) findViewById(R.id.bmiWeightEditText);

		mTabHeight = (TabView) findViewById(R.id.tabHeight);
		mTabHeight.setTabChangedListener(this);
		// In onSelectedChanged, index 0 maps to cm here and to kg for the weight tab.
		mTabHeight.setSelectedIndex(0);

		mTabWeight = (TabView) findViewById(R.id.tabWeight);
		mTabWeight.setTabChangedListener(this);
		mTabWeight.setSelectedIndex(0);

		mSavedFlag = false;
	}

	private void init_show() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bmiCaculateImageButton:
			// Status codes: 0 valid, 1 empty or not a number, 2 and 3 height too small or large, 4
			// and 5 weight too small or large. Each nonzero code shows its own toast.
			int status = checkParamIegal();
			if (0 == status) {
				caculateBMI();
			} else {
				if (1 == status) {
					Toast.makeText(mContext,
							getText(R.string.warning_bmi_input_invalid),
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (2 == status) {
					Toast.makeText(mContext,
							getText(R.string.warning_bmi_input_height_too_small),
							Toast.LENGTH_LONG).show();
					break;
				}
				if (3 == status) {
					Toast.makeText(mContext,
							getText(R.string.warning_bmi_input_height_too_large),
							Toast.LENGTH_LONG).show();
					break;
				}
				if (4 == status) {
					Toast.makeText(mContext,
							getText(R.string.warning_bmi_input_weight_too_small),
							Toast.LENGTH_LONG).show();
					break;
				}
				if (5 == status) {
					Toast.makeText(mContext,
							getText(R.string.warning_bmi_input_weight_too_large),
							Toast.LENGTH_LONG).show();
					break;
				}
			}
			break;
		case R.id.bmiShowGraphImageView:
			showBMIgraph();
			break;
		}
	}

	/**
	 * Any view other than tabHeight is taken as the weight tab; label 0 is the metric unit and any
	 * other label the imperial one.
	 */
	public void onSelectedChanged(View v, int oldLabel, int newLabel) {
		int id = v.getId();

		if (R.id.tabHeight == id) {
			if (0 == newLabel) {
				mHeightUnit = CONST_UNIT_CM;
			} else {
				mHeightUnit = CONST_UNIT_INCH;
			}
		} else {
			if (0 == newLabel) {
				mWeightUnit = CONST_UNIT_KG;
			} else {
				mWeightUnit = CONST_UNIT_LBS;
			}
		}
	}

	/**
	 * Converts to metres and kilograms, classifies the BMI and shows a dialog with the value and
	 * its category. It returns category 1 to 4, or -1 when bmi is zero, negative or NaN; in that
	 * case no dialog is shown. Example: 170 cm and 70 kg give 1.7 m, and 70 / 2.89 ≈ 24.22,
	 * category 2.
	 */
	private int saveResult() {
		int result = -1;
		String bmi_state = null;
		float heightInMeter = 0;
		if (mHeightUnit.equals(CONST_UNIT_CM)) {
			heightInMeter = mHeight / 100;
		} else if (mHeightUnit.equals(CONST_UNIT_INCH)) {
			// One inch is 0.0254 m, so 67 inch give 1.7018 m.
			heightInMeter = mHeight * 0.0254f;
		}
		// mWeight maybe in pound unit , need to transform to kg unit.
		float weightInKg;
		if (mWeightUnit.equals(CONST_UNIT_KG)) {
			weightInKg = mWeight;
		} else {
			// 0.4536 kg per pound, so 154 lbs give about 69.85 kg.
			weightInKg = mWeight * 0.4536f;
		}
		float bmi = weightInKg / (heightInMeter * heightInMeter);
		if (bmi < 18.5f && bmi > 0) {
			result = 1;
			bmi_state = getResources().getString(R.string.bmi_under_weight);
		} else if (bmi >= 18.5f && bmi < 24.9f) {
			result = 2;
			bmi_state = getResources().getString(R.string.bmi_normail_weight);
		} else if (bmi >= 24.9f && bmi < 30.0f) {
			result = 3;
			bmi_state = getResources().getString(R.string.bmi_over_weight);
		} else if (bmi >= 30.0f) {
			result = 4;
			bmi_state = getResources().getString(R.string.bmi_obesity);
		}

		if (-1 != result) {
			String temp = String.valueOf(bmi);
			String bmiString;
			// The float text is cut to five characters for display and storage, so "24.221453"
			// becomes "24.22".
			if (temp.length() > 5) {
				bmiString = temp.substring(0, 5);
			} else {
				bmiString = temp;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The yyyy-MM-dd string ties the log to a calendar day and is taken when the dialog
			// opens; existsTodayLog and updateBMIByDate both match on it.
			final String dateString = sdf.format(new Date());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.bmi_dialog_title);
			String msg = new StringBuilder(bmiString).append("\n")
					.append(bmi_state).toString();
			builder.setMessage(msg);
			builder.setPositiveButton(R.string.save,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// mSaveDialog is assigned from builder.show() below, which returns
							// before any button can be pressed.
							mSaveDialog.dismiss();

							// check whether exists today's bmi log already
							if (existsTodayLog(dateString)) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										mContext);
								builder.setTitle(R.string.warning);
								builder
										.setIcon(R.drawable.ic_menu_info_details);
								builder.setMessage(R.string.bmi_log_exist);
								builder.setPositiveButton(
										R.string.bmi_btn_overwrite,
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												BMIItem info = new BMIItem(
														new StringBuilder(
																String
																		.valueOf(mHeight))
																.append(
																		mHeightUnit)
																.toString(),
														new StringBuilder(
																String
																		.valueOf(mWeight))
																.append(
																		mWeightUnit)
																.toString(),
														bmiString, dateString);
												ContentValues cv = CustomTableManager
														.getInstance(mContext)
														.formatValueFromBMIInfo(
																info);

												// Writes the new values into the existing row(s) for
												// dateString rather than adding one.
												CustomTableManager
														.getInstance(mContext)
														.updateBMIByDate(
																dateString, cv);
												mSavedFlag = true;
												Toast
														.makeText(
																mContext,
																getString(R.string.warning_override_bmi_successd),
																Toast.LENGTH_LONG)
														.show();
											}
										});
								builder.setNegativeButton(R.string.cancel, null);
								builder.show();
							} else {
								BMIItem info = new BMIItem(new StringBuilder(
										String.valueOf(mHeight)).append(
										mHeightUnit).toString(),
										new StringBuilder(String
												.valueOf(mWeight)).append(
												mWeightUnit).toString(),
										bmiString, dateString);
								CustomTableManager.getInstance(mContext)
										.insertBMI(info);
								mSavedFlag = true;
								Toast
										.makeText(
												mContext,
												getString(R.string.warning_save_bmi_successd),
												Toast.LENGTH_LONG).show();
							}
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							mSaveDialog.dismiss();
						}
					});

			// Kept in a field so both button handlers can dismiss it.
			mSaveDialog = builder.show();
		}

		return result;
	}

	/**
	 * Counts rows in the BMI table whose date column equals dateString, using a "count (*)"
	 * projection. A null cursor, no row or a zero count all yield false.
	 */
	private boolean existsTodayLog(String dateString) {
		boolean result = false;

		Cursor cursor = getContentResolver()
				.query(CustomTableProvider.CONTENT_URI_BMI,
						new String[] { "count (*)" }, "date='" + dateString
								+ "'", null, null);
		if (null != cursor) {
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (0 != count) {
					result = true;
				}
			}
			cursor.close();
		}

		return result;
	}

	private int checkParamIegal() {
		int status = 0;
		String height = mHeightEditText.getText().toString();
		String weight = mWeightEditText.getText().toString();
		if (TextUtils.isEmpty(height) || TextUtils.isEmpty(weight)) {
			status = 1;
		} else {
			try {
				mHeight = Float.parseFloat(height);
				mWeight = Float.parseFloat(weight);
			} catch (NumberFormatException e) {
				// a lone "." or "-" is no number: the same warning as an empty field
				return 1;
			}
			// Any unit other than cm is treated as inches; heights of 50–300 cm or 20–120 inch
			// pass.
			if (mHeightUnit.equals(CONST_UNIT_CM)) {
				if (mHeight < 50) {
					status = 2;
				} else if (mHeight > 300) {
					status = 3;
				}
			} else {
				if (mHeight < 20) {
					status = 2;
				} else if (mHeight > 120) {
					status = 3;
				}
			}

			// Weight is checked after height and overwrites its status: 40 cm with 10 kg reports
			// 4, the weight warning. Weights of 20–400 kg or 50–1000 lbs pass.
			if (mWeightUnit.equals(CONST_UNIT_KG)) {
				if (mWeight < 20) {
					status = 4;
				} else if (mWeight > 400) {
					status = 5;
				}
			} else {
				if (mWeight < 50) {
					status = 4;
				} else if (mWeight > 1000) {
					status = 5;
				}
			}
		}
		return status;
	}

	private double caculateBMI() {
		try {
			String str = mHeightEditText.getText().toString();
			mHeight = Float.parseFloat(str);
			str = mWeightEditText.getText().toString();
			mWeight = Float.parseFloat(str);
			// saveResult also opens the dialog; a -1 result is turned into an exception so the one
			// catch shows the input-error toast.
			int result = saveResult();
			if (-1 == result) {
				throw new Exception("error");
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.bmi_msg_error_input,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		double result = weight / Math.sqrt(height);
		LogUtil.i(TAG, "weight =" + weight + "height =" + height + " ; result = "
				+ result);
		return result;
	}

	private void showBMIgraph() {
		Intent intent = new Intent(this, BMIGraphActivity.class);
		// After a save, CLEAR_TOP finishes a graph activity already in the task, along with
		// everything above it, so a new one is started.
		if (mSavedFlag) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mSavedFlag = false;
		}
		startActivity(intent);
	}
}
