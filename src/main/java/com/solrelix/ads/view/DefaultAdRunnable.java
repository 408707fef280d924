/*
 * Sends message 3 so that AdsViewHandler switches the AdsView to its default ad. It can be run
 * from any thread.
 */
package com.solrelix.ads.view;

import com.solrelix.ads.util.LogHelper;

final class DefaultAdRunnable implements Runnable {
    private AdsView adsView;

    DefaultAdRunnable(AdsView adsView) {
        this.adsView = adsView;
    }

    public final void run() {
        LogHelper.i("AdsView", "Show Default Ad");
        this.adsView.messageHandler.sendEmptyMessage(3);
    }
}
