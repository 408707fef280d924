/*
 * TimerTask that calls AdsView.showAd on each run, on the Timer's thread rather than the UI
 * thread.
 */
package com.solrelix.ads.view;

import java.util.TimerTask;

final class ShowAdsTimerTask extends TimerTask {
    private AdsView adsView;

    ShowAdsTimerTask(AdsView adsView) {
        this.adsView = adsView;
    }

    public final void run() {
        this.adsView.showAd();
    }
}
