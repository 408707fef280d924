/*
 * Discovers other installed packages that act as plug-ins for this app, loads their code, and
 * keeps them with built-in activity shortcuts in one registry of PlugInProxy objects keyed by
 * getKey(). A package counts as a plug-in when it requests one of the plug-in permissions; its
 * class loader is wrapped, its `<package>.VelrelorPlugIn` class gives the real class name, and
 * registerPlugIn builds the proxy. init must run before getInstance; the static handlers called by
 * PlugInMonitor then add or remove entries as packages change. Per-type, launchable and
 * uninstallable lists are built lazily and, once built, kept in step with each registration and
 * removal. Plug-in setUp and cleanUp run on their own threads.
 */
package com.velrelor.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;

import com.tallevo.health.bnht.R;
import com.velrelor.old.util.ArrayUtils;
import com.velrelor.old.util.ObservableArrayList;
import com.velrelor.old.util.Shared;
import com.velrelor.old.util.Utils;
import com.velrelor.util.Log;
import com.drasato.health.gofitness.AboutActivity;
import com.drasato.health.gofitness.BMIActivity;
import com.drasato.health.gofitness.CalenderActivity;
import com.drasato.health.gofitness.CardioActivity;
import com.drasato.health.gofitness.DietActivity;
import com.drasato.health.gofitness.ExerciseLibraryActivity;
import com.drasato.health.gofitness.Home;
import com.drasato.health.gofitness.HomeActivity;
import com.drasato.health.gofitness.MyFitnessActivity;
import com.drasato.health.gofitness.PattayaApplication;
import com.drasato.health.gofitness.WorkoutActivity;
import com.drasato.health.gofitness.YogaActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 插件管理器<BR>
 */
public final class PlugInManager extends ContextWrapper {

    private static final String TAG = PlugInManager.class.getSimpleName();

    /**
     * Single instance created by init; getInstance and every static handler that registers or
     * removes plug-ins depend on it.
     */
    private static PlugInManager sInstance;

    /**
     * Main registry of loaded plug-ins and shortcuts; the per-type and launchable/uninstallable
     * lists are views derived from it.
     */
    private final HashMap<String, PlugInProxy> mPlugIns = new HashMap<String, PlugInProxy>();
    /**
     * Lazily built sorted lists per plug-in type; an entry exists only after getPlugIns(type) has
     * been called for that type.
     */
    private final SparseArray<ObservableArrayList<PlugInProxy>> mTypedPlugIn = new SparseArray<ObservableArrayList<PlugInProxy>>();

    // 缓存的启动器
    private ArrayList<PlugInProxy> mLauncheablePlugIns;
    // 缓存的卸载器
    private ArrayList<PlugInProxy> mUninstallablePlugIns;

    /**
     * Value getPlugInType returns for a package that requests none of the plug-in permissions; the
     * code compares against the literal -1.
     */
    public static final int PLUG_IN_UNKNOWN = -1;

    /**
     * Plug-in type codes, set from the requested permission in getPlugInType except
     * PLUG_IN_INTENT, which marks built-in intent shortcuts.
     */
    public static final int PLUG_IN_EXTENSION = 1;
    public static final int PLUG_IN_DATA_SOURCE = 2;
    public static final int PLUG_IN_WALLPAPER_SET = 3;
    public static final int PLUG_IN_APPLICATION = 4;
    public static final int PLUG_IN_LICENSE = 5;
    public static final int PLUG_IN_INTENT = 6;

    /**
     * Icon edge in density-independent units; generateIcon multiplies it by the screen density.
     */
    private static final float ICON_WIDTH = 48;
    private static final float ICON_HEIGHT = 48;

    /**
     * Large icon edge of 256/3 dp; at density 1.5 this gives 128 pixels, at density 1.0 it
     * truncates to 85.
     */
    private static final float LARGE_ICON_WIDTH = 256 / 3f;
    private static final float LARGE_ICON_HEIGHT = 256 / 3f;

    private static final float HIGH_DENSITY = 1.5f;

    /**
     * This app's own signing signatures, loaded by ensureSignatures on every init call and
     * compared against license plug-ins.
     */
    private static Signature[] SIGNATURES;

    /**
     * Throws rather than creating the instance, because only init has the Context the manager
     * needs.
     */
    public static final PlugInManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("PlugInManager is not initialize.");
        }
        return sInstance;
    }

    /**
     * Instantiates the class through its public (Context) constructor; any failure, including a
     * wrong type in the cast, is logged and yields null.
     */
    static AbstractApplicationPlugIn createApplication(Context context, Class<?> clazz) {
        AbstractApplicationPlugIn plugIn = null;
        try {
            Constructor<?> cons = clazz.getConstructor(new Class[] { Context.class });
            cons.setAccessible(true);
            plugIn = (AbstractApplicationPlugIn) cons.newInstance(new Object[] { context });
        } catch (Exception e) {
            Log.w(TAG, "Failed to create application plugin.");
            e.printStackTrace();
        }
        return plugIn;
    }

    /**
     * Same reflective construction as createApplication, for extension plug-ins; returns null on
     * any failure.
     */
    static AbstractExtensionPlugIn createExtension(Context context, Class<?> clazz) {
        AbstractExtensionPlugIn plugIn = null;
        try {
            Constructor<?> cons = clazz.getConstructor(new Class[] { Context.class });
            cons.setAccessible(true);
            plugIn = (AbstractExtensionPlugIn) cons.newInstance(new Object[] { context });
        } catch (Exception e) {
            Log.w(TAG, "Failed to create extension plugin.");
            e.printStackTrace();
        }
        return plugIn;
    }

    /**
     * Same reflective construction for license plug-ins; returns null on any failure.
     */
    static AbstractLicensePlugIn createLicense(Context context, Class<?> clazz) {
        AbstractLicensePlugIn plugIn = null;
        try {
            Constructor<?> cons = clazz.getConstructor(new Class[] { Context.class });
            cons.setAccessible(true);
            plugIn = (AbstractLicensePlugIn) cons.newInstance(new Object[] { context });
        } catch (Exception e) {
            Log.w(TAG, "Failed to create data source plugin.");
            e.printStackTrace();
        }
        return plugIn;
    }

    /**
     * Only extension, application and license types produce an instance here; data source,
     * wallpaper set and any other type fall through and return null.
     */
    static final PlugIn createPlugIn(Context context, Class<?> clazz, int plugInType) {
        PlugIn plugIn = null;

        switch (plugInType) {
            case PLUG_IN_EXTENSION:
                plugIn = createExtension(context, clazz);
                break;
            case PLUG_IN_APPLICATION:
                plugIn = createApplication(context, clazz);
                break;
            case PLUG_IN_LICENSE:
                plugIn = createLicense(context, clazz);
                break;
        }

        return plugIn;
    }

    /**
     * Checks are ordered, and the first matching permission wins: a package requesting both the
     * extension and license permissions is classed as an extension, so it skips the license
     * signature check.
     */
    static final int getPlugInType(PackageInfo pkgInfo) {
        int plugInType = -1;
        String[] permissions = pkgInfo.requestedPermissions;
        if (permissions == null) {
            // 不需要任何权限，不可能是插件
            return plugInType;
        }

        if (ArrayUtils.contains(permissions, "com.velrelor.plugin.PLUG_IN_EXTENSION")) {
            plugInType = PLUG_IN_EXTENSION;
        } else if (ArrayUtils.contains(permissions, "com.velrelor.plugin.PLUG_IN_DATA_SOURCE")) {
            plugInType = PLUG_IN_DATA_SOURCE;
        } else if (ArrayUtils.contains(permissions, "com.velrelor.plugin.PLUG_IN_WALLPAPER_SET")) {
            plugInType = PLUG_IN_WALLPAPER_SET;
        } else if (ArrayUtils.contains(permissions, "com.velrelor.plugin.PLUG_IN_APPLICATION")) {
            plugInType = PLUG_IN_APPLICATION;
        } else if (ArrayUtils.contains(permissions, "com.velrelor.plugin.PLUG_IN_LICENSE")) {
            plugInType = PLUG_IN_LICENSE;
        }
        return plugInType;
    }

    /**
     * Entry point for a newly added package; permissions and signatures are both requested because
     * getPlugInType and validateSignatures read them.
     */
    static void handlePackageInstalled(Context context, String packageName, boolean update) {
        PackageManager pkgMgr = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pkgMgr.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS
                    | PackageManager.GET_SIGNATURES);
            int type = PlugInManager.getPlugInType(pkgInfo);
            // License plug-ins are accepted only when signed with the same certificates as this
            // app; other plug-in types are not signature-checked.
            if (type == -1 || (PlugInManager.PLUG_IN_LICENSE == type && !PlugInManager
                    .validateSignatures(pkgInfo.signatures))) {
                return;
            }

            Log.v(TAG, pkgInfo.packageName + " may contains plug in.");
            handlePlugIn(context, packageName, type, update);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException cnfE) {
        }
    }

    /**
     * Delegates to the singleton, so this throws IllegalStateException if init has not run;
     * PlugInMonitor catches that.
     */
    static void handlePackageRemove(String packageName, boolean update) {
        PlugInManager pim = PlugInManager.getInstance();
        pim.unregisterPlugIn(packageName, update);
    }

    /**
     * Loads the plug-in's code from its own APK, hence CONTEXT_INCLUDE_CODE;
     * CONTEXT_IGNORE_SECURITY allows loading code from another package.
     */
    static void handlePlugIn(Context context, String packageName, int type, boolean update)
            throws NameNotFoundException, ClassNotFoundException {
        PlugInManager pim = PlugInManager.getInstance();

        Context pgkContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY
                | Context.CONTEXT_INCLUDE_CODE);
        ClassLoader clsLoader = pgkContext.getClassLoader();
        ClassLoader baseLoader = pim.getClassLoader();
        // Combines the plug-in's loader with this app's loader so classes from both can be
        // resolved by the plug-in.
        ClassLoader pimLoader = new ClassLoaderWrapper(clsLoader, baseLoader);
        // The factory class name is fixed per package: for package "a.b" it is
        // "a.b.VelrelorPlugIn".
        Class<?> clazz = pimLoader.loadClass(packageName + ".VelrelorPlugIn");
        String plugInClassName = PlugInManager.loadPlugInClassName(clazz);
        // A factory without a readable PLUG_IN_CLASS_NAME yields null, and the package is not
        // registered.
        if (plugInClassName != null) {
            pim.registerPlugIn(pgkContext, packageName, pimLoader, plugInClassName, type, update);
        }
    }

    /**
     * Reads the static field PLUG_IN_CLASS_NAME (get(null) needs it to be static); a missing
     * field, instance field or non-String value yields null.
     */
    static String loadPlugInClassName(Class<?> factoryClass) {
        String plugInClassName = null;
        try {
            Field field = factoryClass.getDeclaredField("PLUG_IN_CLASS_NAME");
            field.setAccessible(true);
            plugInClassName = (String) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plugInClassName;
    }

    static boolean validateSignatures(Signature[] signatures) {
        return isSameDeveloper(signatures);
    }

    /**
     * If this app's own package lookup fails, SIGNATURES is left as before, possibly null.
     */
    private static void ensureSignatures(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            SIGNATURES = pi.signatures;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arrays.equals requires the same number of signatures in the same order, each equal; a null
     * SIGNATURES never matches a non-null array.
     */
    private static boolean isSameDeveloper(Signature[] sigs) {
        if (sigs == null) {
            return false;
        }
        return Arrays.equals(SIGNATURES, sigs);
    }

    private PlugInManager(Context context) {
        super(context);
    }

    /**
     * 根据类型获取指定的插件列表<BR>
     * 
     * @param plugInType
     * @return
     */
    public ObservableArrayList<PlugInProxy> getPlugIns(int plugInType) {
        // The list is built once per type, sorted with PlugInProxy.COMPARATOR, and the same live
        // instance is returned on later calls; updateCacheForInstall and updateCacheForRemove keep
        // it current afterwards.
        ObservableArrayList<PlugInProxy> pluginList = mTypedPlugIn.get(plugInType);
        if (pluginList == null) {
            pluginList = new ObservableArrayList<PlugInProxy>();

            Collection<PlugInProxy> plugIns = mPlugIns.values();
            for (PlugInProxy plugIn : plugIns) {
                if (plugIn.getPlugInType() == plugInType) {
                    pluginList.add(plugIn);
                }
            }
            Collections.sort(pluginList, PlugInProxy.COMPARATOR);

            mTypedPlugIn.put(plugInType, pluginList);
        }
        return pluginList;
    }

    /**
     * Signatures are refreshed on every call, but the instance and its initial registrations are
     * made only once.
     */
    public static final PlugInManager init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null.");
        }

        PlugInManager.ensureSignatures(context);

        if (sInstance == null) {
            // Predefined shortcuts are registered before installed plug-ins; both steps need the
            // instance's base context, so construction must come first.
            sInstance = new PlugInManager(context);
            // 登录预定义快捷
            sInstance.loadPredefinedShortcuts();
            sInstance.loadInstalledPlugIns();
        }
        return sInstance;
    }

    public boolean containsPlugIn(String packageName) {
        return mPlugIns.containsKey(packageName);
    }

    public boolean isPlugInInstalled(String packageName) {
        return containsPlugIn(packageName);
    }

    public PlugInProxy getPlugIn(String packageName) {
        return mPlugIns.get(packageName);
    }

    public List<PlugInProxy> getPlugIns() {
        // Returns a copy, so callers can change it without touching the registry.
        return new ArrayList<PlugInProxy>(mPlugIns.values());
    }

    /**
     * 注册插件<br>
     * 包级别可见<br>
     * 
     * @param context
     * @param packageName
     * @param loader
     * @param className
     * @param plugInType
     * @param isUpdate
     * @return
     */
    PlugIn registerPlugIn(Context context, String packageName, ClassLoader loader, String className, final int plugInType,
            boolean isUpdate) {
        // Returns the plug-in even if the proxy did not load, in which case it is not registered;
        // any Throwable during loading yields null.
        PlugIn plugin = null;
        try {
            Log.d(TAG, "Loading plug-in class %s in package %s, type = %d...", className, packageName, plugInType);
            PlugInProxy pp = new PlugInProxy(context, packageName, loader, className, plugInType);
            if (pp.isLoaded()) {
                Log.d(TAG, "Plug-in loaded, registering...");

                if (PLUG_IN_LICENSE == plugInType) {
                    enableLicense(pp);
                }
                // A proxy with the same key replaces the earlier one in the registry.
                mPlugIns.put(pp.getKey(), pp);
                // 更新缓存
                updateCacheForInstall(plugInType, pp);

                // setUp runs only for a fresh install; an update re-registers the plug-in without
                // repeating its setup.
                if (!isUpdate) {
                    // 启动设置启动线程
                    SetUpThread setUpThread = new SetUpThread(pp, this);
                    setUpThread.start();
                }

                Log.i(TAG, "Registered plug-in %s(%s).", pp.getPlugInName(), pp.getPlugInVersion());
            }
            plugin = pp.getPlugIn();
        } catch (Throwable e) {
        }
        return plugin;
    }

    private void enableLicense(PlugInProxy pp) {
    }

    private void disableLicense(PlugInProxy pp) {
    }

    @Deprecated
    PlugIn registerPlugIn(Intent intent, int titleRes, int iconResource) {
        return registerPlugIn(intent, titleRes, iconResource, 0);
    }

    /**
     * Registers an intent as a shortcut under PLUG_IN_INTENT; these are never passed to the setup
     * thread.
     */
    PlugIn registerPlugIn(Intent intent, int titleRes, int iconResource, int largeIconResource) {
        PlugIn plugin = null;
        try {
            PlugInProxy pp = new PlugInProxy(getApplicationContext(), intent, titleRes, iconResource,
                    largeIconResource);
            if (pp.isLoaded()) {
                mPlugIns.put(pp.getKey(), pp);
                // 更新缓存
                updateCacheForInstall(PLUG_IN_INTENT, pp);
            }
            plugin = pp.getPlugIn();
        } catch (Exception e) {
            Log.w(TAG, "Failed to register shortcut %s.", intent);
            e.printStackTrace();
        }
        return plugin;
    }

    /**
     * Looks the entry up by package name; an unknown name returns null and changes nothing.
     */
    PlugIn unregisterPlugIn(String packageName, boolean isUpdate) {
        PlugInProxy pp = mPlugIns.remove(packageName);
        PlugIn plugin = null;
        if (pp != null) {
            // 更新缓存
            updateCacheForRemove(pp);

            // During an update the plug-in is removed from the registry and caches only; home
            // shortcuts, stored shortcut items and cleanUp are skipped, so they remain for the
            // re-registered version.
            if (!isUpdate) {
                if (PLUG_IN_LICENSE == pp.getPlugInType()) {
                    disableLicense(pp);
                }

                // 移除快捷
                HomeActivity home = Shared.getHomeActivity();
                if (home != null) {
                    home.removeUninstalledShortcuts(pp);
                }
                Home.Shortcuts.deleteItem(this, pp.getPackageName());

                // 启动清理线程
                CleanUpThread cleanUpThread = new CleanUpThread(pp, this);
                cleanUpThread.start();
            }
            Log.i(TAG, "Unregistered plug-in %s(%s).", pp.getPlugInName(), pp.getPlugInVersion());
            plugin = pp.getPlugIn();
        }
        return plugin;
    }

    /**
     * Each cache is touched only if it has already been built; an unbuilt cache picks up the new
     * plug-in when it is built. Type lists get a sorted insert, while launchable and uninstallable
     * lists get the plug-in appended at the end.
     */
    private void updateCacheForInstall(int type, PlugInProxy pp) {
        ObservableArrayList<PlugInProxy> list = mTypedPlugIn.get(type);
        if (list != null) {
            list.sortedAdd(pp, PlugInProxy.COMPARATOR);
        }

        if (pp.isLauncheable() && mLauncheablePlugIns != null) {
            mLauncheablePlugIns.add(pp);
        }

        if (pp.isUninstallable() && mUninstallablePlugIns != null) {
            mUninstallablePlugIns.add(pp);
        }
    }

    /**
     * Removes from the list of the proxy's own type and from the launchable and uninstallable
     * lists, where built.
     */
    private void updateCacheForRemove(PlugInProxy pp) {
        Collection<PlugInProxy> list = mTypedPlugIn.get(pp.getPlugInType());
        if (list != null) {
            list.remove(pp);
        }

        if (pp.isLauncheable() && mLauncheablePlugIns != null) {
            mLauncheablePlugIns.remove(pp);
        }

        if (pp.isUninstallable() && mUninstallablePlugIns != null) {
            mUninstallablePlugIns.remove(pp);
        }
    }

    /**
     * 读取已安装的插件<BR>
     * 
     */
    private void loadInstalledPlugIns() {
        Log.v(TAG, "Loading installed plug-ins...");
        PackageManager pm = getPackageManager();
        // Permissions and signatures are requested for every installed package because the type
        // and signature checks below read them.
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS
                | PackageManager.GET_SIGNATURES);

        Log.v(TAG, packages.size() + " packages installed.");

        // Exceptions are caught per package, so one failing package does not stop the others from
        // loading.
        for (PackageInfo pkgInfo : packages) {
            try {

                int type = PlugInManager.getPlugInType(pkgInfo);
                if (type == -1) {
                    // 不可能是插件
                    continue;
                }

                if (PlugInManager.PLUG_IN_LICENSE == type
                        && !PlugInManager.validateSignatures(pkgInfo.signatures)) {
                    // 授权插件，且签名不是插件开发者
                    continue;
                }

                Log.v(TAG, pkgInfo.packageName + " may contains plug in.");
                PlugInManager.handlePlugIn(this, pkgInfo.packageName, type, false);
            } catch (NameNotFoundException e) {
                continue;
            } catch (ClassNotFoundException e) {
                continue;
            } catch (ClassCastException e) {
                Log.w(TAG, "Plug-in %s has an wrong type.", pkgInfo.packageName);
                continue;
            }
        }
        Log.v(TAG, "Loaded installed plug-ins.");
    }

    /**
     * 读取预定义的快捷
     */
    private void loadPredefinedShortcuts() {
        Context context = getApplicationContext();
        loadActivityShortcuts(context);
    }

    /**
     * Every intent gets FLAG_ACTIVITY_NEW_TASK because it is started from a non-activity context;
     * the icon resource 0 leaves only the large icon set.
     */
    private void loadActivityShortcuts(Context context) {
        // 锻炼
        Intent i = new Intent(context, WorkoutActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerPlugIn(i, R.string.menu_workout, 0, R.drawable.ic_workout_128);

        // 锻炼字典
        i = new Intent(context, ExerciseLibraryActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerPlugIn(i, R.string.menu_exercises_library, 0, R.drawable.ic_exercises_library_128);

        // 有氧字典
        i = new Intent(context, CardioActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerPlugIn(i, R.string.menu_cardio, 0, R.drawable.ic_cardio_128);

        // 瑜珈字典
        i = new Intent(context, YogaActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerPlugIn(i, R.string.menu_yoga, 0, R.drawable.ic_yoga_128);

        // 我的健身
        i = new Intent(context, MyFitnessActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerPlugIn(i, R.string.menu_myfitness, 0, R.drawable.ic_myfitness_128);

        // 食谱
        i = new Intent(context, DietActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerPlugIn(i, R.string.menu_diet, 0, R.drawable.ic_diet_128);
        
        // BMI
        i = new Intent(context, BMIActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerPlugIn(i, R.string.menu_bmi, 0, R.drawable.ic_bmi_128);
        

        // 日历
        i = new Intent(context, CalenderActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerPlugIn(i, R.string.menu_calendar, 0, R.drawable.ic_calendar_128);

        // 关于
        i = new Intent(context, AboutActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerPlugIn(i, R.string.menu_about, 0, R.drawable.ic_about_128);

        // 意见状况
        i = new Intent(Intent.ACTION_SENDTO, PattayaApplication.ADMIN_MAIL);
        i.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.default_email_subject));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerPlugIn(i, R.string.contact_us, 0, R.drawable.ic_contact_us_128);

    }

    /**
     * Built once by copying the registry and dropping non-launchable entries, then sorted; the
     * cached list itself is returned, so changes by callers alter the cache.
     */
    public ArrayList<PlugInProxy> getLaunchablePlugIns() {
        if (mLauncheablePlugIns == null) {

            Collection<PlugInProxy> srcList = mPlugIns.values();
            ArrayList<PlugInProxy> destList = new ArrayList<PlugInProxy>(srcList);

            for (PlugInProxy pluginProxy : srcList) {
                if (!pluginProxy.isLauncheable()) {
                    destList.remove(pluginProxy);
                }
            }
            Collections.sort(destList, PlugInProxy.COMPARATOR);
            mLauncheablePlugIns = destList;
        }
        return mLauncheablePlugIns;
    }

    /**
     * Built the same way as the launchable list, keeping only uninstallable entries; also returned
     * as the live cache.
     */
    public ArrayList<PlugInProxy> getUninstallablePlugIns() {
        if (mUninstallablePlugIns == null) {

            Collection<PlugInProxy> srcList = mPlugIns.values();
            ArrayList<PlugInProxy> destList = new ArrayList<PlugInProxy>(srcList);

            for (PlugInProxy pluginProxy : srcList) {
                if (!pluginProxy.isUninstallable()) {
                    destList.remove(pluginProxy);
                }
            }
            Collections.sort(destList, PlugInProxy.COMPARATOR);
            mUninstallablePlugIns = destList;
        }
        return mUninstallablePlugIns;
    }

    /**
     * Null proxies are ignored; the flag is held by the proxy, not by the manager.
     */
    public void enablePlugIn(PlugInProxy pluginProxy) {
        if (pluginProxy != null) {
            pluginProxy.setEnabled(true);
        }
    }

    public void disablePlugIn(PlugInProxy pluginProxy) {
        if (pluginProxy != null) {
            pluginProxy.setEnabled(false);
        }
    }

    /**
     * Opens the system uninstall screen for the plug-in's package; NEW_TASK is needed because this
     * context is not an activity. The registry changes only when a removal broadcast arrives and
     * reaches handlePackageRemove.
     */
    public void uninstallPlugIn(PlugInProxy pluginProxy) {
        if (pluginProxy != null) {
            Uri pkg = Uri.parse("package:" + pluginProxy.getPackageName());
            Intent i = new Intent(Intent.ACTION_DELETE, pkg);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /**
     * Scales the icon to the large size for the system screen density; a null icon gives null.
     */
    public static Drawable generateLargeIcon(Drawable icon) {
        Drawable largeIcon = null;
        if (icon == null) {
            largeIcon = null;
        } else {
            float density = Resources.getSystem().getDisplayMetrics().density;
            int width = (int) (density * LARGE_ICON_WIDTH);
            int height = (int) (density * LARGE_ICON_HEIGHT);
            largeIcon = Utils.dumplateDrawable(icon, width, height);
        }
        return largeIcon;
    }

    /**
     * Scales down to the normal size: at density 1.5, 48 * 1.5 gives 72 pixels.
     */
    public static Drawable generateIcon(Drawable largeIcon) {
        Drawable icon = null;
        if (largeIcon == null) {
            icon = null;
        } else {
            float density = Resources.getSystem().getDisplayMetrics().density;
            int width = (int) (density * ICON_WIDTH);
            int height = (int) (density * ICON_HEIGHT);
            icon = Utils.dumplateDrawable(largeIcon, width, height);
        }
        return icon;
    }
    
    /**
     * Runs the plug-in's cleanUp off the calling thread; any Throwable is discarded so a plug-in
     * failure does not reach the caller.
     */
    private static final class CleanUpThread extends Thread {
        private final PlugIn mPlugIn;
        private final Context mContext;

        CleanUpThread(PlugIn plugIn, Context context) {
            this.mPlugIn = plugIn;
            this.mContext = context;
        }

        @Override
        public void run() {
            try {
                mPlugIn.cleanUp(mContext);
            } catch (Throwable e) {
            }
        }

    }

    /**
     * Runs the plug-in's setUp off the calling thread; any Throwable is discarded.
     */
    private static final class SetUpThread extends Thread {
        private final PlugIn mPlugIn;
        private final Context mContext;

        SetUpThread(PlugIn plugIn, Context context) {
            this.mPlugIn = plugIn;
            this.mContext = context;
        }

        @Override
        public void run() {
            try {
                mPlugIn.setUp(mContext);
            } catch (Throwable e) {
            }
        }

    }
}
