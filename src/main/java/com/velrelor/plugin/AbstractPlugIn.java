package com.velrelor.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * The base class of a plug-in that provides default implementations of the interface
 * methods.
 */
public abstract class AbstractPlugIn extends ContextWrapper implements PlugIn {

  private CharSequence mDescription;
  private CharSequence mPlugInName;
  private String mVersionName;
  private int mVersionCode;
  private Drawable mIcon;

  /**
   * Loads manifest metadata once. If the package is not found, every field keeps its default: null
   * text, null icon and version code 0.
   */
  protected AbstractPlugIn(Context plugInContext) {
    super(plugInContext);
    final PackageManager pm = getPackageManager();
    try {
      PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
      ApplicationInfo ai = getApplicationInfo();
      mDescription = ai.loadDescription(pm);
      mPlugInName = ai.loadLabel(pm);
      mVersionCode = pi.versionCode;
      mVersionName = pi.versionName;
      // Icon is only set when the package lookup succeeded, so callers may receive null.
      mIcon = ai.loadIcon(pm); // loadIcon respects the icon specified in the
      // manifest file!
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.velrelor.plugin.PlugIn#getPlugInDescription()
   */
  @Override
  public String getPlugInDescription() {
    // Never returns null; a missing or empty description becomes "".
    return TextUtils.isEmpty(mDescription) ? "" : mDescription.toString(); //$NON-NLS-1$
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.velrelor.plugin.PlugIn#getPlugInIcon()
   */
  @Override
  public Drawable getPlugInIcon() {
    return mIcon;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.velrelor.plugin.PlugIn#getPlugInName()
   */
  @Override
  public String getPlugInName() {
    // Falls back to the package name when the manifest has no label, so the name is never empty.
    return TextUtils.isEmpty(mPlugInName) ? getPackageName() : mPlugInName.toString();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.velrelor.plugin.PlugIn#getPlugInVersion()
   */
  @Override
  public String getPlugInVersion() {
    // May be null when the manifest has no versionName or the package lookup failed.
    return mVersionName;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.velrelor.plugin.PlugIn#getPlugInVersionCode()
   */
  @Override
  public int getPlugInVersionCode() {
    return mVersionCode;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.velrelor.plugin.PlugIn#setUp(android.content.Context)
   */
  @Override
  public void setUp(Context context) {
    // Empty on purpose
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.velrelor.plugin.PlugIn#cleanUp(android.content.Context)
   */
  @Override
  public void cleanUp(Context context) {
    // Empty on purpose
  }

}
