/* Stand-in for the Google AdMob Ads / AdSense SDK (not on any registry): only the members the app calls. */
package com.google.ads;

public class AdSenseSpec {
    public enum AdType {
        TEXT_IMAGE
    }

    public enum AdFormat {
        FORMAT_320x50
    }

    final String clientId;

    public AdSenseSpec(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Every setter ignores its argument and returns this. Only the constructor's clientId is kept,
     * and it is all GoogleAdView.showAds checks.
     */
    public AdSenseSpec setCompanyName(String v) { return this; }
    public AdSenseSpec setAppName(String v) { return this; }
    public AdSenseSpec setChannel(String v) { return this; }
    public AdSenseSpec setKeywords(String v) { return this; }
    public AdSenseSpec setColorBackground(String v) { return this; }
    public AdSenseSpec setColorBorder(String v) { return this; }
    public AdSenseSpec setColorLink(String v) { return this; }
    public AdSenseSpec setColorText(String v) { return this; }
    public AdSenseSpec setColorUrl(String v) { return this; }
    public AdSenseSpec setAlternateColor(String v) { return this; }
    public AdSenseSpec setAlternateAdUrl(String v) { return this; }
    public AdSenseSpec setWebEquivalentUrl(String v) { return this; }
    public AdSenseSpec setAdTestEnabled(boolean v) { return this; }
    public AdSenseSpec setAdType(AdType v) { return this; }
    public AdSenseSpec setAdFormat(AdFormat v) { return this; }
}
