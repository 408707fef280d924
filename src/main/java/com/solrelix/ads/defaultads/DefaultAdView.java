package com.solrelix.ads.defaultads;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.solrelix.ads.entity.MainConfigSpec;

/**
 * The app's own placeholder ad, shown when an ad network fails.
 */
public class DefaultAdView extends LinearLayout {

	public DefaultAdView(Context context, MainConfigSpec spec) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void showAds() {
		setVisibility(VISIBLE);
	}
}
