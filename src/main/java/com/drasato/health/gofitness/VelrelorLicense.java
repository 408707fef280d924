/*
 * Licence plug-in that names the disable_ads key, opens the app's LicenseActivity and supplies the
 * icon_128 drawable as its large icon, all resolved against its own package name.
 */
package com.drasato.health.gofitness;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.velrelor.plugin.AbstractLicensePlugIn;

public class VelrelorLicense extends AbstractLicensePlugIn {

    private static final String KEY = "disable_ads";
    private static final String LICENSE_ACTIVITY_NAME = ".LicenseActivity";

    public VelrelorLicense(Context base) {
        super(base);
    }

    public void openLicenseActivity() {
        final Intent startIntent = new Intent();

        // The class name is the package name plus .LicenseActivity, e.g. package a.b gives
        // a.b.LicenseActivity.
        startIntent.setClassName(this.getPackageName(), this.getPackageName()
                + LICENSE_ACTIVITY_NAME);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startIntent);
    }

    @Override
    public Drawable getPlugInLargeIcon() {
        Resources resources = getResources();
        // Looked up by name at run time; getIdentifier returns 0 when no such drawable exists.
        int resId = resources.getIdentifier("icon_128", "drawable",
                this.getPackageName());
        Drawable icon128 = resources.getDrawable(resId);
        return icon128;
    }

    public String getLicenseKey() {
        return KEY;
    }

}
