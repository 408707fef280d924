/*
 * Logs AdMob interstitial callbacks under the AdsView tag. Neither success nor failure changes any
 * state.
 */
package com.solrelix.ads.view;

import com.admob.android.ads.InterstitialAd;
import com.admob.android.ads.InterstitialAdListener;
import com.solrelix.ads.util.LogHelper;

final class AdmobInterstitialListener implements InterstitialAdListener {

	        AdmobInterstitialListener(AdsView adsView) {
	        }

	        /**
	         * Unlike the banner listener, a failure here sends no message to show the default ad.
	         */
	        public final void onFailedToReceiveInterstitial(InterstitialAd inter) {
			LogHelper.d("AdsView", "com.admob.android.ads.InterstitialAdListener# onFailedToReceiveInterstitial");
	        }
	        
	        public final void onReceiveInterstitial(InterstitialAd inter) {
			LogHelper.d("AdsView", "com.admob.android.ads.InterstitialAdListener#onReceiveInterstitial  ...");
	        }
	}
