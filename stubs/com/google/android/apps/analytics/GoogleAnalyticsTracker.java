/*
 * Stand-in for the Google Analytics tracker v1 (not on any registry): it logs what it is given
 * under the tag "GoogleAnalyticsTracker" and sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalyticsTracker";
    private static GoogleAnalyticsTracker instance;

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    public void start(String accountId, Context context) {
        Log.i(TAG, "start " + accountId);
    }

    public void start(String accountId, int dispatchPeriod, Context context) {
        Log.i(TAG, "start " + accountId + " dispatch every " + dispatchPeriod + " s");
    }

    public void trackEvent(String category, String action, String label, int value) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label + "=" + value);
    }

    public void trackPageView(String page) {
        Log.i(TAG, "page view " + page);
    }

    public void dispatch() {
        Log.i(TAG, "dispatch");
    }

    public void stop() {
        Log.i(TAG, "stop");
    }
}
