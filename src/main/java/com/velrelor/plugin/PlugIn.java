package com.velrelor.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Contract shared by every plug-in type, whether it is loaded from another package or wraps an
 * in-app activity.
 */
public interface PlugIn {

    /**
     * Returns a description of the plug-in
     *
     * @return Description
     */
    String getPlugInDescription();

    /**
     * Returns the version of the plug-in as string.
     *
     * @return The string.
     */
    String getPlugInVersion();

    /**
     * Returns the version code of the plug-in.
     *
     * @return The version code.
     */
    int getPlugInVersionCode();

    /**
     * Returns the name of the plug-in
     *
     * @return The name.
     */
    String getPlugInName();

    /**
     * Returns the plug-in icon.
     *
     * @return The icon drawable.
     */
    Drawable getPlugInIcon();

    /**
     * Returns the large plug-in drawable, if any available. This can be for example used as icon image
     * for shortcuts.
     *
     * @return The icon. May be null.
     */
    Drawable getPlugInLargeIcon();

    /**
     * Returns the intent to open the preferences activity of the plug-in. If no such activity exists, null is
     * returned.
     *
     * @return The intent or null.
     */
    Intent getPreferencesIntent();

    /**
     * Performs a startup of the plug-in, after a plug-in and all plug-ins available are loaded.
     *
     * @param context The appropriate context, i.e. the current top activity.
     */
    void setUp(Context context);

    /**
     * Cleans up a plug-in. Plug-ins should free all resources here that allow the plug-in to
     * be removed.
     *
     * @param context The appropriate context, i.e. the current top activity.
     */
    void cleanUp(Context context);
}
