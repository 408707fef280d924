/* Stand-in for the old AdMob SDK (not on any registry): only the members the app calls. */
package com.admob.android.ads;

public interface InterstitialAdListener {
    void onReceiveInterstitial(InterstitialAd ad);

    void onFailedToReceiveInterstitial(InterstitialAd ad);
}
