/* Stand-in for the Google AdMob Ads / AdSense SDK (not on any registry): only the members the app calls. */
package com.google.ads;

import java.util.Map;

public class AdRequest {
    public enum ErrorCode {
        INVALID_REQUEST
    }

    public AdRequest setTesting(boolean testing) {
        return this;
    }

    public AdRequest setExtras(Map<String, Object> extras) {
        return this;
    }

    public AdRequest addKeyword(String keyword) {
        return this;
    }
}
