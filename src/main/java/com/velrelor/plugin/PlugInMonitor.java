/*
 * Forwards package added and removed broadcasts to PlugInManager so its registry follows installs,
 * updates and uninstalls. One shared receiver instance is registered at runtime, and the
 * sRegistered flag turns repeated register or unregister calls into no-ops. Failures in either
 * handler are caught and printed so that a broadcast never propagates an exception.
 */
package com.velrelor.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velrelor.util.Log;

/**
 * 
 * 插件监视器<BR>
 */
public class PlugInMonitor extends BroadcastReceiver {

    private static final String TAG = PlugInMonitor.class.getSimpleName();

    private static BroadcastReceiver sInstance;
    /**
     * Tracks whether the shared instance is currently registered; unregisterReceiver is called
     * only while it is true.
     */
    private static boolean sRegistered;

    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            this.handlePackageInstallled(context, intent);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            this.handlePackageRemoved(intent);
        }
    }

    private void handlePackageRemoved(Intent intent) {
        try {
            // Strips the scheme from data such as "package:com.example" to leave "com.example";
            // EXTRA_REPLACING marks a removal that is part of an update.
            String packageName = intent.getData().toString().replace("package:", "");
            final boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            Log.d(TAG, "Handling removed package %s, update = %s.", packageName, String.valueOf(isUpdate));
            PlugInManager.handlePackageRemove(packageName, isUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlePackageInstallled(Context context, Intent intent) {
        try {
            String packageName = intent.getData().toString().replace("package:", "");
            final boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            Log.d(TAG, "Handling installed package %s, update = %s.", packageName, String.valueOf(isUpdate));
            PlugInManager.handlePackageInstalled(context, packageName, isUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void register(Context context) {
        if (context == null || sRegistered) {
            return;
        }

        Log.d(TAG, "Registered package monitor.");

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The package scheme is required for the system to deliver these package broadcasts to
        // this filter.
        filter.addDataScheme("package");
        context.registerReceiver(getInstance(), filter);
        sRegistered = true;
    }

    private static BroadcastReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new PlugInMonitor();
        }
        return sInstance;
    }

    public static void unregister(Context context) {
        if (context == null || !sRegistered) {
            return;
        }
        Log.d(TAG, "Unregistered package monitor.");
        context.unregisterReceiver(getInstance());
        sRegistered = false;
    }

}
