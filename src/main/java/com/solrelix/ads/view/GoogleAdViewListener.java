/*
 * Relays an AdSense view's fetch events to AdsView. Start and finish are only logged at debug
 * level under the "AdsView" tag, and only a failure reaches the view, as a message on its handler.
 */
package com.solrelix.ads.view;

import com.google.ads.AdViewListener;
import com.solrelix.ads.util.LogHelper;

final class GoogleAdViewListener implements AdViewListener {

	private AdsView adsView;

	GoogleAdViewListener(AdsView adsView) {
		this.adsView = adsView;
	}

	public void onStartFetchAd() {
		LogHelper.d("AdsView", "google adsense onStartFetchAd ...");
	}

	public void onFinishFetchAd() {
		LogHelper.d("AdsView", "google adsense onFinishFetchAd ...");
	}

	/**
	 * A failed fetch falls back to the default ad (message 3).
	 */
	public void onAdFetchFailure() {
		LogHelper.d("AdsView", "google adsense onAdFetchFailure ...");
		this.adsView.messageHandler.sendEmptyMessage(3);
	}
}
