/*
 * Preference screen built from the gofitness_settings XML. It reacts to changes by writing flags
 * into the private "setting_record" preferences file, and for the auto-change options it
 * broadcasts a "settingChange" intent carrying isAutoChange and intervalTime extras. Wallpaper
 * enable changes go instead to a single static OnSettingChangeListener. The ObservableArrayList
 * callbacks keep a "plug-ins" category in step with a list of PlugInProxy items, adding one entry
 * for each plug-in that offers a preferences intent and removing entries by plug-in key. Both are
 * built with the cached version format and dialog widget layout.
 */
package com.drasato.health.gofitness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tallevo.health.bnht.R;
import com.velrelor.old.util.ObservableArrayList;
import com.velrelor.plugin.PlugInManager;
import com.velrelor.plugin.PlugInProxy;

import java.util.ArrayList;
import java.util.Collection;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener,
		ObservableArrayList.ListListener<PlugInProxy>,
		Preference.OnPreferenceClickListener {

	public static final String XML_SETTING = "setting";

	/**
	 * 第二行，设置是否选择退出提示
	 */
	public static final String ITEM_ASK_EXIT = "ask_exit";

	public static final String ITEM_ENABLE_WALLPAPER = "enable_wallpaper";

	/**
	 * Static, so one listener is shared by all instances and outlives any single activity; a later
	 * registration replaces the earlier one.
	 */
	private static OnSettingChangeListener mSettingChangeListener;

	/**
	 * The key of the plug-in settings category.
	 */
	public static final String KEY_PLUG_INS = "plug-ins";

	public static final String KEY_AUTO_CHANGE_SOURCE = "auto_change_source";

	public static final String KEY_ENABLE_WALLPAPER = "enable_wallpaper";

	public static final String KEY_QUERY_EXIT = "query_exit";

	/**
	 * Both statics are loaded in onCreate and read by appendPreference, so plug-in entries must
	 * not be built before an onCreate has run.
	 */
	private static int sPreferenceDialog;
	private static String sVersionFormat;

	private Context mContext;

	/**
	 * Show application settings.
	 * 
	 * @param context
	 */
	public final static void show(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context may not be null.");
		}

		Intent intent = new Intent(context, SettingsActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		// Listeners below are attached by key, so each key looked up must exist in this XML, or
		// findPreference returns null and the setter call throws.
		addPreferencesFromResource(R.xml.gofitness_settings);
		setupViews();

		// preferences 里面:各个条目的设置
		Preference AskExit = findPreference(KEY_QUERY_EXIT);
		AskExit.setOnPreferenceChangeListener(this);

		Preference pref = null;

		pref = findPreference(KEY_ENABLE_WALLPAPER);
		pref.setOnPreferenceChangeListener(this);

		pref = findPreference("auto_change_enable");
		pref.setOnPreferenceChangeListener(this);

		pref = findPreference("auto_change_frequency");
		pref.setOnPreferenceChangeListener(this);

		if (sVersionFormat == null) {
			sVersionFormat = this.getString(R.string.version_format);
		}

		// getIdentifier returns 0 when no such layout exists, so in that case this lookup repeats
		// on every onCreate.
		if (sPreferenceDialog == 0) {
			sPreferenceDialog = getResources().getIdentifier(
					"preference_dialog", "layout", "android");
		}

	}
    
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity forward and closes the
		// activities above it instead of stacking a new copy.
		case R.id.menu_jump_home_page:
			this.startActivity(new Intent(this, HomeActivity.class)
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
			menuInflater.inflate(R.menu.menu_exercise, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Prepare plug ins settings view with a plug in list.
	 */
	@Deprecated
	protected void preparePlugInSettings() {
		PreferenceScreen root = getPreferenceScreen();

		ArrayList<PlugInProxy> list = PlugInManager.getInstance()
				.getUninstallablePlugIns();
		// With an empty list nothing is added, not even the category.
		if (list.size() > 0) {
			PreferenceCategory plugInCategory = ensurePlugInCategoryPrefernces(root);
			root.addPreference(plugInCategory);
			for (PlugInProxy item : list) {
				appendPreference(this, plugInCategory, item);
			}
		}
	}

	private void appendPreference(Context context,
			PreferenceCategory plugInCategory, PlugInProxy plugIn) {
		Intent intent = plugIn.getPreferencesIntent();
		// Plug-ins without a preferences intent get no entry, so a later removal by their key
		// simply finds nothing.
		if (intent != null) {
			Preference preference = new Preference(context);
			preference.setTitle(plugIn.getPlugInName());
			preference.setSummary(String.format(sVersionFormat,
					plugIn.getPlugInVersion()));
			preference.setKey(plugIn.getKey());
			preference.setIntent(intent);
			// Tapping the entry launches the plug-in's intent; the widget layout is the platform
			// preference_dialog resource found in onCreate, or 0 if that lookup failed.
			preference.setWidgetLayoutResource(sPreferenceDialog);

			plugInCategory.addPreference(preference);
		}
	}

	@Deprecated
	private PreferenceCategory ensurePlugInCategoryPrefernces(
			PreferenceScreen root) {
		PreferenceCategory plugInCategory = (PreferenceCategory) findPreference(KEY_PLUG_INS);
		// An existing category is reused by key, so repeated calls from the list callbacks never
		// create a second plug-ins category.
		if (plugInCategory == null) {
			plugInCategory = new PreferenceCategory(this);
			plugInCategory.setTitle(R.string.plug_in_settings);
			plugInCategory.setKey(KEY_PLUG_INS);
			root.addPreference(plugInCategory);
		}

		return plugInCategory;
	}

	private void setupViews() {
		getListView().setCacheColorHint(0);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		String key = preference.getKey();

		// Branches are chosen by key; returning true at the end always lets the new value be
		// stored, whatever the branch did.
		if ("auto_change_enable".equals(key)) {

			// The switch delivers a Boolean; the broadcast pairs it with the stored frequency.
			boolean autoChangeEnabled = (Boolean) newValue;
			getSharedPreferences("setting_record", Context.MODE_PRIVATE).edit().putBoolean(
					"isAutoChange", autoChangeEnabled).commit();

			Intent intent = new Intent("settingChange");
			Bundle bundle = new Bundle();
			bundle.putBoolean("isAutoChange", autoChangeEnabled);
			bundle.putLong("intervalTime", getAutoChangeInterval());
			intent.putExtras(bundle);
			mContext.sendBroadcast(intent);

		} else if ("auto_change_frequency".equals(key)) {

			// Frequency values arrive as strings, so Long.valueOf parses them, and a non-numeric
			// value throws NumberFormatException. The auto-change flag is stored in setting_record
			// under isAutoChange.
			boolean autoChangeEnabled = isAutoChangeEnabled();
			long autoFrequency = Long.valueOf(newValue.toString());
			getSharedPreferences("setting_record", Context.MODE_PRIVATE)
					.edit()
					.putBoolean("isAutoChange", autoChangeEnabled).commit();

			Intent intent = new Intent("settingChange");
			Bundle bundle = new Bundle();
			bundle.putBoolean("isAutoChange", autoChangeEnabled);
			bundle.putLong("intervalTime", autoFrequency);
			intent.putExtras(bundle);
			mContext.sendBroadcast(intent);

		} else if (key.equals(KEY_ENABLE_WALLPAPER)) {
			// The new flag is written to setting_record first; the listener is called only when
			// one has been registered.
			boolean enableWallpaper = (Boolean) newValue;
			getSharedPreferences("setting_record", Context.MODE_PRIVATE)
					.edit()
					.putBoolean("isEnableWallpaper", enableWallpaper)
					.commit();

			if (mSettingChangeListener != null) {
				mSettingChangeListener.OnWallpaperEnableChange(enableWallpaper);
			}

		} else if (key.equals("filter_sexual")) {

			
		}

		return true;

	}

	public static void setSettingChangListener(
			OnSettingChangeListener settingChangeListener) {
		mSettingChangeListener = settingChangeListener;
	}

	public interface OnSettingChangeListener {

		/**
		 * Raised when wallpaper enable is changed.
		 * 
		 * @param isEnable
		 */
		void OnWallpaperEnableChange(boolean isEnable);

		/**
		 * Raised when auto change frequency is changed.
		 * 
		 * @param isEnable
		 * @param frequency
		 */
		void OnWallpaperAutoChangeEnableChange(boolean isEnable, long frequency);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		preference.getKey();

		return false;
	}

	private long getAutoChangeInterval() {
		// The frequency is stored as a string, so the default
		// PattayaApplication.DEFAULT_AUTO_CHANGE_INTERVAL_VALUE is parsed the same way as a saved
		// value.
		return Long.valueOf(getPreferenceManager().getSharedPreferences()
				.getString("auto_change_frequency",
						PattayaApplication.DEFAULT_AUTO_CHANGE_INTERVAL_VALUE));
	}

	public boolean isAutoChangeEnabled() {
		// Reads the switch from the default shared preferences, or false if it was never set, and
		// copies it into setting_record under isAutoChange on every call.
		boolean autoChangeEnabled = getPreferenceManager().getSharedPreferences()
				.getBoolean("auto_change_enable", false);
		getSharedPreferences("setting_record", Context.MODE_PRIVATE).edit()
				.putBoolean("isAutoChange", autoChangeEnabled).commit();

		return getPreferenceManager().getSharedPreferences().getBoolean(
				"auto_change_enable", false);
	}

	@Override
	public void onChange(Collection<PlugInProxy> sender, int index,
			PlugInProxy newItem, PlugInProxy oldItem) {

		PreferenceCategory plugInCategory = ensurePlugInCategoryPrefernces(getPreferenceScreen());
		// A replaced item is handled as a removal followed by an append, so its entry moves to the
		// end of the category.
		Preference oldPrefs = plugInCategory.findPreference(oldItem.getKey());

		if (oldPrefs != null) {
			plugInCategory.removePreference(oldPrefs);
		}

		appendPreference(this, plugInCategory, newItem);
	}

	@Override
	public void onInsert(Collection<PlugInProxy> sender, int newIndex,
			PlugInProxy newItem) {

		PreferenceCategory plugInCategory = ensurePlugInCategoryPrefernces(getPreferenceScreen());
		appendPreference(this, plugInCategory, newItem);
	}

	@Override
	public void onInsertAll(Collection<PlugInProxy> sender, int newIndex,
			Collection<? extends PlugInProxy> newItems) {

		PreferenceCategory plugInCategory = ensurePlugInCategoryPrefernces(getPreferenceScreen());

		for (PlugInProxy newItem : newItems) {
			appendPreference(this, plugInCategory, newItem);
		}
	}

	@Override
	public void onAdd(Collection<PlugInProxy> sender, PlugInProxy newItem) {

		PreferenceCategory plugInCategory = ensurePlugInCategoryPrefernces(getPreferenceScreen());
		appendPreference(this, plugInCategory, newItem);
	}

	@Override
	public void onAddAll(Collection<PlugInProxy> sender,
			Collection<? extends PlugInProxy> newItems) {

		PreferenceCategory plugInCategory = ensurePlugInCategoryPrefernces(getPreferenceScreen());
		for (PlugInProxy newItem : newItems) {
			appendPreference(this, plugInCategory, newItem);
		}
	}

	@Override
	public void onClear() {
		PreferenceCategory plugInCategory = ensurePlugInCategoryPrefernces(getPreferenceScreen());
		// The category is emptied but stays on the screen.
		plugInCategory.removeAll();
	}

	@Override
	public void onRemove(Collection<PlugInProxy> sender, PlugInProxy removedItem) {
		PreferenceCategory plugInCategory = ensurePlugInCategoryPrefernces(getPreferenceScreen());
		Preference removedPrefs = plugInCategory
				.findPreference(removedItem.getKey());
		if (removedPrefs != null) {
			plugInCategory.removePreference(removedPrefs);
		}
	}

	@Override
	public void onRemoveAll(Collection<PlugInProxy> sender,
			Collection<?> removedItems) {

		PreferenceCategory plugInCategory = ensurePlugInCategoryPrefernces(getPreferenceScreen());
		Preference removedPrefs;
		// removedItems is untyped, so entries that are not PlugInProxy are skipped.
		for (Object item : removedItems) {
			if (item instanceof PlugInProxy) {
				PlugInProxy removedItem = (PlugInProxy) item;
				removedPrefs = plugInCategory.findPreference(removedItem
						.getKey());
				if (removedPrefs != null) {
					plugInCategory.removePreference(removedPrefs);
				}
			}
		}
	}

}
