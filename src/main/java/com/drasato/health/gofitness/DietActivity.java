/*
 * Presents four meal buttons; a tap starts DietSecondLevelActivity with the meal's number and
 * display name as extras. init_setup registers this activity as the click listener for each
 * button. onClick maps the clicked view id to a number from 1 to 4 and a name, then hands both to
 * startDietSecondLevelActivity. The options menu offers a jump back to HomeActivity.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.tallevo.health.bnht.R;

public class DietActivity extends Activity implements View.OnClickListener {

	private final String TAG = "DietActivity";
	/**
	 * Bundle keys under which the meal number and its display name are sent.
	 */
	public final static String EXTRA_DIET_ID = "diet_id";
	/**
	 * Meal numbers sent under EXTRA_DIET_ID: breakfast 1, lunch 2, supper 3, dessert 4.
	 */
	private final int EXTRA_DIET_BREAKFAST = 1;
	private final int EXTRA_DIET_LUNCH = 2;
	private final int EXTRA_DIET_SUPPER = 3;
	private final int EXTRA_DIET_DESSERT = 4;

	public final static String EXTRA_DIET_NAME = "diet_name";

	private ImageButton mBreakfastImageButton;
	private ImageButton mLunchImageButton;
	private ImageButton mSupperImageButton;
	private ImageButton mDessertImageButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.diet);
		super.onCreate(savedInstanceState);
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

	/**
	 * Each button must be found in the diet layout and gets this activity as its listener; onClick
	 * tells them apart by view id.
	 */
	private void init_setup() {
		mBreakfastImageButton = (ImageButton) findViewById(R.id.breakfastImageButton);
		mBreakfastImageButton.setOnClickListener(this);
		mLunchImageButton = (ImageButton) findViewById(R.id.lunchImageButton);
		mLunchImageButton.setOnClickListener(this);
		mSupperImageButton = (ImageButton) findViewById(R.id.supperImageButton);
		mSupperImageButton.setOnClickListener(this);
		mDessertImageButton = (ImageButton) findViewById(R.id.dessertImageButton);
		mDessertImageButton.setOnClickListener(this);
	}

	private void init_show() {
	}

	@Override
	public void onClick(View v) {
		// For any view other than the four buttons, these defaults, 0 and null, are what gets
		// sent.
		int diet_kind = 0;
		String diet_name = null;
		switch (v.getId()) {
		case R.id.breakfastImageButton:
			diet_kind = EXTRA_DIET_BREAKFAST;
			diet_name = "Breakfast";
			break;

		case R.id.lunchImageButton:
			diet_kind = EXTRA_DIET_LUNCH;
			diet_name = "Lunch";
			break;

		case R.id.supperImageButton:
			diet_kind = EXTRA_DIET_SUPPER;
			diet_name = "Supper";
			break;

		case R.id.dessertImageButton:
			diet_kind = EXTRA_DIET_DESSERT;
			diet_name = "Dessert";
			break;

		default:
			break;
		}
		this.startDietSecondLevelActivity(diet_kind, diet_name);
	}

	/**
	 * Starts DietSecondLevelActivity; e.g. the lunch button sends diet_id 2 and diet_name "Lunch"
	 * in one bundle.
	 */
	private void startDietSecondLevelActivity(int diet_id, String diet_name) {
		Intent intent = new Intent().setClass(this,
				DietSecondLevelActivity.class);
		/**
		 * Put the kind of diet into the intent.
		 */
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_DIET_ID, diet_id);
		bundle.putString(EXTRA_DIET_NAME, diet_name);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

}
