/*
 * TimerTask that calls manageRequestIntervalTimer and then logs. It runs on the Timer's background
 * thread, not the UI thread.
 */
package com.solrelix.ads.view;

import com.solrelix.ads.util.LogHelper;

import java.util.TimerTask;

final class RequestIntervalTimerTask extends TimerTask {
    private AdsView adsView;

    RequestIntervalTimerTask(AdsView adsView) {
        this.adsView = adsView;
    }

    public final void run() {
        this.adsView.manageRequestIntervalTimer();
        LogHelper.i("AdsView", "manageRequestIntervalTimer...");
    }
}
