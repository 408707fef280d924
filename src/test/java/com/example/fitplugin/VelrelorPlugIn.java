package com.example.fitplugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.velrelor.plugin.AbstractApplicationPlugIn;
import com.velrelor.plugin.AbstractLicensePlugIn;

/**
 * Test stand-in for the factory class an external plug-in package ships as <package>.VelrelorPlugIn.
 * PLUG_IN_CLASS_NAME names the plug-in class the host creates; a test may point it at Licence.
 */
public class VelrelorPlugIn {

    public static String PLUG_IN_CLASS_NAME = Stretch.class.getName();

    public static class Stretch extends AbstractApplicationPlugIn {
        public Stretch(Context context) {
            super(context);
        }

        @Override
        public boolean startApplication() {
            return false;
        }

        @Override
        public Drawable getPlugInLargeIcon() {
            return null;
        }

        @Override
        public Intent getPreferencesIntent() {
            return null;
        }
    }

    public static class Licence extends AbstractLicensePlugIn {
        public Licence(Context context) {
            super(context);
        }

        @Override
        public String getLicenseKey() {
            return null;
        }

        @Override
        public void openLicenseActivity() {
        }

        @Override
        public Drawable getPlugInLargeIcon() {
            return null;
        }
    }
}
