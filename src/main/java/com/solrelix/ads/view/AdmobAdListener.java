/*
 * Receives AdMob banner callbacks for an AdsView and logs each one. Only a failed first request
 * acts, by asking the view's message handler to switch to the default ad.
 */
package com.solrelix.ads.view;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.solrelix.ads.util.LogHelper;

final class AdmobAdListener implements AdListener {

    private AdsView adsView;

    AdmobAdListener(AdsView adsView) {
        this.adsView = adsView;
    }

	
	 public final void onFailedToReceiveAd(AdView view) {
		LogHelper.d("AdsView", "com.admob.android.ads.AdListener#onFailedToReceiveAd");
		// Message 3 reaches AdsViewHandler, which calls showDefaultAd.
		this.adsView.messageHandler.sendEmptyMessage(3);
	}
	
	/**
	 * A failed refresh is only logged and sends no message.
	 */
	public final void onFailedToReceiveRefreshedAd(AdView view) {
		LogHelper.d("AdsView", "com.admob.android.ads.AdListener#onFailedToReceiveRefreshedAd");
	}
	
	public final void onReceiveAd(AdView view) {
		LogHelper.d("AdsView", "com.admob.android.ads.AdListener#onReceiveAd");
	}
	
	public final void onReceiveRefreshedAd(AdView view) {
		LogHelper.d("AdsView", "com.admob.android.ads.onReceiveRefreshedAd");
		
	}
}
