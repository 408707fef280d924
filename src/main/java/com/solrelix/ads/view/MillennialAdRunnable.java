/*
 * Creates the Millennial Media banner for an AdsView once, then posts it for display and sends
 * message 13. Creating the banner needs an ad spec, so with no spec and no existing view nothing
 * happens. Any exception falls back to the default ad through message 3.
 */
package com.solrelix.ads.view;

import android.app.Activity;

import com.solrelix.ads.util.LogHelper;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

final class MillennialAdRunnable implements Runnable {
    private AdsView adsView;

    MillennialAdRunnable(AdsView adsView) {
        this.adsView = adsView;
    }

    public final void run() {
        try {
            if (this.adsView.millennialView == null && this.adsView.adSpec != null) {
                LogHelper.i("AdsView", "mm apid :" + this.adsView.adSpec.getMmAPId());
           
                // The context must be an Activity. A failed cast lands in the catch and shows the
                // default ad.
                this.adsView.millennialView =
                        new MMAdView((Activity) this.adsView.context, this.adsView.adSpec.getMmAPId(),
                                "MMBannerAdBottom", -1);
               
                this.adsView.millennialView.setTag(Integer.valueOf(12));
                this.adsView.millennialView.setId(1897808289);
                // The metadata comes from AdsView.populateMetaValues.
                Hashtable metaValues = this.adsView.populateMetaValues();
                this.adsView.millennialView.setMetaValues(metaValues);
                this.adsView.millennialView.setListener(new MillennialAdListener(this.adsView));
            }
            if (this.adsView.millennialView != null) {
           	// Posted to uiHandler, so the view is attached on that handler's thread and not on the
           	// caller's.
           	this.adsView.uiHandler.post(((AdsView) this.adsView.selfReference.get()).new ViewAdRunnable(this.adsView.millennialView));
                new SendMessageAsyncTask(this.adsView).execute(new Integer[]{Integer
                        .valueOf(13)});
            }
        } catch (Exception e) {
            LogHelper.i("AdsView", "init millennialmedia error...");
            e.printStackTrace();
            this.adsView.messageHandler.sendEmptyMessage(3);
        }
    }
}
