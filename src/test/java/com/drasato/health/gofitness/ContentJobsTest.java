/*
 * Drives the exercise library the way a user reaches it. The library activity is built from the
 * intent its launchable plug-in carries. A click on a muscle figure, a category row or an
 * equipment row must start the second-level list with kind, id and title extras, and a row of that
 * list must start the detail screen for its exercise. Each hop is first checked on the started
 * intent and then played by building the next activity from that same intent. Helpers wait until a
 * list has an adapter before its rows are read.
 */
package com.drasato.health.gofitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.health.gofitness.provider.DatabaseProvider;
import com.tallevo.health.bnht.R;
import com.velrelor.plugin.ActivityPlugIn;
import com.velrelor.plugin.PlugInManager;
import com.velrelor.plugin.PlugInProxy;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

	/**
	 * The test's application, used for content inserts, strings and system services.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** The library as the drawer starts it: with the intent its registered plug-in holds. */
	private ExerciseLibraryActivity openLibrary() {
		// Stays null unless a launchable plug-in names ExerciseLibraryActivity; with several
		// matches, the last one's intent is used.
		Intent intent = null;
		for (PlugInProxy p : PlugInManager.getInstance().getLaunchablePlugIns()) {
			if (ExerciseLibraryActivity.class.getName().equals(p.getClassName())) {
				intent = ((ActivityPlugIn) p.getPlugIn()).getIntent();
			}
		}
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// and can be clicked at once.
		ExerciseLibraryActivity library = Robolectric.buildActivity(ExerciseLibraryActivity.class, intent).setup().get();
		// Returns only after the equipment list has an adapter, which later reads of its rows
		// need.
		waitForList(library, R.id.EquipmentListView);
		return library;
	}

	private static ListView waitForList(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		// Polls up to 500 times with a 10 ms sleep, about five seconds, and stops as soon as an
		// adapter is set; on timeout the list is returned anyway and the caller's getAdapter()
		// gives null.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
			try {
				// The real sleep gives other threads time to finish, and idling the main looper
				// then runs what they posted back.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper();
		}
		// A last idle also runs tasks queued in the round that set the adapter.
		ShadowLooper.idleMainLooper();
		return list;
	}

	/** Follows the intent the activity started to the exercise list, and waits for its rows. */
	private static ListView followToList(Activity from, int kind, String idKey, int id, String title) {
		// Pops the next intent started by from; an intent an earlier call already read is not seen
		// again.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(ExerciseSecondLevelActivity.class.getName(), next.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the check instead of matching kind 0 or an
		// id of 0.
		assertEquals(kind, next.getIntExtra("exercise_kind", -1));
		assertEquals(id, next.getIntExtra(idKey, -1));
		assertEquals(title, next.getStringExtra("exercise_title"));
		// The list is built from the very intent the click produced, so it gets the same extras a
		// device would deliver.
		Activity list = Robolectric.buildActivity(ExerciseSecondLevelActivity.class, next).setup().get();
		return waitForList(list, R.id.ExerciseSecondLevelListView);
	}

	private static String rowName(ListView list, int position) {
		// Binds a fresh row view through the adapter, so the check does not depend on the ListView
		// having laid out that position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.descTextView)).getText().toString();
	}

	private void flip(ExerciseLibraryActivity library, int switchId) {
		library.findViewById(switchId).performClick();
		// 1200 ms of looper time lets the flip and anything it schedules finish before
		// visibilities are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
	}

	@Test
	public void j22_muscleFigureOpensListAndFlipsToBack() {
		ExerciseLibraryActivity library = openLibrary();
		library.findViewById(R.id.muscle_pectoralis_ImageView).performClick();
		// Kind 0 is the muscle list, keyed by muscle_id; kind 1 uses catalogue_id and kind 2
		// equipment_id, as the other tests show.
		ListView list = followToList(library, 0, "muscle_id", 4, "pectoralis");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Push Up", rowName(list, 0));

		// Flipping swaps which muscle figure layout is visible and shows the opposite switch, so
		// the next click reaches the back figure.
		flip(library, R.id.MuscleSwitchToBackImageView);
		assertEquals(View.VISIBLE, library.findViewById(R.id.BackMuscleLinearLayout).getVisibility());
		assertEquals(View.GONE, library.findViewById(R.id.FontMuscleLinearLayout).getVisibility());
		assertEquals(View.VISIBLE, library.findViewById(R.id.MuscleSwitchToFontImageView).getVisibility());
		library.findViewById(R.id.muscle_back_hamstring_ImageView).performClick();
		assertEquals(4, followToList(library, 0, "muscle_id", 13, "hamstring").getAdapter().getCount());

		// A second flip brings back the first layout.
		flip(library, R.id.MuscleSwitchToFontImageView);
		assertEquals(View.VISIBLE, library.findViewById(R.id.FontMuscleLinearLayout).getVisibility());
	}

	@Test
	public void j23_categoryAndEquipmentRowsOpenTheirLists() {
		ExerciseLibraryActivity library = openLibrary();
		library.findViewById(R.id.ExBodyPartTextView).performClick();
		assertEquals(View.VISIBLE, library.findViewById(R.id.BodypartLayout).getVisibility());
		ListView categories = library.findViewById(R.id.BodyPartListView);
		assertEquals(5, categories.getAdapter().getCount());
		assertEquals("Upper Body", rowName(categories, 1));
		// Row position 1 is "Upper Body" and starts catalogue id 2; in both lists here the started
		// id is the row position plus one, and the title extra is the row name in lower case.
		categories.performItemClick(null, 1, 1);
		assertEquals(10, followToList(library, 1, "catalogue_id", 2, "upper body").getAdapter().getCount());

		// The equipment panel is on the same library activity, so its click is the next intent
		// read from it.
		library.findViewById(R.id.ExEquipmentTextView).performClick();
		assertEquals(View.VISIBLE, library.findViewById(R.id.EquipmentLayout).getVisibility());
		ListView equipment = library.findViewById(R.id.EquipmentListView);
		assertEquals("Dumbbell", rowName(equipment, 3));
		equipment.performItemClick(null, 3, 3);
		assertEquals(6, followToList(library, 2, "equipment_id", 4, "dumbbell").getAdapter().getCount());
	}

	@Test
	public void j24_listRowOpensDetailWithExercisePage() {
		ExerciseLibraryActivity library = openLibrary();
		library.findViewById(R.id.muscle_biceps_brachii_ImageView).performClick();
		ListView list = followToList(library, 0, "muscle_id", 1, "biceps brachii");
		// Row 1 of the biceps brachii list holds exercise 4.
		list.performItemClick(null, 1, 1);

		// The list activity started the detail screen, so its own shadow holds that intent, not
		// the library's.
		Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(ExerciseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("exercieId", 0));
		Activity detail = Robolectric.buildActivity(ExerciseDetailActivity.class, next).setup().get();
		// Runs anything the detail screen posted during setup before its title and web view are
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("Dumbbell Squat And Curl",
				((TextView) detail.findViewById(R.id.TitleExerciseDetailTextView)).getText().toString());
		WebView web = detail.findViewById(R.id.exerciseWebView);
		assertEquals("http://workout-host.example/exercise.aspx?id=4", shadowOf(web).getLastLoadedUrl());

		// a failed load shows the bundled page
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Calls the client's error callback directly, as a failed host lookup would on a device;
		// the screen must then load the bundled asset page in its place.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", shadowOf(web).getLastLoadedUrl());
		assertEquals("file:///android_asset/default_web_page.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void detailOfflineToastsAndCloses() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each network type the shadow knows is set disconnected, so any connectivity check the
		// detail screen makes sees no network.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		}
		// Built by hand with the id and name extras, without going through the library.
		Intent intent = new Intent(app, ExerciseDetailActivity.class).putExtra("exercieId", 1).putExtra("exerciseName", "Push Up");
		Activity detail = Robolectric.buildActivity(ExerciseDetailActivity.class, intent).setup().get();
		assertEquals(app.getString(R.string.warning_netwokk_not_available_can_not_access_detail_exercise),
				ShadowToast.getTextOfLatestToast());
		// Offline, nothing is loaded into the web view.
		assertEquals(null, shadowOf((WebView) detail.findViewById(R.id.exerciseWebView)).getLastLoadedUrl());
		// 1500 ms of looper time covers the delay before the screen finishes itself after the
		// toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void exerciseWithoutThumbnailDrawableIsDropped() {
		ContentValues ex = new ContentValues();
		ex.put("_id", 99);
		ex.put("name", "no picture");
		// A thumbnail name with no matching drawable among the app's resources.
		ex.put("thumbnail", "small_not_shipped");
		// Inserted before the library opens, so the pectoralis list is built with the new exercise
		// in the data.
		app.getContentResolver().insert(DatabaseProvider.CONTENT_URI_EXERCISE, ex);
		ContentValues rel = new ContentValues();
		rel.put("ex_id", 99);
		// This relation row ties exercise 99 to pectoralis, muscle 4.
		rel.put("muscle_id", 4);
		app.getContentResolver().insert(DatabaseProvider.CONTENT_URI_RELATION_MUSCLE, rel);

		ExerciseLibraryActivity library = openLibrary();
		library.findViewById(R.id.muscle_pectoralis_ImageView).performClick();
		ListView list = followToList(library, 0, "muscle_id", 4, "pectoralis");
		// Still two rows: the exercise without a drawable is left out, and Bench Press stays
		// second behind Push Up.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bench Press", rowName(list, 1));
	}

	@Test
	public void newLibraryStartsOnFrontFaceAfterAFlip() {
		// The first library is flipped to its back figure and left that way.
		flip(openLibrary(), R.id.MuscleSwitchToBackImageView);
		ExerciseLibraryActivity again = openLibrary();
		// A click on the deltoids must reach its list, which holds only if the new library did not
		// keep the other library's flipped face.
		again.findViewById(R.id.muscle_deltoids_ImageView).performClick();
		assertEquals(4, followToList(again, 0, "muscle_id", 2, "deltoids").getAdapter().getCount());
	}

	@Test
	public void muscleOrEquipmentWithoutExercisesShowsEmptyList() {
		// No exercise relates to muscle 99 or equipment 99 in these tests.
		Intent muscle = new Intent(app, ExerciseSecondLevelActivity.class).putExtra("exercise_kind", 0).putExtra("muscle_id", 99);
		Intent equipment = new Intent(app, ExerciseSecondLevelActivity.class).putExtra("exercise_kind", 2).putExtra("equipment_id", 99);
		for (Intent intent : new Intent[] { muscle, equipment }) {
			Activity list = Robolectric.buildActivity(ExerciseSecondLevelActivity.class, intent).setup().get();
			// Each list must still get an adapter, with zero rows; without one, waitForList times
			// out and getAdapter() here is null.
			assertEquals(0, waitForList(list, R.id.ExerciseSecondLevelListView).getAdapter().getCount());
		}
	}
}
