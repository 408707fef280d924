/*
 * Base for extension plug-ins, adding only a constructor over AbstractPlugIn.
 */
package com.velrelor.plugin;

import android.content.Context;

public abstract class AbstractExtensionPlugIn extends AbstractPlugIn {

  protected AbstractExtensionPlugIn(Context plugInContext) {
    super(plugInContext);
  }
}
