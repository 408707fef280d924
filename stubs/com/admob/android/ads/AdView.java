/*
 * Stand-in for the old AdMob SDK (not on any registry): a plain placeholder view. When it is
 * attached it asks for an ad: with a publisher id set through AdManager it reports an ad
 * received to its listener, without one a failure.
 */
package com.admob.android.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    private AdListener listener;

    public AdView(Activity activity) {
        super(activity);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
    }

    public void setSearchQuery(String query) {
    }

    public void setPrimaryTextColor(int color) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener == null) {
            return;
        }
        if (AdManager.publisherId == null || AdManager.publisherId.length() == 0) {
            listener.onFailedToReceiveAd(this);
        } else {
            listener.onReceiveAd(this);
        }
    }
}
