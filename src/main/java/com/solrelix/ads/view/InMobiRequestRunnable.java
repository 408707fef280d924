/*
 * Requests an InMobi ad unit once per AdsView, then asks the handler to show it through message
 * 12.
 */
package com.solrelix.ads.view;

import android.app.Activity;

import com.solrelix.ads.util.LogHelper;
import com.inmobi.androidsdk.impl.InMobiAdView;

final class InMobiRequestRunnable implements Runnable {
    private AdsView adsView;

    InMobiRequestRunnable(AdsView adsView) {
        this.adsView = adsView;
    }

    public final void run() {
        if (this.adsView.inMobiView == null) {
            InMobiDelegate delegate = new InMobiDelegate(this.adsView);
            // The context is cast to Activity, so an AdsView built on any other Context throws
            // ClassCastException here.
            this.adsView.inMobiView =
                    InMobiAdView.requestAdUnitWithDelegate(this.adsView.context, delegate,
                            (Activity) this.adsView.context, 9);
            LogHelper.i("AdsView", "adrenderer is null:" + (this.adsView.inMobiView == null));
        }
        // Runs on every call, so a view that already exists is shown again.
        new SendMessageAsyncTask(this.adsView).execute(new Integer[]{Integer.valueOf(12)});
    }
}
