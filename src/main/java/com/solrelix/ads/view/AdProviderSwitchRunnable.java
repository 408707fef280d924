/*
 * Runnable that picks which AdMob display path the AdsView takes, based on its ad spec, and does
 * nothing while no spec is set.
 */
package com.solrelix.ads.view;

final class AdProviderSwitchRunnable implements Runnable {
    private AdsView adsView;

    AdProviderSwitchRunnable(AdsView adsView) {
        this.adsView = adsView;
    }

    public final void run() {
        if (this.adsView.adSpec != null) {
	    if(this.adsView.adSpec.isGoogleAdmob()) {
		this.adsView.showGoogleadMobAd();
	    } else {
		this.adsView.showOldAdMobAd();
	    }
        }
    }
}
