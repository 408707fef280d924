/*
 * Tests the home screen's daily wallpaper: turning it on from settings, stepping back and forward,
 * timed auto change, setting the system wallpaper, and offline or failed downloads. Before each
 * test a StubServer starts, its URL is stored as service_url and external storage is marked
 * mounted; after each test the server stops. Downloads finish outside the main thread, so await
 * drains the main looper and sleeps 10 ms up to 500 times until a condition holds, then fails.
 * Settings are opened from the home menu and changed by clicking preference rows, and these
 * changes act on the home screen still alive in the same test.
 */
package com.drasato.health.gofitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.health.gofitness.service.AutoChangeGoFitnessWallpaperService;
import com.tallevo.health.bnht.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {

	private StubServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(new File("stubs/server/data"), 0);
		app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("service_url", server.url()).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private HomeActivity home(boolean wallpaper) {
		// The wallpaper flag is written before the screen is built, so its first load already sees
		// the setting.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_wallpaper", wallpaper).commit();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private HomeActivity homeWithToday() throws Exception {
		HomeActivity home = home(true);
		awaitToday(home);
		return home;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// 500 rounds with 10 ms sleeps bound the wait to about 5 s plus the time spent idling.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Today's wallpaper shown and the earlier ones listed (next disabled at today). */
	private static void awaitToday(Activity home) throws InterruptedException {
		// "Morning run" is today's entry and the newest one, so the next button is disabled while
		// it is shown.
		await(() -> "Morning run".equals(text(home, R.id.txt_title)) && !home.findViewById(R.id.btn_home_next).isEnabled());
	}

	private static void awaitTitle(Activity home, String title) throws InterruptedException {
		await(() -> title.equals(text(home, R.id.txt_title)));
	}

	private void awaitToast(int message) throws InterruptedException {
		await(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static boolean showsDefaultBackground(Activity home) {
		Drawable background = home.findViewById(R.id.pages).getBackground();
		// True only when the pages' background was created from the home_background resource.
		return shadowOf(background).getCreatedFromResId() == R.drawable.home_background;
	}

	private static SettingsActivity openSettings(HomeActivity home) {
		// Menu item 6 opens settings; the intent it starts is then built into the settings screen.
		shadowOf(home).clickMenuItem(6);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	private static void click(SettingsActivity settings, String key) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
				// Passes a null view; the list handles the click by position alone.
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no preference " + key);
	}

	@Test
	public void turningWallpaperOnInSettingsShowsTodaysWallpaper() throws Exception {
		HomeActivity home = home(false);
		// With wallpaper off, the title shows the default hint and the pages use home_background.
		assertEquals(app.getString(R.string.hint_dialy_fitness), text(home, R.id.txt_title));
		assertTrue(showsDefaultBackground(home));

		// Clicking the checkbox turns wallpaper on, and the home screen then fetches today's
		// entry.
		click(openSettings(home), "enable_wallpaper");

		awaitTitle(home, "Morning run");
		assertEquals("Start the day with an easy twenty-minute run.", text(home, R.id.txt_message));
		assertTrue(home.findViewById(R.id.pages).getBackground() instanceof BitmapDrawable);
		assertFalse(showsDefaultBackground(home));
	}

	@Test
	public void prevAndNextStepThroughEarlierWallpapers() throws Exception {
		HomeActivity home = homeWithToday();
		View prev = home.findViewById(R.id.btn_home_prev);
		View next = home.findViewById(R.id.btn_home_next);
		assertFalse(next.isEnabled());

		// The three entries, newest first, are "Morning run", "Stretch in the park" and "Hill
		// climb"; prev is disabled at the oldest and next at today.
		prev.performClick();
		awaitTitle(home, "Stretch in the park");
		prev.performClick();
		awaitTitle(home, "Hill climb");
		assertFalse(prev.isEnabled());

		next.performClick();
		awaitTitle(home, "Stretch in the park");
		next.performClick();
		awaitTitle(home, "Morning run");
		assertFalse(next.isEnabled());
		assertTrue(prev.isEnabled());
	}

	@Test
	public void autoChangeStepsAtTheChosenFrequency() throws Exception {
		HomeActivity home = homeWithToday();
		SettingsActivity settings = openSettings(home);
		click(settings, "auto_change_frequency");
		// The frequency is chosen before auto change is enabled, so the first step comes one
		// minute after enabling.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 1 minute
		shadowOf(Looper.getMainLooper()).idle();
		click(settings, "auto_change_enable");

		// At 59 s no step has happened; the 60th second brings the first step, and after "Hill
		// climb" the steps wrap to "Morning run".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("Morning run", text(home, R.id.txt_title));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		awaitTitle(home, "Stretch in the park");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		awaitTitle(home, "Hill climb");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		awaitTitle(home, "Morning run");

		// 5 seconds chosen half a minute later: one step per 5 s, none left at the old minute.
		idleThenSettle(home, 32, "Morning run");
		click(settings, "auto_change_frequency");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		String[] order = {"Stretch in the park", "Hill climb", "Morning run"};
		for (int tick = 0; tick < 5; tick++) {
			// order[tick % 3] cycles through the titles, starting with the one that follows
			// "Morning run".
			idleThenSettle(home, 5, order[tick % 3]);
		}
		idleThenSettle(home, 4, "Hill climb");
		idleThenSettle(home, 1, "Morning run");

		// Auto change off: no further step.
		click(settings, "auto_change_enable");
		// Ten seconds with auto change off must leave the title unchanged.
		idleThenSettle(home, 10, "Morning run");

		// On again, then the home screen is closed: no step after it is gone.
		click(settings, "auto_change_enable");
		// onDestroy is called directly while auto change stays on, so the title must not change
		// afterwards.
		home.onDestroy();
		idleThenSettle(home, 10, "Morning run");
	}

	@Test
	public void autoChangeServiceStepsOncePerIntervalUntilStopped() {
		// A one-element array lets the lambda count the steps.
		int[] steps = {0};
		AutoChangeGoFitnessWallpaperService.setAutoChangeGoFitnessWallpaperListener(() -> steps[0]++);
		Intent start = new Intent(app, AutoChangeGoFitnessWallpaperService.class).putExtra("intervalTime", 1000L);
		ServiceController<AutoChangeGoFitnessWallpaperService> service = Robolectric
				.buildService(AutoChangeGoFitnessWallpaperService.class, start).create().startCommand(0, 1).startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(1, steps[0]);
		// After destroy, three more seconds must add no step.
		service.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, steps[0]);
		// Clears the static listener, so it does not carry into other tests.
		AutoChangeGoFitnessWallpaperService.setAutoChangeGoFitnessWallpaperListener(null);
	}

	/** Lets the clock run, waits until any started download is shown, then checks the title. */
	private static void idleThenSettle(Activity home, int seconds, String title) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		// Waits for the loading spinner to hide, so a started download has finished before the
		// title is read.
		await(() -> home.findViewById(R.id.progress_bar_loading).getVisibility() != View.VISIBLE);
		assertEquals(title, text(home, R.id.txt_title));
	}

	@Test
	public void setAsWallpaperSetsTheSystemWallpaper() throws Exception {
		HomeActivity home = homeWithToday();
		home.findViewById(R.id.btn_set_wallpaper).performClick();
		// The first tap only shows the confirm bar; the confirm button sets the wallpaper.
		assertEquals(View.VISIBLE, home.findViewById(R.id.confirmBar).getVisibility());

		home.findViewById(R.id.btn_set_wallpaper_comfirm).performClick();

		awaitToast(R.string.wallpaper_setting_success);
		// The shadow WallpaperManager holds a system bitmap once the app has set it.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void settingsOffShowDefaultsAndExitWithoutAsking() throws Exception {
		HomeActivity home = homeWithToday();
		SettingsActivity settings = openSettings(home);
		// Moves back one entry first, so the later re-enable must return to today rather than keep
		// this position.
		home.findViewById(R.id.btn_home_prev).performClick();
		awaitTitle(home, "Stretch in the park");

		click(settings, "enable_wallpaper");
		assertEquals(app.getString(R.string.hint_dialy_fitness), text(home, R.id.txt_title));
		assertEquals(app.getString(R.string.hint_daily_gofitness_message), text(home, R.id.txt_message));
		assertTrue(showsDefaultBackground(home));
		// With wallpaper off, prev only shows the toast asking to enable wallpaper in settings.
		home.findViewById(R.id.btn_home_prev).performClick();
		assertEquals(app.getString(R.string.warning_enable_wallpaper_in_setting), ShadowToast.getTextOfLatestToast());
		// On again: the list is built anew, not appended to, so prev ends at its last entry.
		click(settings, "enable_wallpaper");
		awaitToday(home);
		home.findViewById(R.id.btn_home_prev).performClick();
		home.findViewById(R.id.btn_home_prev).performClick();
		awaitTitle(home, "Hill climb");
		assertFalse(home.findViewById(R.id.btn_home_prev).isEnabled());

		// Toggling query_exit here lets back finish the home screen at once, with no confirmation
		// dialog.
		click(settings, "query_exit");
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void offlineHomeShowsToastAndOlderFetchesOnceOnline() throws Exception {
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setDefaultNetworkActive(false);
		HomeActivity home = home(true);
		// The offline warning appears while the screen is being built.
		assertEquals(app.getString(R.string.warning_network_not_available), ShadowToast.getTextOfLatestToast());

		shadowOf(network).setDefaultNetworkActive(true);
		// checkedPerformClick throws if the view is not shown or not enabled, so prev must still
		// be usable after the offline start.
		shadowOf((View) home.findViewById(R.id.btn_home_prev)).checkedPerformClick();
		awaitToday(home);
	}

	@Test
	public void failedDownloadIsCanceledWithToast() throws Exception {
		// Counting toasts below relies on this: a home screen that is still open would add a toast
		// of its own.
		homeWithToday().onDestroy(); // a closed home screen no longer hears the service
		HomeActivity home = homeWithToday();
		// With the server stopped, the next download fails.
		server.stop();

		int toasts = ShadowToast.shownToastCount();
		home.findViewById(R.id.btn_home_prev).performClick();

		awaitToast(R.string.warning_network_not_available);
		// Exactly one toast is added, and the title stays at today's entry.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Morning run", text(home, R.id.txt_title));
	}
}
