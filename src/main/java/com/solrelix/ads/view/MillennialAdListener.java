/*
 * Relays a Millennial Media ad view's results to AdsView. A returned ad is only logged at debug
 * level, and only a failure reaches the view, as an empty message on its handler.
 */
package com.solrelix.ads.view;

import com.millennialmedia.android.MMAdView;
import com.solrelix.ads.util.LogHelper;

final class MillennialAdListener implements MMAdView.MMAdListener {

	private AdsView adsView;

	MillennialAdListener(AdsView adsView) {
		this.adsView = adsView;
	}

	public void MMAdReturned(MMAdView view) {
		LogHelper.d("AdsView", "millennial MMAdReturned ...");
	}

	/**
	 * A failed request falls back to the default ad (message 3).
	 */
	public void MMAdFailed(MMAdView view) {
		LogHelper.d("AdsView", "millennial MMAdFailed ...");
		this.adsView.messageHandler.sendEmptyMessage(3);
	}
}
