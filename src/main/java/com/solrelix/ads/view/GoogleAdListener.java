/*
 * Handles Google Ads SDK callbacks for an AdsView. Each callback is logged, and only a failed
 * request does anything more.
 */
package com.solrelix.ads.view;

import com.solrelix.ads.util.LogHelper;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

final class GoogleAdListener implements AdListener {

    private AdsView adsView;

    GoogleAdListener(AdsView adsView) {
        this.adsView = adsView;
    }

	public void onDismissScreen(Ad ad) {
		LogHelper.d("AdsView", " google.ads onDismissScreen  ...");		
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		LogHelper.d("AdsView", "google.ads onFailedToReceiveAd  ...");
		// Every error code, whatever its cause, leads to message 3 and the default ad.
		this.adsView.messageHandler.sendEmptyMessage(3);
	}

	public void onLeaveApplication(Ad ad) {	
		LogHelper.d("AdsView", "google.ads onLeaveApplication  ...");
	}

	public void onPresentScreen(Ad ad) {	
		LogHelper.d("AdsView", "google.ads onPresentScreen  ...");		
	}

	public void onReceiveAd(Ad ad) {	
		LogHelper.d("AdsView", "google.ads onReceiveAd  ...");
	}

}
