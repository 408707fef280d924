/*
 * Stand-in for the AdSense for Mobile Apps SDK (not on any registry): a plain placeholder view
 * that reports a fetched ad to its listener when asked with a spec holding a client id, a
 * failure otherwise.
 */
package com.google.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class GoogleAdView extends FrameLayout {
    private AdViewListener listener;

    public GoogleAdView(Context context) {
        super(context);
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void showAds(AdSenseSpec spec) {
        if (listener == null) {
            return;
        }
        listener.onStartFetchAd();
        if (spec.clientId == null || spec.clientId.length() == 0) {
            listener.onAdFetchFailure();
        } else {
            listener.onFinishFetchAd();
        }
    }
}
