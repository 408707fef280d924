/*
 * Robolectric tests that walk user paths through the personal screens. They cover building a
 * folder and filling it from the exercise detail menu, logging a set and finding it in the
 * calendar, and saving a BMI and reading it in the month graph. They also check that rows in the
 * DatabaseProvider tables are copied into the CustomTableProvider tables when the application
 * starts. The static helpers are shared with PersonalRulesTest: start, latestDialog and press
 * drive screens and dialogs and drain the main looper after each step. count reads provider rows,
 * drawn records draw calls, and tap and longPress send raw touches. setUp pins the default zone to
 * UTC and clears the managers' singletons, and tearDown restores the zone.
 */
package com.drasato.health.gofitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drasato.health.gofitness.provider.CustomTableProvider;
import com.drasato.health.gofitness.provider.DatabaseProvider;
import com.drasato.health.gofitness.view.ViewCalendar;
import com.tallevo.health.bnht.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** J29-J36 as a user reaches them: My fitness, the exercise detail menu, BMI, graph, calendar, start. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {
	/**
	 * Holds the host's default zone from setUp to tearDown so the UTC default does not leak into
	 * other test classes.
	 */
	private TimeZone mSavedZone;

	@Before
	public void setUp() throws Exception {
		mSavedZone = TimeZone.getDefault();
		// With UTC fixed, "today", day keys and month titles come out the same on every host.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		PersonalRulesTest.resetSingletons();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(mSavedZone);
	}

	static void idle() {
		// Runs every task queued on the main looper now, so work posted by a click, such as
		// showing a dialog or a toast, is done before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog latestDialog() {
		// Idling first makes sure a dialog posted by the last action exists before the latest one
		// is read.
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() takes the activity through create, start and resume; a null intent leaves
		// Robolectric to supply its default one.
		T a = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return a;
	}

	static Intent detailIntent(int exerciseId) {
		// The key "exercieId" must match the one read back from started intents later in this
		// file. The name "push up" is what the calendar entry text expects.
		return new Intent(RuntimeEnvironment.getApplication(), ExerciseDetailActivity.class)
				.putExtra("exercieId", exerciseId).putExtra("exerciseName", "push up");
	}

	static int count(Uri uri, String where) {
		// The where clause is inlined with no selection arguments, and a null where counts every
		// row. The cursor is closed before the count is returned.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Draws the view on a canvas that records what is drawn: circles, bitmaps, "2" label x. */
	static List<Float> drawn(View v, final String what) {
		// The Canvas subclass overrides three draw calls without calling super, so nothing is
		// painted and only x positions are recorded. With what = "circle" it records circle
		// centres, with "bitmap" it records bitmap left edges, and with any other string it
		// records where that exact text is drawn. Other overloads of these calls are not recorded.
		final List<Float> out = new ArrayList<Float>();
		v.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float r, Paint p) {
				if (what.equals("circle")) out.add(cx);
			}

			@Override
			public void drawBitmap(Bitmap b, float left, float top, Paint p) {
				if (what.equals("bitmap")) out.add(left);
			}

			@Override
			public void drawText(String text, float x, float y, Paint p) {
				if (what.equals(text)) out.add(x);
			}
		});
		return out;
	}

	/** Taps the cell of a day of the shown month: 7 columns from Sunday, 6 rows. */
	static void tap(ViewCalendar calendar, int monthDay) {
		// Setting monthDay to 1 and normalizing gives the week day of the 1st, with 0 as Sunday.
		// For example, if the 1st is a Wednesday (3), day 10 gives pos 12, which is column 5 of
		// row 1, so x = 5w + w/2. Width and height are split by integer division, which truncates,
		// but the point still lands inside the cell.
		Time first = calendar.getSelectedTime();
		first.monthDay = 1;
		first.normalize(true);
		int pos = first.weekDay + monthDay - 1, w = calendar.getWidth() / 7, h = calendar.getHeight() / 6;
		float x = (pos % 7) * w + w / 2f, y = (pos / 7) * h + h / 2f;
		// A DOWN and an UP at the same point with no time between them make a tap.
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Holds a finger on a row past the long-press timeout, then lifts it. */
	static void longPress(AbsListView list, int position) {
		// getChildAt counts visible children only, so position must be a row that is on screen in
		// an unscrolled list.
		View row = list.getChildAt(position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the looper clock 2 s past the DOWN lets the pending long-press callback fire
		// while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The UP's event time of 2000 ms matches the 2 s the finger was held.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	@Test
	public void folderIsCreatedFilledFromDetailMenuOpenedAndEmptied() {
		MyFitnessActivity fitness = start(MyFitnessActivity.class, null);
		fitness.findViewById(R.id.addFolderImageButton).performClick();
		AlertDialog create = latestDialog();
		((EditText) create.findViewById(R.id.input_folder_name_edit)).setText(" Legs ");
		press(create, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Folder created.", ShadowToast.getTextOfLatestToast());
		AdapterView<?> grid = fitness.findViewById(R.id.favoriteFolderGridView);
		// Two entries means one existing folder plus the new one; the count query below finds it
		// as 'Legs', so the padding spaces were trimmed on save.
		assertEquals(2, grid.getAdapter().getCount());

		// J29: the detail menu lists the folders; the exercise goes into the chosen one, once.
		ExerciseDetailActivity detail = start(ExerciseDetailActivity.class, detailIntent(1));
		// The same add runs twice. The first add succeeds, and the second, to the same folder, is
		// refused as a duplicate, so exactly one favourite row remains.
		for (int toast : new int[] { R.string.warning_add_to_favorite_successfully,
				R.string.warning_already_exist_in_this_folder }) {
			shadowOf(detail).clickMenuItem(R.id.menu_add_favorite);
			AlertDialog folders = latestDialog();
			assertEquals(2, folders.getListView().getAdapter().getCount());
			// Item 1 is the second folder, the one just created.
			shadowOf(folders).clickOnItem(1);
			press(folders, AlertDialog.BUTTON_POSITIVE);
			assertEquals(detail.getString(toast), ShadowToast.getTextOfLatestToast());
		}
		assertEquals(1, count(CustomTableProvider.CONTENT_URI_FAVORITE_DETAIL, "folder_name='Legs' and ex_id=1"));

		// J31: the folder opens with the exercise; a tap opens its detail, a long press removes it.
		grid.performItemClick(null, 1, 1);
		// Robolectric records started intents instead of launching them, so each next screen is
		// started by hand from the recorded intent.
		Intent open = shadowOf(fitness).getNextStartedActivity();
		MyFitnessDetialActivity folder = start(MyFitnessDetialActivity.class, open);
		AdapterView<?> list = folder.findViewById(R.id.folderInsideItemListView);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(folder).getNextStartedActivity().getIntExtra("exercieId", 0));
		longPress((AbsListView) list, 0);
		// A long press must not also count as a tap, so no activity is recorded; its confirm
		// dialog then removes the only entry.
		assertNull(shadowOf(folder).getNextStartedActivity());
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void setLoggedFromDetailMenuIsMarkedListedAndDeletedInCalendar() {
		ExerciseDetailActivity detail = start(ExerciseDetailActivity.class, detailIntent(1));
		shadowOf(detail).clickMenuItem(R.id.menu_write_log);
		LogActivity log = start(LogActivity.class, shadowOf(detail).getNextStartedActivity());
		((EditText) log.findViewById(R.id.LogWeightEditText)).setText("20");
		// One click on the unit switches the weight unit to lbs, as the expected "20 lbs" text
		// shows. PersonalRulesTest expects "kg" when the unit is left alone.
		log.findViewById(R.id.LogWeightUnitImageView).performClick();
		((EditText) log.findViewById(R.id.LogRepetitionEditText)).setText("12");
		((EditText) log.findViewById(R.id.LogNoteEditText)).setText("slow");
		log.findViewById(R.id.LogConfirmImageView).performClick();
		assertEquals("Log saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(log.isFinishing());

		CalenderActivity calendar = start(CalenderActivity.class, null);
		ViewSwitcher switcher = calendar.findViewById(R.id.viewSwitcherCalender);
		LinearLayout logs = calendar.findViewById(R.id.LogContainerLayout);
		// Only today's cell carries the log, so the shown month draws exactly one bitmap.
		assertEquals(1, drawn(switcher.getCurrentView(), "bitmap").size());
		assertEquals(1, logs.getChildCount());
		assertEquals("push up\n12 reps for 20 lbs\nNote: slow", ((TextView) logs.getChildAt(0)).getText().toString());

		// Tapping another day lists nothing; tapping today lists the log again.
		ViewCalendar page = (ViewCalendar) switcher.getCurrentView();
		int today = page.getSelectedTime().monthDay;
		// Picks a day other than today: day 1, or day 2 when today is the 1st.
		tap(page, today == 1 ? 2 : 1);
		assertEquals(0, logs.getChildCount());
		tap(page, today);
		assertEquals(1, logs.getChildCount());

		// Next and previous month move the title; the log shows again on today's month.
		TextView title = calendar.findViewById(R.id.textTitle);
		String month = title.getText().toString();
		int shownMonth = page.getSelectedTime().month;
		for (int step = 1; step <= 2; step++) {
			calendar.findViewById(R.id.btnNext).performClick();
			// Months are 0-based and wrap at 12. For example, from December (11) two steps give 0
			// and then 1.
			assertEquals((shownMonth + step) % 12, ((ViewCalendar) switcher.getCurrentView()).getSelectedTime().month);
		}
		assertTrue(!month.equals(title.getText().toString()));
		// The log is in today's month, so two months later no bitmap is drawn.
		assertEquals(0, drawn(switcher.getCurrentView(), "bitmap").size());
		calendar.findViewById(R.id.btnPre).performClick();
		calendar.findViewById(R.id.btnPre).performClick();
		assertEquals(month, title.getText().toString());
		assertEquals(1, drawn(switcher.getCurrentView(), "bitmap").size());

		// A long press on the entry deletes it after confirmation.
		logs.getChildAt(0).performLongClick();
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, logs.getChildCount());
		assertEquals(0, drawn(switcher.getCurrentView(), "bitmap").size());

		// A month step from a 31st lands on the next month, not the one after.
		Time day = new Time();
		// Time.set takes day, month and year with a 0-based month, so this is 31 January 2035. The
		// next month must be February even though it has no 31st.
		day.set(31, 0, 2035);
		calendar.goTo(day, CalenderActivity.GO_TO_NEXT_MONTH);
		assertTrue(title.getText().toString().startsWith("February"));
	}

	@Test
	public void bmiIsSavedOverwrittenAndShownClearedInMonthGraph() {
		BMIActivity bmi = start(BMIActivity.class, null);
		((EditText) bmi.findViewById(R.id.bmiHeightEditText)).setText("170");
		((EditText) bmi.findViewById(R.id.bmiWeightEditText)).setText("70");
		String[] toasts = { "BMI saved.", "Today's BMI overwritten." };
		for (int i = 0; i < 2; i++) {
			bmi.findViewById(R.id.bmiCaculateImageButton).performClick();
			AlertDialog result = latestDialog();
			// 70 / 1.70² = 70 / 2.89 = 24.22, which falls in the normal class.
			assertEquals("24.22\nNormal weight", shadowOf(result).getMessage().toString());
			press(result, AlertDialog.BUTTON_POSITIVE);
			if (i == 1) {
				// On the second pass the same day already has a row, so an extra confirm dialog
				// appears before the value is overwritten.
				press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
			}
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// The stored row keeps its unit in the text ("170.0cm", "70.0kg"), and only one row
		// remains after the overwrite.
		assertEquals(1, count(CustomTableProvider.CONTENT_URI_BMI, "bmi='24.22' and height='170.0cm' and weight='70.0kg'"));

		// J34: the month's graph shows the value; prev/next, zoom and clear.
		bmi.findViewById(R.id.bmiShowGraphImageView).performClick();
		BMIGraphActivity graphScreen = start(BMIGraphActivity.class, shadowOf(bmi).getNextStartedActivity());
		View graph = graphScreen.findViewById(R.id.lineGraph);
		TextView month = graphScreen.findViewById(R.id.txtMonth);
		String shown = month.getText().toString();
		// The title is the current month in full name and year, formatted in the default zone,
		// which is fixed to UTC here.
		assertEquals(new java.text.SimpleDateFormat("MMMMM yyyy").format(new java.util.Date()), shown);
		assertEquals(1, drawn(graph, "circle").size());
		graphScreen.findViewById(R.id.btnPrev).performClick();
		assertTrue(!shown.equals(month.getText().toString()));
		assertEquals(0, drawn(graph, "circle").size());
		graphScreen.findViewById(R.id.btnNext).performClick();
		assertEquals(shown, month.getText().toString());
		assertEquals(1, drawn(graph, "circle").size());
		// The x of the text "2" is the reference: the large button moves it 5 px to the right and
		// the small button moves it back.
		float dayTwo = drawn(graph, "2").get(0);
		graphScreen.findViewById(R.id.btnLarge).performClick();
		assertEquals(dayTwo + 5, drawn(graph, "2").get(0), 0.01);
		graphScreen.findViewById(R.id.btnSmall).performClick();
		assertEquals(dayTwo, drawn(graph, "2").get(0), 0.01);
		graphScreen.findViewById(R.id.btnClear).performClick();
		// Clearing asks for confirmation, then removes every BMI row, and the graph draws no
		// points.
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count(CustomTableProvider.CONTENT_URI_BMI, null));
		assertEquals(0, drawn(graph, "circle").size());
	}

	@Test
	public void startCopiesOldFoldersAndFavoritesOnce() {
		android.content.ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues folder = new ContentValues();
		// The old rows go in through DatabaseProvider: folder 5 "Old arms", a favourite linking
		// folder 5 to exercise 3, and one BMI row.
		folder.put("_id", 5);
		folder.put("name", "Old arms");
		r.insert(DatabaseProvider.CONTENT_URI_FAVORITE_MANAGE, folder);
		ContentValues fav = new ContentValues();
		fav.put("folder_id", 5);
		fav.put("ex_id", 3);
		r.insert(DatabaseProvider.CONTENT_URI_FAVORITE_DETAIL, fav);
		ContentValues bmi = new ContentValues();
		bmi.put("height", "170.0cm");
		bmi.put("weight", "70.0kg");
		bmi.put("bmi", "24.22");
		bmi.put("date", "2010-05-04");
		r.insert(DatabaseProvider.CONTENT_URI_BMI, bmi);

		// onCreate runs twice to check that the second start copies nothing again. The counts
		// below stay at one copied folder with one entry and one BMI row with the same values.
		for (int i = 0; i < 2; i++) {
			RuntimeEnvironment.getApplication().onCreate();
		}
		MyFitnessActivity fitness = start(MyFitnessActivity.class, null);
		AdapterView<?> grid = fitness.findViewById(R.id.favoriteFolderGridView);
		// Two folders means the default folder plus "Old arms"; position 1 is taken to be the
		// copied folder.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		MyFitnessDetialActivity opened = start(MyFitnessDetialActivity.class, shadowOf(fitness).getNextStartedActivity());
		AdapterView<?> list = opened.findViewById(R.id.folderInsideItemListView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, count(CustomTableProvider.CONTENT_URI_BMI, null));
		assertEquals(1, count(CustomTableProvider.CONTENT_URI_BMI,
				"height='170.0cm' and weight='70.0kg' and bmi='24.22' and date='2010-05-04'"));
	}
}
