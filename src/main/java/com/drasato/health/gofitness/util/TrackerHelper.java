/*
 * Keeps one shared analytics tracker behind static methods. The first getInstance call creates and
 * starts it and sets isStart; later calls return it unchanged, so a dispatch period passed then
 * has no effect. The tracking methods do nothing before that first call.
 */
package com.drasato.health.gofitness.util;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class TrackerHelper {
	public static boolean isStart = false;
	private static final String ACCOUNT_ID = "UA-XXXXXXXX-X";
	static GoogleAnalyticsTracker tracker;

	public static final int Success = 1;

	/**
	 * Lazily creates a single shared tracker and starts it, so the tracking calls below pass on
	 * to it.
	 */
	public static GoogleAnalyticsTracker getInstance(Context context) {
		if (tracker == null) {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.start(ACCOUNT_ID, context);
			isStart = true;
		}
		return tracker;
	}

	public static GoogleAnalyticsTracker getInstance(Context context,
			int dispatchPeriod) {
		if (tracker == null) {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.start(ACCOUNT_ID, dispatchPeriod, context);
			isStart = true;
		}
		return tracker;
	}

	/**
	 * The enum constants' names are sent as the category, action and label strings.
	 */
	public static void trackEvent(Category category, Action action,
			Label label, int value) {
		if (isStart) {
			if (tracker != null)
				tracker.trackEvent(category.toString(), action.toString(),
						label.toString(), value);
		}
	}

	public static void trackPageView(String className) {
		if (isStart) {
			if (tracker != null)
				tracker.trackPageView(className);
		}
	}

	public static void disPatch() {
		if (isStart) {
			if (tracker != null)
				tracker.dispatch();
		}
	}

	/**
	 * Stops the tracker but keeps both it and isStart, so getInstance will not start a new one.
	 */
	public static void stop() {
		if (isStart) {
			if (tracker != null)
				tracker.stop();
		}
	}

	public enum Category {
		TalleVo_V_1_4
	}

	public enum Action {
		Done, Cancel
	}

	public enum Label {
		Newsletter
	}

}
