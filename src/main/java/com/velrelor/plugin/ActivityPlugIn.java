/*
 * Wraps one fixed intent as a plug-in whose name and icons come from resource IDs rather than
 * package metadata. The request code decides the launch path: a negative code means startActivity
 * from the plug-in context with FLAG_ACTIVITY_NEW_TASK set, while a code of 0 or more requires
 * startActivityForResult on a caller-supplied activity, and setRequestCode keeps the flag in step.
 */
package com.velrelor.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * A simple wrapper that wraps an intent and needs a context to invoke it but
 * cannot be removed or installed. Thus it should not be used except for
 * activities that are definitely included in the application.
 */
public final class ActivityPlugIn extends AbstractPlugIn {

  private final Intent mIntent;
  private final String mTitle;
  /**
   * -1 means no result is wanted, so startActivity is the valid launch method until setRequestCode
   * gives a value of 0 or more.
   */
  private int mRequestCode = -1;
  private Drawable mIcon;
  private Drawable mLargeIcon;

  protected ActivityPlugIn(Context context, Intent intent, int titleResId, int iconRes32, int iconRes48) {
    super(context);
    // Android only lets a non-activity context start an activity with FLAG_ACTIVITY_NEW_TASK; the
    // flag is added to the caller's intent object itself, which is then kept.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mIntent = intent;
    mTitle = getString(titleResId);
    if (iconRes32 != 0) {
      mIcon = getResources().getDrawable(iconRes32);
    }
    // If both IDs match, or the large ID is 0, no large icon is loaded and getPlugInLargeIcon
    // returns null.
    if (iconRes48 != 0 && iconRes48 != iconRes32) {
      mLargeIcon = getResources().getDrawable(iconRes48);
    }
  }

  protected ActivityPlugIn(Context context, Intent intent, int titleResId, int iconRes32) {
    this(context, intent, titleResId, iconRes32, 0);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.velrelor.plugin.PlugIn#getPlugInName()
   */
  @Override
  public String getPlugInName() {
    return mTitle;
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
   * @see com.velrelor.plugin.PlugIn#getPlugInLargeIcon()
   */
  @Override
  public Drawable getPlugInLargeIcon() {
    return mLargeIcon;
  }

  public void startActivity() {
    if (mRequestCode >= 0) {
      throw new IllegalStateException("You must use startActivityForResult if the request code sis >= 0."); //$NON-NLS-1$
    }
    // Launches through this wrapper's context rather than an activity, which is why the NEW_TASK
    // flag must be present here.
    startActivity(mIntent);
  }

  public void startActivityForResult(Activity activity) {
    if (activity == null) {
      throw new IllegalArgumentException("activity may not be null."); //$NON-NLS-1$
    }
    if (mRequestCode < 0) {
      throw new IllegalStateException("You must use startActivity if the request code sis >= 0."); //$NON-NLS-1$
    }
    activity.startActivityForResult(mIntent, mRequestCode);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.velrelor.plugin.PlugIn#getPreferencesIntent()
   */
  @Override
  public Intent getPreferencesIntent() {
    return null;
  }

  public Intent getIntent() {
    return mIntent;
  }

  public int getRequestCode() {
    return mRequestCode;
  }

  public void setRequestCode(int requestCode) {
    if (requestCode >= 0) {
      // A result cannot be delivered across a new task, so the flag is cleared when a result is
      // wanted and added back for the plain launch path.
      mIntent.setFlags(mIntent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
    } else {
      mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    mRequestCode = requestCode;
  }

}
