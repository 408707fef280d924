/*
 * Wraps one plug-in object and forwards the PlugIn calls to it. The object is either built by
 * PlugInManager from a class loaded through a given class loader, or is an ActivityPlugIn built
 * from an activity intent. When no plug-in object was created, the forwarding methods return
 * fallbacks: the package name as the name, and null or zero elsewhere. equals and hashCode both
 * come from getKey, so the proxy can be used in hashed collections. Icons are cached after the
 * first non-null fetch, and a missing size is generated from the other size.
 */
package com.velrelor.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.Comparator;

public final class PlugInProxy implements PlugIn {

    /**
     * Shared comparator that puts null proxies first and otherwise orders by plug-in name.
     */
    public static final PlugInComparator COMPARATOR = new PlugInComparator();

    private final PlugIn mPlugIn;
    private final int mPlugInType;

    private final String mPackageName;
    /**
     * False when PlugInManager.createPlugIn returned null; the forwarding and icon methods check
     * this before touching mPlugIn.
     */
    private final boolean mIsLoaded;
    /**
     * Starts at -1 and is not copied by the copy constructor, so every copy starts again at -1.
     */
    private long mShortcutId = -1;

    private ClassLoader mClassLoader;
    private String mClassName;
    private Class<?> mClass;
    private boolean mEnable = true;

    /**
     * Icon caches filled by getPlugInIcon and getPlugInLargeIcon; the copy constructor shares
     * whatever they already hold.
     */
    private Drawable mIcon;
    private Drawable mLargeIcon;

    PlugInProxy(final Context context, final String packageName,
            final ClassLoader loader, final String className, final int plugInType)
            throws ClassNotFoundException {
        mPackageName = packageName;
        mClassName = className;
        mClassLoader = loader;

        // A failed load throws ClassNotFoundException out of the constructor, so no proxy exists
        // for that class.
        mClass = loader.loadClass(mClassName);

        mPlugInType = plugInType;
        // createPlugIn may return null; the proxy is then kept as unloaded rather than failing.
        mPlugIn = PlugInManager.createPlugIn(context, mClass, mPlugInType);
        mIsLoaded = (null != mPlugIn);
    }

    /**
     * Wraps an activity intent as a PLUG_IN_INTENT plug-in. The package is always the host context's own,
     * so getKey must add class and extras to tell such entries apart.
     */
    PlugInProxy(final Context context, final Intent intent,
            final int labelResId, final int iconResId, final int largeIconResId) {
        mPackageName = context.getPackageName();
        try {
            // Check If it is an explicit or implicit intent
            ComponentName cn = intent.getComponent();
            // An explicit intent names its class. An implicit one gets "action/data" as its class
            // name, e.g. "android.intent.action.VIEW/null" when the intent has no data, because
            // String.format prints null as "null".
            if (null != cn) {
                mClassName = cn.getClassName();
                // mClassName is already set, so if this load fails the catch leaves mClass null
                // while the name survives for getKey.
                mClass = context.getClassLoader().loadClass(mClassName);
            } else {
                mClassName = String.format("%s/%s", intent.getAction(), intent.getDataString());
                mClass = null;
            }
        } catch (ClassNotFoundException ex) {
            // Fall through
        }
        mPlugInType = PlugInManager.PLUG_IN_INTENT;
        // A freshly constructed object is never null, so proxies built from intents always count
        // as loaded.
        mPlugIn = new ActivityPlugIn(context, intent, labelResId, iconResId, largeIconResId);
        mIsLoaded = (null != mPlugIn);
    }

    /**
     * Shallow copy: the wrapped plug-in, class loader and cached icons are shared with the
     * original, not duplicated.
     */
    public PlugInProxy(final PlugInProxy origPlugIn) {
        if (null == origPlugIn) {
            throw new IllegalArgumentException("origPlugIn may not be null.");
        }
        mPlugIn = origPlugIn.mPlugIn;
        mPlugInType = origPlugIn.mPlugInType;
        mClassLoader = origPlugIn.mClassLoader;
        mPackageName = origPlugIn.mPackageName;
        mClassName = origPlugIn.mClassName;
        mClass = origPlugIn.mClass;
        mIsLoaded = origPlugIn.mIsLoaded;
        mEnable = origPlugIn.mEnable;
        mIcon = origPlugIn.mIcon;
        mLargeIcon = origPlugIn.mLargeIcon;
    }

    public long getShortcutId() {
        return mShortcutId;
    }

    public void setShortcutId(final long shortcutId) {
        this.mShortcutId = shortcutId;
    }

    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    public final PlugIn getPlugIn() {
        return mPlugIn;
    }

    public final int getPlugInType() {
        return mPlugInType;
    }

    public final String getPackageName() {
        return mPackageName;
    }

    public final String getClassName() {
        return mClassName;
    }

    public final Class<?> getPlugInClass() {
        return mClass;
    }

    @Override
    public String getPlugInDescription() {
        return mIsLoaded ? mPlugIn.getPlugInDescription() : null;
    }

    @Override
    public String getPlugInName() {
        // Unloaded proxies are named by their package, so toString and the comparator still get a
        // non-null string.
        return mIsLoaded ? mPlugIn.getPlugInName() : mPackageName;
    }

    @Override
    public String getPlugInVersion() {
        return mIsLoaded ? mPlugIn.getPlugInVersion() : null;
    }

    @Override
    public int getPlugInVersionCode() {
        return mIsLoaded ? mPlugIn.getPlugInVersionCode() : 0;
    }

    @Override
    public Intent getPreferencesIntent() {
        return mIsLoaded ? mPlugIn.getPreferencesIntent() : null;
    }

    /**
     * License and wallpaper set plug-ins cannot be launched; every other type can.
     */
    public boolean isLauncheable() {
        return ((PlugInManager.PLUG_IN_LICENSE != mPlugInType)
                && (PlugInManager.PLUG_IN_WALLPAPER_SET != mPlugInType));
    }

    /**
     * Only intent-based entries report false, since they belong to the host's own package.
     */
    public boolean isUninstallable() {
        return PlugInManager.PLUG_IN_INTENT != mPlugInType;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Keys are the basis of equals and hashCode. For PLUG_IN_INTENT, extras are included so one activity
     * opened with different extras gives distinct keys, e.g. "pkg/Cls:{Bundle[...]}" versus
     * "pkg/Cls".
     */
    public String getKey() {
        String key;
        // For non-intent types the key is only the package, so two proxies from one package are
        // equal even if their class names or types differ.
        if (PlugInManager.PLUG_IN_INTENT != mPlugInType) {
            key = mPackageName;
        } else {
            // Construct an intent key
            final Intent intent = ((ActivityPlugIn) mPlugIn).getIntent();
            final Bundle params = intent.getExtras();
            if (null != params) {
                key = String.format("%s/%s:{%s}", mPackageName, mClassName, params.toString());
            } else {
                key = String.format("%s/%s", mPackageName, mClassName);
            }
        }
        return key;
    }

    @Override
    public String toString() {
        return getPlugInName();
    }

    @Override
    public boolean equals(final Object object) {
        boolean equal;
        if (null == object) {
            equal = false;
        } else if (this == object) {
            equal = true;
        } else if (object instanceof PlugInProxy) {
            final PlugInProxy plugin = (PlugInProxy) object;
            // Two distinct proxies are equal exactly when their keys match; the wrapped plug-in
            // object itself is not compared.
            equal = plugin.getKey().equals(getKey());
        } else {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals, so equal proxies always give the same hash.
        return getKey().hashCode();
    }

    public boolean isEnabled() {
        return mEnable;
    }

    public void setEnabled(final boolean enabled) {
        this.mEnable = enabled;
    }

    @Override
    public Drawable getPlugInIcon() {
        // Lookup order is the cached icon, then the plug-in's own icon, then an icon generated
        // from the large icon. Only a non-null result is cached, so a null result makes the next
        // call ask the plug-in again.
        Drawable icon = null;
        if (mIsLoaded) {
            PlugIn plugin = mPlugIn;
            icon = mIcon;
            try {
                if (null == icon) {
                    icon = plugin.getPlugInIcon();
                    if (null == icon) {
                        final Drawable largeIcon = plugin.getPlugInLargeIcon();
                        icon = PlugInManager.generateIcon(largeIcon);
                    }
                }
                if (null != icon) {
                    mIcon = icon;
                }
            } catch (Throwable t) {
                // On exception try to recover using icon initial value
                final Drawable largeIcon = plugin.getPlugInLargeIcon();
                // A result built in this recovery path is returned but not cached, so the next
                // call retries the plug-in. The raw large icon is the last fallback.
                if (null == icon) {
                    icon = PlugInManager.generateIcon(largeIcon);
                }
                if (null == icon) {
                    icon = largeIcon;
                }
            }
        }
        return icon;
    }

    @Override
    public Drawable getPlugInLargeIcon() {
        // Mirrors getPlugInIcon: the cached large icon, then the plug-in's large icon, then one
        // generated from the small icon. Only a non-null value is cached.
        Drawable icon = null;
        if (mIsLoaded) {
            PlugIn plugin = mPlugIn;
            icon = mLargeIcon;
            try {
                if (null == icon) {
                    icon = plugin.getPlugInLargeIcon();
                    if (null == icon) {
                        final Drawable smallIcon = plugin.getPlugInIcon();
                        icon = PlugInManager.generateLargeIcon(smallIcon);
                    }
                }
                if (null != icon) {
                    mLargeIcon = icon;
                }
            } catch (Throwable t) {
                // On exception try to recover using icon initial value
                final Drawable smallIcon = plugin.getPlugInIcon();
                // Recovery after a throw: generate from the small icon, or fall back to the small
                // icon itself. The result is not cached.
                if (null == icon) {
                    icon = PlugInManager.generateLargeIcon(smallIcon);
                }
                if (null == icon) {
                    icon = smallIcon;
                }
            }
        }
        return icon;
    }

    @Override
    public void cleanUp(Context context) {
        // mPlugIn can be null only for proxies made by the class-loading constructor.
        if (null != mPlugIn) {
            mPlugIn.cleanUp(context);
        }
    }

    @Override
    public void setUp(Context context) {
        if (null != mPlugIn) {
            mPlugIn.setUp(context);
        }
    }

    public static final class PlugInComparator implements Comparator<PlugInProxy> {

        @Override
        public int compare(PlugInProxy object1, PlugInProxy object2) {
            int result = 0;
            // Nulls sort first; for example, compare(null, proxy) gives -1 and compare(proxy,
            // null) gives 1.
            if ((null == object1) && (null == object2)) {
                result = 0;
            } else if ((null == object1) && (null != object2)) {
                result = -1;
            } else if ((null != object1) && (null == object2)) {
                result = 1;
            } else if ((null != object1) && (null != object2)) {
                // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha". Unloaded
                // proxies take part using their package name.
                result = object1.getPlugInName().compareTo(object2.getPlugInName());
            }
            return result;
        }
    }
}
