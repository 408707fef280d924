/*
 * Builds a read-only view over one merged JSON policy. getSpecAdSpec parses the default policy
 * and, when both a placement id and special policies are given, copies that placement's keys over
 * it, so a placement's value wins over the default. The getters read the merged object on each
 * call and fall back to defaults for absent keys: false for flags, 0 for numbers, null for strings
 * and a named constant for each of the two AdSense enums.
 */
package com.solrelix.ads;

import com.google.ads.AdSenseSpec;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * One ad policy, parsed from a JSON object whose keys are the getter names without "get"/"is"
 * (e.g. "enable", "toggle", "swapInterval" in milliseconds, "adMobRate", "inMobiSiteId").
 * The special policy maps a placement id to an object of the keys it overrides.
 */
public class AdSpec {
	/**
	 * The merged policy; only the factory writes to it, before the AdSpec is constructed.
	 */
	private final JSONObject policy;

	private AdSpec(JSONObject policy) {
		this.policy = policy;
	}

	/**
	 * Same as getSpecAdSpec with a null placement id, so the special policy is ignored and only
	 * the default applies.
	 */
	public static AdSpec getAdSpec(String defaultPolicy, String specialPolicy) throws JSONException {
		return getSpecAdSpec(defaultPolicy, specialPolicy, null);
	}

	public static AdSpec getSpecAdSpec(String defaultPolicy, String specialPolicy, String placementId)
			throws JSONException {
		JSONObject policy = new JSONObject(defaultPolicy);
		// Without a placement id or special policies the default is used as it is. Example:
		// default {"enable":false,"adMobRate":5}, special {"p1":{"enable":true}} and placementId
		// "p1" give enable true and adMobRate 5.
		if (placementId != null && specialPolicy != null) {
			// A placement with no entry, or whose entry is not an object, gets plain default
			// values; a malformed special policy text still throws JSONException.
			JSONObject special = new JSONObject(specialPolicy).optJSONObject(placementId);
			if (special != null) {
				for (Iterator<String> keys = special.keys(); keys.hasNext();) {
					String key = keys.next();
					// put replaces whole values, so a nested object in the special policy
					// overrides the default's rather than merging with it.
					policy.put(key, special.get(key));
				}
			}
		}
		return new AdSpec(policy);
	}

	private String string(String key) {
		// isNull is true for a missing key and for JSON null, so both give null rather than
		// optString's empty string; a number comes back as its text.
		return policy.isNull(key) ? null : policy.optString(key);
	}

	/**
	 * optBoolean yields false when the key is missing.
	 */
	public boolean isEnable() { return policy.optBoolean("enable"); }
	public boolean isToggle() { return policy.optBoolean("toggle"); }
	public boolean isGoogleAdmob() { return policy.optBoolean("googleAdmob"); }
	public boolean isGetAdsenseByContents() { return policy.optBoolean("adsenseByContents"); }
	/**
	 * optInt gives 0 for a missing or non-numeric key and truncates a decimal such as 2.7 to 2; no
	 * range check is made.
	 */
	public int getSwapInterval() { return policy.optInt("swapInterval"); }
	public int getAdMobRate() { return policy.optInt("adMobRate"); }
	public int getAdSenseRate() { return policy.optInt("adSenseRate"); }
	public int getInMobiRate() { return policy.optInt("inMobiRate"); }
	public int getMmRate() { return policy.optInt("mmRate"); }

	public String getAdMobPublisherId() { return string("adMobPublisherId"); }
	public String getAdMobKeyword() { return string("adMobKeyword"); }
	public String getAdmobSearchQuery() { return string("admobSearchQuery"); }
	public String getAdMobBackgroundColor() { return string("adMobBackgroundColor"); }
	public String getAdMobTextColor() { return string("adMobTextColor"); }

	public String getAdSenseClientId() { return string("adSenseClientId"); }
	public String getAdSenseCompanyName() { return string("adSenseCompanyName"); }
	public String getAdSenseAppName() { return string("adSenseAppName"); }
	public String getAdSenseChannelId() { return string("adSenseChannelId"); }
	public String getAdSenseKeyword() { return string("adSenseKeyword"); }
	public String getAdSenseColorBackground() { return string("adSenseColorBackground"); }
	public String getAdSenseColorBorder() { return string("adSenseColorBorder"); }
	public String getAdSenseColorLink() { return string("adSenseColorLink"); }
	public String getAdSenseColorText() { return string("adSenseColorText"); }
	public String getAdSenseColorUrl() { return string("adSenseColorUrl"); }
	public String getAdSenseAlternateColor() { return string("adSenseAlternateColor"); }
	public String getAdSenseAlternateAdUrl() { return string("adSenseAlternateAdUrl"); }

	public AdSenseSpec.AdType getAdSenseAdType() {
		// The text must match a constant name exactly: an unknown value makes valueOf throw
		// IllegalArgumentException, and a missing key falls back to TEXT_IMAGE.
		return AdSenseSpec.AdType.valueOf(policy.optString("adSenseAdType", "TEXT_IMAGE"));
	}

	public AdSenseSpec.AdFormat getAdsenseAdFormat() {
		// Follows the same rule, falling back to FORMAT_320x50.
		return AdSenseSpec.AdFormat.valueOf(policy.optString("adSenseAdFormat", "FORMAT_320x50"));
	}

	public String getInMobiSiteId() { return string("inMobiSiteId"); }
	public String getInMobiKeyword() { return string("inMobiKeyword"); }
	public String getMmAPId() { return string("mmAPId"); }
	public String getMmKeyword() { return string("mmKeyword"); }
}
