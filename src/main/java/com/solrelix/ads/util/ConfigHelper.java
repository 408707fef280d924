package com.solrelix.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrelix.ads.entity.BetaAdPolicyItem;
import com.solrelix.ads.entity.MainConfigSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad config that ServicesHelper fetched: a JSON object with "openDefaultAd",
 * "testMode", "defaultPolicy" (an object, see AdSpec) and "specialPolicy" (placement id to an
 * object of the fields it overrides).
 */
public class ConfigHelper {
	static final String PREFS_NAME = "ads_config";
	static final String KEY_CONFIG = "config";

	private static MainConfigSpec mainConfigSpec;

	static void saveConfig(Context context, String config) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_CONFIG, config).commit();
	}

	private static JSONObject readConfig(Context context) throws JSONException {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String config = prefs.getString(KEY_CONFIG, null);
		return config == null ? null : new JSONObject(config);
	}

	/**
	 * @return the policies, or null while no config has been fetched
	 */
	public static BetaAdPolicyItem getConfigInfo(Context context) {
		try {
			JSONObject config = readConfig(context);
			if (config == null) {
				return null;
			}
			MainConfigSpec spec = new MainConfigSpec();
			spec.mIsOpenDefaultAd = config.optBoolean("openDefaultAd");
			mainConfigSpec = spec;
			BetaAdPolicyItem item = new BetaAdPolicyItem();
			JSONObject policy = config.optJSONObject("defaultPolicy");
			item.mDefaultPolicy = policy == null ? null : policy.toString();
			policy = config.optJSONObject("specialPolicy");
			item.mSpecialPolicy = policy == null ? null : policy.toString();
			return item;
		} catch (JSONException e) {
			LogHelper.e("ConfigHelper", "bad ad config: " + e);
			return null;
		}
	}

	public static MainConfigSpec getMainConfigSpec() {
		return mainConfigSpec;
	}

	public static boolean isTestMode(Context context) {
		try {
			JSONObject config = readConfig(context);
			return config != null && config.optBoolean("testMode");
		} catch (JSONException e) {
			return false;
		}
	}
}
