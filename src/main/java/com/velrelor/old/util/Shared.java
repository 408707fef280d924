/*
 * Static helpers: a network check that passes straight to HomeActivity, a short toast from a
 * string resource, and one process-wide home screen reference that callers set and read.
 */
package com.velrelor.old.util;

import android.content.Context;
import android.widget.Toast;

import com.drasato.health.gofitness.HomeActivity;

/**
 * Helpers shared across screens, and the running home screen.
 */
public final class Shared {
    /**
     * Null until setHomeActivity is called. Afterwards it holds whatever was last passed in,
     * including null.
     */
    private static HomeActivity sHomeActivity;

    private Shared() {
    }

    public static boolean checkNetworkState(Context context) {
        return HomeActivity.isNetworkAvailable(context);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void setHomeActivity(HomeActivity activity) {
        sHomeActivity = activity;
    }

    public static HomeActivity getHomeActivity() {
        return sHomeActivity;
    }
}
