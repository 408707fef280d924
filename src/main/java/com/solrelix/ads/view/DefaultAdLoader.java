package com.solrelix.ads.view;

import android.widget.TextView;

import com.solrelix.ads.util.LogHelper;

/**
 * Fills the default ad with its content, the app's name; showDefaultAds shows it when a network
 * fails.
 */
final class DefaultAdLoader {

	DefaultAdLoader(AdsView adsView) {
		TextView text = new TextView(adsView.context);
		text.setText(adsView.context.getApplicationInfo().loadLabel(adsView.context.getPackageManager()));
		adsView.defaultAdView.addView(text);
		LogHelper.i("AdsView", "default ad loaded");
	}
}
