/*
 * Stand-in for the old AdMob SDK (not on any registry): a request reports an interstitial
 * received when an interstitial publisher id is set, a failure otherwise.
 */
package com.admob.android.ads;

import android.content.Context;

public class InterstitialAd {
    public enum Event {
        SCREEN_CHANGE
    }

    private final InterstitialAdListener listener;

    public InterstitialAd(Event event, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestAd(Context context) {
        if (listener == null) {
            return;
        }
        if (AdManager.interstitialPublisherId == null || AdManager.interstitialPublisherId.length() == 0) {
            listener.onFailedToReceiveInterstitial(this);
        } else {
            listener.onReceiveInterstitial(this);
        }
    }
}
