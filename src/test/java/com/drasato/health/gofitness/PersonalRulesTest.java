/*
 * Robolectric tests of the checks and caps behind the personal screens. They cover folder name
 * checks, rename and delete, and the eight-folder cap; log field checks and the ten-logs-a-day
 * cap; and BMI ranges, classes and unit switching. They also cover calendar listing in a zone east
 * of UTC and delete dialogs that survive an activity recreate. The helpers createFolder, log and
 * bmi each perform one screen action and return the resulting message, so most assertions compare
 * text. resetSingletons is also called from PersonalJobsTest's setUp.
 */
package com.drasato.health.gofitness;

import static com.drasato.health.gofitness.PersonalJobsTest.count;
import static com.drasato.health.gofitness.PersonalJobsTest.detailIntent;
import static com.drasato.health.gofitness.PersonalJobsTest.latestDialog;
import static com.drasato.health.gofitness.PersonalJobsTest.longPress;
import static com.drasato.health.gofitness.PersonalJobsTest.press;
import static com.drasato.health.gofitness.PersonalJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.health.gofitness.provider.CalenderViewHelper;
import com.drasato.health.gofitness.provider.CustomTableManager;
import com.drasato.health.gofitness.provider.CustomTableProvider;
import com.tallevo.health.bnht.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.TimeZone;

/** The rules J30-J35 rest on: folder names and cap, log checks and cap, BMI ranges and classes, day keys. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRulesTest {
	private TimeZone mSavedZone;

	/** The managers keep the first Context they get; each test runs in a fresh application. */
	static void resetSingletons() throws Exception {
		// The static mInstance is cleared by reflection, so the next getInstance builds a manager
		// on this test's application instead of one left by an earlier test.
		Field f = CustomTableManager.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
		CalenderViewHelper.close();
	}

	@Before
	public void setUp() throws Exception {
		mSavedZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		resetSingletons();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(mSavedZone);
	}

	private static String createFolder(MyFitnessActivity a, String name) {
		a.findViewById(R.id.addFolderImageButton).performClick();
		AlertDialog d = latestDialog();
		((EditText) d.findViewById(R.id.input_folder_name_edit)).setText(name);
		press(d, AlertDialog.BUTTON_POSITIVE);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void folderNamesAreCheckedAndAtMostEightFoldersExist() {
		MyFitnessActivity a = start(MyFitnessActivity.class, null);
		// Three refusals follow: a blank name, a name containing a quote, and " Favorite ", which
		// matches the default folder once trimmed. Only the default folder remains.
		assertEquals("Please enter a folder name.", createFolder(a, "   "));
		assertEquals(a.getString(R.string.warining_input_folder_name_llegal), createFolder(a, "Bob's"));
		assertEquals("A folder with this name exists.", createFolder(a, " Favorite "));
		AdapterView<?> grid = a.findViewById(R.id.favoriteFolderGridView);
		assertEquals(1, grid.getAdapter().getCount());

		// "Favorite" offers no rename/delete; another folder is renamed (trimmed) and deleted.
		ShadowDialog.reset();
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertNull(latestDialog());
		createFolder(a, "Legs");
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		// The negative button picks delete, and Back on the delete confirmation that follows
		// leaves the folder in place.
		press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		latestDialog().onBackPressed();
		// A real long press opens the same choice without also starting the folder screen; the
		// positive button picks rename.
		longPress((AbsListView) grid, 1);
		assertNull(shadowOf(a).getNextStartedActivity());
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		AlertDialog rename = latestDialog();
		((EditText) rename.findViewById(R.id.input_folder_name_edit)).setText(" Arms ");
		press(rename, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, count(CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE, "name='Arms'"));
		assertEquals("A folder with this name exists.", createFolder(a, "Arms"));
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		// The expected message places spaces inside the quotes around the folder name.
		assertEquals("Will you delete this folder ' Arms ' ?", shadowOf(latestDialog()).getMessage().toString());
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Folder deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, grid.getAdapter().getCount());

		// F2 to F8 are seven more folders, which with the default folder makes eight; F9 is
		// refused.
		for (int i = 2; i <= 8; i++) {
			assertEquals("Folder created.", createFolder(a, "F" + i));
		}
		assertEquals("You can have at most 8 folders.", createFolder(a, "F9"));
		assertEquals(8, grid.getAdapter().getCount());
	}

	private static String log(String weight, String reps, String note) {
		// The exercise is always 1 ("push up"). Resetting toasts makes the return value this
		// click's toast only.
		LogActivity a = start(LogActivity.class, detailIntent(1));
		((EditText) a.findViewById(R.id.LogWeightEditText)).setText(weight);
		((EditText) a.findViewById(R.id.LogRepetitionEditText)).setText(reps);
		((EditText) a.findViewById(R.id.LogNoteEditText)).setText(note);
		ShadowToast.reset();
		a.findViewById(R.id.LogConfirmImageView).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void logInputIsCheckedAndAtMostTenLogsADayAreKept() {
		// An empty weight and a lone "." both count as missing.
		assertEquals("Please enter weight and repetitions.", log("", "10", ""));
		assertEquals("Please enter weight and repetitions.", log(".", "10", ""));
		assertEquals("Weight must be within 0~70", log("71", "10", ""));
		// 99999999999 is above the int maximum (2147483647) and must be reported as out of range.
		assertEquals("Repetitions must be within 0~100", log("20", "99999999999", ""));
		assertEquals("The note cannot contain a quote (').", log("20", "10", "it's"));
		// None of the refused inputs stored a row.
		assertEquals(0, count(CustomTableProvider.CONTENT_URI_FITNESS_LOG, null));
		// All eleven saves fall on the same day, so the eleventh passes the cap.
		for (int i = 0; i < 10; i++) {
			assertEquals("Log saved.", log("20", "10", ""));
		}
		assertEquals("You can save at most 10 logs a day.", log("20", "10", ""));
		assertEquals(10, count(CustomTableProvider.CONTENT_URI_FITNESS_LOG, null));
	}

	private static String bmi(BMIActivity a, String height, String weight) {
		((EditText) a.findViewById(R.id.bmiHeightEditText)).setText(height);
		((EditText) a.findViewById(R.id.bmiWeightEditText)).setText(weight);
		// Both shadows are reset so a null dialog means this click only toasted, and the toast is
		// read instead.
		ShadowDialog.reset();
		ShadowToast.reset();
		a.findViewById(R.id.bmiCaculateImageButton).performClick();
		AlertDialog d = latestDialog();
		return d != null ? shadowOf(d).getMessage().toString() : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void bmiInputRangesAndClassesFollowTheUnits() {
		BMIActivity a = start(BMIActivity.class, null);
		assertEquals("Please enter height and weight.", bmi(a, "", "70"));
		assertEquals("Please enter height and weight.", bmi(a, ".", "70"));
		assertEquals("Height is too small.", bmi(a, "49", "70"));
		assertEquals("Height is too large.", bmi(a, "301", "70"));
		assertEquals("Weight is too small.", bmi(a, "170", "19"));
		assertEquals("Weight is too large.", bmi(a, "170", "401"));
		// With 1.70 m, 2.89 is the divisor: 50 gives 17.30, 80 gives 27.68 and 100 gives 34.60.
		assertEquals("17.30\nUnderweight", bmi(a, "170", "50"));
		assertEquals("27.68\nOverweight", bmi(a, "170", "80"));
		assertEquals("34.60\nObese", bmi(a, "170", "100"));

		// inch and lbs: their own ranges, converted to metres and kilograms.
		LinearLayout height = a.findViewById(R.id.tabHeight), weight = a.findViewById(R.id.tabWeight);
		// Child 1 of each tab row switches height to inches and weight to lbs.
		height.getChildAt(1).performClick();
		weight.getChildAt(1).performClick();
		// 19 is too small in inches although it would be refused in cm too, and 1001 lbs is above
		// the lbs bound, which differs from the 401 kg bound.
		assertEquals("Height is too small.", bmi(a, "19", "154"));
		assertEquals("Weight is too large.", bmi(a, "67", "1001"));
		// 67 inches and 154 lbs come to about 1.70 m and 69.9 kg, which falls in the normal class.
		assertEquals("24.11\nNormal weight", bmi(a, "67", "154"));
	}

	@Test
	public void calendarListsTodaysLogEastOfUtc() {
		// Tokyo is UTC+9, so for part of each UTC day the local date is a day ahead. The log just
		// saved must still appear under the calendar's today.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		assertEquals("Log saved.", log("20", "10", ""));
		CalenderActivity c = start(CalenderActivity.class, null);
		LinearLayout logs = c.findViewById(R.id.LogContainerLayout);
		assertEquals(1, logs.getChildCount());
		// With the unit untouched the entry reads in kg.
		assertEquals("push up\n10 reps for 20 kg", ((TextView) logs.getChildAt(0)).getText().toString());
	}

	/** Robolectric keeps no managed dialog across recreate; showDialog(id) rebuilds it as a device does. */
	@Test
	public void deleteDialogsActOnTheirEntryAfterRotation() {
		assertEquals("Log saved.", log("20", "10", ""));
		ActivityController<CalenderActivity> c = Robolectric.buildActivity(CalenderActivity.class).setup();
		// The long click picks the entry, and the activity is recreated. showDialog(1) then
		// rebuilds the dialog the test takes as the log delete dialog. Negative must keep the
		// entry and positive must delete it, so the count is 0 only if the choice survived the
		// recreate.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			((LinearLayout) c.get().findViewById(R.id.LogContainerLayout)).getChildAt(0).performLongClick();
			c.recreate().get().showDialog(1);
			press(latestDialog(), button);
		}
		assertEquals(0, count(CustomTableProvider.CONTENT_URI_FITNESS_LOG, null));

		ActivityController<MyFitnessActivity> f = Robolectric.buildActivity(MyFitnessActivity.class).setup();
		createFolder(f.get(), "Legs");
		AdapterView<?> grid = f.get().findViewById(R.id.favoriteFolderGridView);
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		// The negative button picks delete; after the recreate, dialog 3 must still target "Legs"
		// so the positive button removes it.
		press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		f.recreate().get().showDialog(3);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count(CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE, "name='Legs'"));
	}
}
