/*
 * Builds the AdSense view on first use and then asks the handler to show it. Without a spec, it
 * hands off to onAdSenseSpecMissing instead.
 */
package com.solrelix.ads.view;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.solrelix.ads.util.LogHelper;
import com.google.ads.GoogleAdView;

final class GoogleAdSenseRunnable implements Runnable {
	private AdsView adsView;

	GoogleAdSenseRunnable(AdsView adsView) {
		this.adsView = adsView;
	}

	public final void run() {
		if (this.adsView.adSenseSpec == null) {
			LogHelper.i("AdsView", "mGoogleAdSenseSpec is null");
			this.adsView.onAdSenseSpecMissing();
		} else {
			// Created once and reused on later runs, so the listener and layout params are set
			// only the first time.
			if (this.adsView.googleAdView == null) {
				this.adsView.googleAdView = new GoogleAdView(this.adsView.context);
				GoogleAdViewListener adViewListener = new GoogleAdViewListener(this.adsView);
				this.adsView.googleAdView.setAdViewListener(adViewListener);

				android.widget.FrameLayout.LayoutParams gparams = new android.widget.FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
				gparams.gravity = Gravity.CENTER;
				// Only the children present right after construction get the centered fill-parent
				// params.
				for (int i = 0; i < this.adsView.googleAdView.getChildCount(); i++) {
					this.adsView.googleAdView.getChildAt(i).setLayoutParams(gparams);
				}
			} 
			// Sends code 10 through an AsyncTask rather than directly, and AdsViewHandler then
			// calls showGoogleAdSense.
			new SendMessageAsyncTask(this.adsView).execute(new Integer[]{Integer.valueOf(10)});
		}
		
	}
}
