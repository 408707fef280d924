/* Stand-in for the Google AdMob Ads / AdSense SDK (not on any registry): only the members the app calls. */
package com.google.ads;

public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
}
