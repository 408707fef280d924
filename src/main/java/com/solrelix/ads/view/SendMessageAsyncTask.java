/*
 * AsyncTask that forwards a provider code to AdsView's message handler from a background thread.
 */
package com.solrelix.ads.view;

import android.os.AsyncTask;

final class SendMessageAsyncTask extends AsyncTask {
    
    private AdsView adsView;

    SendMessageAsyncTask(AdsView adsView) {
        super();
        this.adsView = adsView;
    }
    protected final Object doInBackground(Object... params) {
        // Only the first parameter is read. The varargs array must be an Integer[], as every
        // caller here passes, or the cast fails.
        int displayProvider = ((Integer[]) params)[0];

        switch (displayProvider) {
            case 10:
                this.adsView.messageHandler.sendEmptyMessage(10);
                break;
            case 11:
                this.adsView.messageHandler.sendEmptyMessage(11);
                break;
            case 12:
                this.adsView.messageHandler.sendEmptyMessage(12);
                break;
            case 13:
                this.adsView.messageHandler.sendEmptyMessage(13);
                break;
            // Codes other than 10 to 13 send nothing.
            default:
        }
        return null;
    }
}
