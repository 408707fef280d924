/*
 * Drives the app's browsing screens end to end under Robolectric. Each test opens a screen with
 * the intent its drawer plug-in holds, taps rows or buttons, and then builds the next activity
 * from the intent that screen recorded. openFromDrawer and follow carry control from one screen to
 * the next; follow also drains the main looper so the new screen has finished loading. The small
 * view helpers read list rows, child views and the URL a WebView loaded. The last two tests write
 * provider data or the database directly, then check that the detail screens cope with an
 * out-of-range diet id, a workout with no circuits and an empty pose table.
 */
package com.drasato.health.gofitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.health.gofitness.provider.DatabaseHelper;
import com.drasato.health.gofitness.provider.DatabaseProvider;
import com.tallevo.health.bnht.R;
import com.velrelor.plugin.ActivityPlugIn;
import com.velrelor.plugin.PlugInManager;
import com.velrelor.plugin.PlugInProxy;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

	/**
	 * The Robolectric application, used to resolve string resources and to query or update the
	 * app's provider in assertions.
	 */
	private final android.app.Application app = RuntimeEnvironment.getApplication();

	/** Starts the screen the way the drawer does: with the intent its registered plug-in holds. */
	private static <T extends Activity> T openFromDrawer(Class<T> cls) {
		// Stays null when no launchable plug-in has a matching class name; if several match, the
		// last one's intent is used.
		Intent intent = null;
		for (PlugInProxy p : PlugInManager.getInstance().getLaunchablePlugIns()) {
			if (cls.getName().equals(p.getClassName())) {
				intent = ((ActivityPlugIn) p.getPlugIn()).getIntent();
			}
		}
		// setup() runs the activity through create, start, resume and visible, so its views are
		// filled before the test reads them.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Follows the intent the screen started to the next screen. */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so each call of follow consumes
		// the next recorded start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		T to = Robolectric.buildActivity(cls, next).setup().get();
		// Runs the main-looper work the new screen posted, so lists and texts are filled before
		// assertions.
		ShadowLooper.idleMainLooper();
		return to;
	}

	private static void tapRow(ListView list, int position) {
		// Requires at least two rows, because the tests tap position 1, the second row.
		assertTrue(list.getAdapter().getCount() > 1);
		// Builds a fresh row view from the adapter instead of using an on-screen child, so the
		// click works even before the list lays out its rows.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	private static String loadedUrl(Activity detail, int webViewId) {
		// The shadow WebView records the last URL passed to loadUrl; the result is null when the
		// screen never loaded a page.
		return shadowOf((WebView) detail.findViewById(webViewId)).getLastLoadedUrl();
	}

	private static ArrayList<View> children(ViewGroup group) {
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < group.getChildCount(); i++) {
			views.add(group.getChildAt(i));
		}
		return views;
	}

	/** The circuit exercise rows of an opened workout, by their shown names. */
	private static ArrayList<String> exerciseNames(Activity workout) {
		ArrayList<String> names = new ArrayList<String>();
		// Only children holding an ExTextView are counted, which skips the description block and
		// the circuit headers and descriptions.
		for (View v : children((ViewGroup) workout.findViewById(R.id.secondLevelParentLinearLayout))) {
			TextView name = v.findViewById(R.id.ExTextView);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	@Test
	public void j25_workoutTabsToCircuitsToExercise() {
		WorkoutActivity workouts = openFromDrawer(WorkoutActivity.class);
		ViewGroup rows = workouts.findViewById(R.id.LinearLayout_part04);
		TextView title = workouts.findViewById(R.id.workoutTitleTextView);
		assertEquals(app.getString(R.string.title_workout_all_workouts), title.getText().toString());
		// Row count of the unfiltered list, the baseline the full-body tab must reduce.
		int all = rows.getChildCount();

		workouts.findViewById(R.id.fullBodyImageView).performClick();
		assertEquals(app.getString(R.string.title_workout_fullbody), title.getText().toString());
		// The filter must keep at least two workouts and drop some, so it neither shows everything
		// nor empties the list.
		assertTrue(rows.getChildCount() > 1 && rows.getChildCount() < all);
		TextView first = (TextView) rows.getChildAt(0);
		first.performClick();

		// The tapped title row must open the second-level screen, whose heading repeats that
		// title.
		WorkoutSecondLevelActivity workout = follow(workouts, WorkoutSecondLevelActivity.class);
		assertEquals(first.getText().toString(),
				((TextView) workout.findViewById(R.id.second_level_textView)).getText().toString());
		assertTrue(((TextView) workout.findViewById(R.id.SummaryTextView)).length() > 0);
		assertTrue(((TextView) workout.findViewById(R.id.InformationDetailTextView)).length() > 0);
		assertTrue(((TextView) workout.findViewById(R.id.RequipmentDetailTextView)).length() > 0);

		ArrayList<View> parts = children((ViewGroup) workout.findViewById(R.id.secondLevelParentLinearLayout));
		// description block, "Circuit 1" header, its hidden description, then its exercises
		View header = parts.get(1);
		assertEquals("Circuit 1", ((TextView) header.findViewById(R.id.CircuitTitleTextView)).getText().toString());
		View description = parts.get(2);
		assertEquals(View.GONE, description.getVisibility());
		// The intro icon toggles the description: GONE to VISIBLE on the first tap and back to
		// GONE on the second.
		header.findViewById(R.id.CircuitIntroductionImageView).performClick();
		assertEquals(View.VISIBLE, description.getVisibility());
		header.findViewById(R.id.CircuitIntroductionImageView).performClick();
		assertEquals(View.GONE, description.getVisibility());
		assertTrue(exerciseNames(workout).size() > 1);

		View exercise = parts.get(3);
		String name = ((TextView) exercise.findViewById(R.id.ExTextView)).getText().toString();
		exercise.performClick();
		// Only the started intent is checked here; the detail screen itself is not built.
		Intent detail = shadowOf(workout).getNextStartedActivity();
		assertEquals(ExerciseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(name, detail.getStringExtra("exerciseName"));
		// The id extra is looked up in the exercise table, and column 1 of that row must equal the
		// shown name, ignoring case.
		Cursor row = app.getContentResolver().query(DatabaseProvider.CONTENT_URI_EXERCISE, null, "_id=?",
				new String[] { String.valueOf(detail.getIntExtra("exercieId", 0)) }, null);
		assertTrue(row.moveToFirst());
		assertTrue(name.equalsIgnoreCase(row.getString(1)));
		row.close();
	}

	@Test
	public void j26_cardioListToDetailPage() {
		CardioActivity cardio = openFromDrawer(CardioActivity.class);
		tapRow((ListView) cardio.findViewById(R.id.CardioListView), 1);
		CardioDetailActivity detail = follow(cardio, CardioDetailActivity.class);
		// The default of 0 makes a missing extra fail the check that follows.
		int id = detail.getIntent().getIntExtra("cardioId", 0);
		assertTrue(id > 0);
		// The detail page loads a URL built from the cardio id carried in the intent.
		assertEquals("http://workouts.example/cardio.aspx?id=" + id, loadedUrl(detail, R.id.yogaWebView));
		assertEquals(detail.getIntent().getStringExtra("cardioName"),
				((TextView) detail.findViewById(R.id.TitleCardioTextView)).getText().toString());
	}

	@Test
	public void j27_yogaPosesToItemsToDetailPage() {
		YogaActivity yoga = openFromDrawer(YogaActivity.class);
		tapRow((ListView) yoga.findViewById(R.id.yogaListView), 1);
		YogaSecondActivity pose = follow(yoga, YogaSecondActivity.class);
		// Tapping the row at position 1 must pass pose id 2 to the pose screen.
		assertEquals(2, pose.getIntent().getIntExtra("yoga_pose_id", 0));
		tapRow((ListView) pose.findViewById(R.id.yogaPoseItemListView), 1);
		YogaDetailActivity detail = follow(pose, YogaDetailActivity.class);
		int id = detail.getIntent().getIntExtra("yoga_pose_item_id", 0);
		assertTrue(id > 0);
		assertEquals("http://workouts.example/yoga.aspx?id=" + id, loadedUrl(detail, R.id.yogaWebView));
	}

	@Test
	public void j28_dietMealToRecipesToRecipePage() {
		DietActivity diet = openFromDrawer(DietActivity.class);
		// The supper button opens the recipe list with the title "Supper".
		diet.findViewById(R.id.supperImageButton).performClick();
		DietSecondLevelActivity recipes = follow(diet, DietSecondLevelActivity.class);
		assertEquals("Supper", ((TextView) recipes.findViewById(R.id.diet_title_txt)).getText().toString());
		ListView list = recipes.findViewById(R.id.diet_second_ListView);
		// The row's name is read before tapping, so it can be compared with the detail screen's
		// title.
		View row = list.getAdapter().getView(1, null, list);
		String name = ((TextView) row.findViewById(R.id.descTextView)).getText().toString();
		tapRow(list, 1);
		DietDetailActivity detail = follow(recipes, DietDetailActivity.class);
		assertEquals(name, ((TextView) detail.findViewById(R.id.TitleDietTextView)).getText().toString());
		int id = detail.getIntent().getIntExtra("diet_id", 0);
		assertTrue(id > 0);
		assertEquals("http://workouts.example/diet.aspx?id=" + id, loadedUrl(detail, R.id.dietWebView));
		// Writing the unchanged name back must update exactly one row, which shows that the id
		// names an existing diet entry.
		ContentValues same = new ContentValues();
		same.put("name", name);
		assertEquals(1, app.getContentResolver().update(DatabaseProvider.CONTENT_URI_DIET, same, "_id=?",
				new String[] {String.valueOf(id)}));
	}

	@Test
	public void dietDetailRefusesIdOutsideRange() {
		// Id 1001 is outside the range the detail screen accepts, so it must load no page and the
		// last loaded URL stays null.
		Intent intent = new Intent(app, DietDetailActivity.class).putExtra("diet_id", 1001)
				.putExtra("diet_name", "x");
		DietDetailActivity detail = Robolectric.buildActivity(DietDetailActivity.class, intent).setup().get();
		assertNull(loadedUrl(detail, R.id.dietWebView));
	}

	@Test
	public void workoutWithoutCircuitsAndEmptyPoseTableOpen() {
		ContentValues row = new ContentValues();
		row.put("_id", 9);
		row.put("name", "rest day");
		row.put("summary", "just rest");
		// Inserts workout 9 with a name and a summary only, and no circuits or exercises.
		app.getContentResolver().insert(DatabaseProvider.CONTENT_URI_WORKOUT, row);
		Intent intent = new Intent(app, WorkoutSecondLevelActivity.class).putExtra("workoutId", 9).putExtra("workoutName", "rest day");
		WorkoutSecondLevelActivity workout = Robolectric.buildActivity(WorkoutSecondLevelActivity.class, intent).setup().get();
		assertEquals("just rest", ((TextView) workout.findViewById(R.id.SummaryTextView)).getText().toString());
		// Zero names means no child of the circuit container held an ExTextView.
		assertEquals(0, exerciseNames(workout).size());

		// Empties the pose table through the helper's writable database, not the provider, before
		// the yoga screen queries it.
		DatabaseHelper.getInstance(app).getWritableDatabase().delete("yoga_pose", null, null);
		YogaActivity yoga = openFromDrawer(YogaActivity.class);
		assertEquals(0, ((ListView) yoga.findViewById(R.id.yogaListView)).getAdapter().getCount());
	}
}
