/*
 * Routes integer message codes from the listeners, runnables and SendMessageAsyncTask to AdsView
 * methods, on the thread whose Looper this Handler was created with.
 */
package com.solrelix.ads.view;

import android.os.Handler;
import android.os.Message;

import com.solrelix.ads.entity.MainConfigSpec;

final class AdsViewHandler extends Handler {
    private AdsView adsView;

    AdsViewHandler(AdsView adsView) {
        this.adsView = adsView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The codes are 1 config loaded, 2 text, 3 default ad, 4 AdMob, 10 AdSense, 11 AdMob
        // refresh, 12 InMobi and 13 Millennial. Any other code is ignored.
        switch (msg.what) {
            case 1:
                // Message 1 with a null obj is dropped. Otherwise obj must be a MainConfigSpec, or
                // the cast throws.
                if (msg.obj != null) {
                    this.adsView.onMainConfigLoaded((MainConfigSpec) msg.obj);
                }
                break;
            case 2:
                this.adsView.handleMessageText((String) msg.obj);
                break;
            case 3:
                this.adsView.showDefaultAd();
                break;
            case 4:
                this.adsView.showAdmobAd();
                break;
            case 10:
                this.adsView.showGoogleAdSense();
                break;
            case 11:
                this.adsView.refreshAdMobAd();
                break;
            case 12:
                this.adsView.showInMobiAd();
                break;
            case 13:
                this.adsView.showMillennialAd();
                break;
        }
        super.handleMessage(msg);
    }
}
