/*
 * Stand-in for the Millennial Media SDK 4.x (not on any registry): a plain placeholder view.
 * callForAd reports an ad returned to the listener when the view has an APID, a failure when not.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {
    public interface MMAdListener {
        void MMAdReturned(MMAdView view);

        void MMAdFailed(MMAdView view);
    }

    private final String apid;
    private MMAdListener listener;

    public MMAdView(Activity activity, String apid, String adType, int refreshInterval) {
        super(activity);
        this.apid = apid;
    }

    public void setMetaValues(Hashtable<String, String> metaValues) {
    }

    public void setListener(MMAdListener listener) {
        this.listener = listener;
    }

    public void callForAd() {
        if (listener == null) {
            return;
        }
        if (apid == null || apid.length() == 0) {
            listener.MMAdFailed(this);
        } else {
            listener.MMAdReturned(this);
        }
    }
}
