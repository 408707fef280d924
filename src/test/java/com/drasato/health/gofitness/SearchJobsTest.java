/*
 * Covers the cache-cleaning settings screen, exercise search from the home bar, from a system
 * ACTION_SEARCH intent and from the history screen, plug-in package install and removal
 * broadcasts, and the account preference dialog. Row helpers find a list position by preference
 * key or item value, click it and drain the main looper. follow and results build the next
 * activity from the intent the current screen recorded. Plug-in tests install or remove a package
 * in the shadow package manager and then broadcast the matching package action, so the app reacts
 * as it would to a real install; shortcut rows for that package are counted through the
 * Home.Shortcuts provider. The cache test polls with short sleeps because cleaning completes
 * outside the looper drains.
 */
package com.drasato.health.gofitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fitplugin.VelrelorPlugIn;
import com.tallevo.health.bnht.R;
import com.velrelor.plugin.PlugInManager;
import com.velrelor.plugin.PlugInProxy;
import com.velrelor.services.VelrelorService;
import com.velrelor.views.AccountPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	/**
	 * Package name of the installed and removed plug-in, also used to filter shortcut rows.
	 */
	private static final String PLUG_IN = "com.example.fitplugin";

	private final Context app = RuntimeEnvironment.getApplication();

	private static void idle() {
		// Runs every queued main-looper task, which delivers the work that clicks and broadcasts
		// post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity follow(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static int rowOf(ListView list, Object item) {
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			// Preference rows are matched by key and any other row by equality with its item, so
			// one helper serves the settings lists and the history list of strings.
			if (item.equals(row instanceof Preference ? ((Preference) row).getKey() : row)) {
				return i;
			}
		}
		// Fails the test when no row matches the item.
		throw new AssertionError("no row " + item);
	}

	private static void clickRow(ListView list, Object item) {
		int i = rowOf(list, item);
		// ListView children cover only the visible rows, so the adapter position is turned into a
		// child index by subtracting the first visible position.
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
		idle();
	}

	private static List<String> rowNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built fresh from the adapter and read through its descTextView.
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.descTextView)).getText().toString());
		}
		return names;
	}

	private static void searchFromBar(Activity screen, String keyword) {
		((TextView) screen.findViewById(R.id.et_search)).setText(keyword);
		// The text is set before the search button is tapped; idle then runs whatever the tap
		// posted.
		screen.findViewById(R.id.ib_search).performClick();
		idle();
	}

	private static ListView results(Activity from, String keyword) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(SearchExerciseActivity.class.getName(), intent.getComponent().getClassName());
		// The key extra must hold the keyword as cleaned by the screen; for example, "  push "
		// typed in the bar arrives as "push".
		assertEquals(keyword, intent.getStringExtra("key"));
		return Robolectric.buildActivity(SearchExerciseActivity.class, intent).setup().get()
				.findViewById(R.id.yogaListView);
	}

	@Test
	public void manageCacheFromSettingsCleansAndDisablesTheItem() throws Exception {
		// One empty file is placed in the wallpaper cache, so cleaning has something to delete.
		File cache = VelrelorService.getInstance().getWallpaperCacheDir();
		cache.mkdirs();
		File picture = new File(cache, "run.png");
		new FileOutputStream(picture).close();

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		clickRow(settings.getListView(), "manage_cache");
		ManageCacheActivity manage = (ManageCacheActivity) follow(settings, ManageCacheActivity.class);
		idle();
		ListView list = manage.getListView();
		clickRow(list, "clean_wallapapers");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cleaning shows a progress dialog while it runs.
		assertTrue(dialog instanceof ProgressDialog);

		Preference item = (Preference) list.getItemAtPosition(rowOf(list, "clean_wallapapers"));
		// Polls up to 500 times at 10 ms, about 5 s in all, draining the looper each round, until
		// the finished job disables the item.
		for (int i = 0; i < 500 && item.isEnabled(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(item.isEnabled());
		assertFalse(dialog.isShowing());
		assertFalse(picture.exists());
		// Only the wallpaper item is disabled; the clean_all item stays enabled.
		assertTrue(((Preference) list.getItemAtPosition(rowOf(list, "clean_all"))).isEnabled());
	}

	@Test
	public void searchFromHomeBarListsMatchingExercises() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		searchFromBar(home, "  push ");

		ListView list = results(home, "push");
		// Only the exercise named Push Up matches "push".
		assertEquals(List.of("Push Up"), rowNames(list));
		// Clicks position 0 without a view; the list's context is the results screen, which
		// records the intent that the click starts.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(ExerciseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The default of -1 lets the check tell a missing extra apart from id 1.
		assertEquals(1, detail.getIntExtra("exercieId", -1));
		assertEquals("Push Up", detail.getStringExtra("exerciseName"));
	}

	@Test
	public void historyScreenListsSearchesAgainAndClears() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		searchFromBar(home, "plank");
		searchFromBar(home, "push");
		// Discards the two results intents the searches started, so follow sees the intent from
		// SearchActivity.show.
		shadowOf(home).getNextStartedActivity();
		shadowOf(home).getNextStartedActivity();

		SearchActivity.show(home);
		SearchActivity search = (SearchActivity) follow(home, SearchActivity.class);
		ListView history = search.findViewById(R.id.lv_search);
		// The most recent search comes first: "push" at 0 and "plank" at 1.
		assertEquals("push", history.getItemAtPosition(0));
		assertEquals("plank", history.getItemAtPosition(1));

		clickRow(history, "plank");
		// Clicking a history entry runs that search again from the history screen, and it finds
		// both plank exercises.
		assertEquals(List.of("Plank", "Side Plank"), rowNames(results(search, "plank")));

		// Menu item 1 clears the history, and the list becomes empty.
		shadowOf(search).clickMenuItem(1);
		assertEquals(0, history.getCount());
	}

	@Test
	public void systemSearchIntoHomeRunsTheSearch() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		// newIntent hands ACTION_SEARCH with a query to the running home screen, which must start
		// the results screen just as the bar does.
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "push"));

		assertEquals(List.of("Push Up"), rowNames(results(controller.get(), "push")));
	}

	@Test
	public void searchRulesEmptyKeywordAndOffline() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A keyword of only blanks sets an error on the field and starts nothing.
		searchFromBar(home, "   ");
		assertEquals(app.getString(R.string.error_message_empty_keyword_search),
				((TextView) home.findViewById(R.id.et_search)).getError().toString());
		assertNull(shadowOf(home).getNextStartedActivity());

		// With the default network inactive, a valid keyword shows the offline toast instead of
		// starting a search.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		searchFromBar(home, "push");
		assertEquals(app.getString(R.string.toast_wallpapers_network_not_available), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	private void sendPackage(String action, String permission, Signature signature) {
		// ADDED installs package info with the requested permission and signature; any other
		// action removes the package. The broadcast carries a package: URI as its data.
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			PackageInfo info = new PackageInfo();
			info.packageName = PLUG_IN;
			info.requestedPermissions = new String[] { permission };
			info.signatures = new Signature[] { signature };
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = PLUG_IN;
			shadowOf(app.getPackageManager()).installPackage(info);
		} else {
			shadowOf(app.getPackageManager()).removePackage(PLUG_IN);
		}
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + PLUG_IN)));
		idle();
	}

	private int shortcutRows() {
		// Counts the shortcut rows whose plug-in package column equals PLUG_IN.
		Cursor c = app.getContentResolver().query(Home.Shortcuts.CONTENT_URI, null,
				Home.Shortcuts.PLUG_IN_PACKAGE_NAME + "=?", new String[] { PLUG_IN }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void plugInPackageAddedKeptAfterRestartAndRemoved() throws Exception {
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Chooses which class the plug-in package instantiates; the manager must create a Stretch
		// instance from it.
		VelrelorPlugIn.PLUG_IN_CLASS_NAME = VelrelorPlugIn.Stretch.class.getName();
		sendPackage(Intent.ACTION_PACKAGE_ADDED, "com.velrelor.plugin.PLUG_IN_APPLICATION", new Signature("0a0b"));

		PlugInProxy plugIn = PlugInManager.getInstance().getPlugIn(PLUG_IN);
		assertNotNull(plugIn);
		assertTrue(plugIn.getPlugIn() instanceof VelrelorPlugIn.Stretch);
		assertTrue(PlugInManager.getInstance().getLaunchablePlugIns().contains(plugIn));
		// Adds one shortcut row for the plug-in, so the test can later check that removal deletes
		// it.
		Home.Shortcuts.addItem(app, plugIn, Home.Shortcuts.CONTAINER_SHORTCUTS, 0, 3, 3);
		assertEquals(1, shortcutRows());

		// Started again: the installed package is read back and its shortcut row kept.
		HomeJobsTest.freshPlugIns(app);
		Robolectric.buildActivity(HomeActivity.class).setup();
		plugIn = PlugInManager.getInstance().getPlugIn(PLUG_IN);
		assertTrue(PlugInManager.getInstance().getLaunchablePlugIns().contains(plugIn));
		assertEquals(1, shortcutRows());

		// Removal must drop the plug-in from the manager and the launchable list and delete its
		// shortcut row.
		sendPackage(Intent.ACTION_PACKAGE_REMOVED, null, null);
		assertNull(PlugInManager.getInstance().getPlugIn(PLUG_IN));
		assertFalse(PlugInManager.getInstance().getLaunchablePlugIns().contains(plugIn));
		assertEquals(0, shortcutRows());
	}

	@Test
	public void licencePlugInWithAnotherSignatureIsRefused() {
		VelrelorPlugIn.PLUG_IN_CLASS_NAME = VelrelorPlugIn.Licence.class.getName();
		// A package that requests the licence permission with this signature must not be
		// registered at all.
		sendPackage(Intent.ACTION_PACKAGE_ADDED, "com.velrelor.plugin.PLUG_IN_LICENSE", new Signature("0a0b"));

		assertNull(PlugInManager.getInstance().getPlugIn(PLUG_IN));
	}

	@Test
	public void accountPreferenceStoresThePasswordEncrypted() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The preference is added to the settings screen at run time under the key share_test; the
		// stored password sits under that key plus "_password".
		AccountPreference account = new AccountPreference(settings);
		account.setKey("share_test");
		settings.getPreferenceScreen().addPreference(account);
		idle();

		clickRow(settings.getListView(), "share_test");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		List<EditText> fields = new ArrayList<EditText>();
		// The dialog's EditTexts are found by walking its decor view; the first holds the account
		// and the second the password.
		collectEditTexts(dialog.getWindow().getDecorView(), fields);
		fields.get(0).setText("runner@mail.example");
		fields.get(1).setText("s3cret pass");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("share_test_password", null);
		assertNotNull(stored);
		// The stored string must differ from the typed password, while getPassword returns it in
		// plain text.
		assertNotEquals("s3cret pass", stored);
		assertEquals("runner@mail.example", account.getAccount());
		assertEquals("s3cret pass", account.getPassword());

		// A listener that refuses the change keeps the stored values.
		account.setOnPreferenceChangeListener((preference, value) -> false);
		clickRow(settings.getListView(), "share_test");
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		fields.clear();
		collectEditTexts(dialog.getWindow().getDecorView(), fields);
		fields.get(0).setText("other@mail.example");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The refused change leaves the account typed in the first dialog.
		assertEquals("runner@mail.example", account.getAccount());
	}

	private static void collectEditTexts(View view, List<EditText> out) {
		// A depth-first walk collects the EditTexts in layout order, which the test relies on for
		// field order.
		if (view instanceof EditText) {
			out.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectEditTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
