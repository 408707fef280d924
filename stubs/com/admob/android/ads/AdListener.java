/* Stand-in for the old AdMob SDK (not on any registry): only the members the app calls. */
package com.admob.android.ads;

public interface AdListener {
    void onReceiveAd(AdView view);

    void onFailedToReceiveAd(AdView view);
}
