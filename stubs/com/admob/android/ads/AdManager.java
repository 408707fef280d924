/* Stand-in for the old AdMob SDK (not on any registry): only the members the app calls. */
package com.admob.android.ads;

public class AdManager {
    static String publisherId;
    static String interstitialPublisherId;

    public static void setPublisherId(String id) {
        publisherId = id;
    }

    public static void setInterstitialPublisherId(String id) {
        interstitialPublisherId = id;
    }
}
