/*
 * Stand-in for the InMobi Android SDK 2.x (not on any registry): a plain placeholder view. Each
 * loadNewAd reports a completed request to the delegate when it gives a site id, a failed one
 * when it gives none.
 */
package com.inmobi.androidsdk.impl;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.inmobi.androidsdk.InMobiAdDelegate;

public class InMobiAdView extends RelativeLayout {
    private final InMobiAdDelegate delegate;

    private InMobiAdView(Context context, InMobiAdDelegate delegate) {
        super(context);
        this.delegate = delegate;
    }

    public static InMobiAdView requestAdUnitWithDelegate(Context context, InMobiAdDelegate delegate,
            Activity activity, int adUnit) {
        return new InMobiAdView(context, delegate);
    }

    public void loadNewAd() {
        String siteId = delegate.siteId();
        if (siteId == null || siteId.length() == 0) {
            delegate.adRequestFailed(this);
        } else {
            delegate.adRequestCompleted(this);
        }
    }
}
