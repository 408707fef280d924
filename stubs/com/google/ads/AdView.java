/*
 * Stand-in for the Google AdMob Ads SDK (not on any registry): a plain placeholder view that
 * reports an ad received to its listener when asked for one with an ad unit id, a failure without.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String adUnitId;
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener == null) {
            return;
        }
        if (adUnitId == null || adUnitId.length() == 0) {
            listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
        } else {
            listener.onReceiveAd(this);
        }
    }
}
