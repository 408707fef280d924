package com.velrelor.plugin;

import android.content.Context;
import android.content.Intent;

public abstract class AbstractLicensePlugIn extends AbstractPlugIn {

  /**
   * License plug-ins take their name, icon and version from their own package like any other
   * plug-in.
   */
  protected AbstractLicensePlugIn(Context plugInContext) {
    super(plugInContext);
  }

  /**
   * Returns the license key, i.e. a string specified by the plug-in involved that has a
   * unique ID of the license or some data containing the status of the license, such
   * validity, valid until and so on.
   *
   * @return The license key.
   */
  public abstract String getLicenseKey();

  /**
   * Opens the license activity of the plug-in.
   */
  public abstract void openLicenseActivity();

  /*
   * (non-Javadoc)
   * 
   * @see com.velrelor.plugin.PlugIn#getPreferencesIntent()
   */
  @Override
  public Intent getPreferencesIntent() {
    // A license plug-in offers no preferences screen; openLicenseActivity is its only activity.
    return null;
  }
}
