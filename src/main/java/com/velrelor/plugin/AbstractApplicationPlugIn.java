package com.velrelor.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * An {@code AbstractApplicationPlugIn} is a plug-in which wraps an application.
 */
public abstract class AbstractApplicationPlugIn extends AbstractPlugIn {

  /**
   * The given context becomes the base context, so package, resources and manifest data all come
   * from the plug-in's own package.
   */
  protected AbstractApplicationPlugIn(Context plugInContext) {
    super(plugInContext);
  }

  /**
   * Returns whether the application could be started.
   */
  public abstract boolean startApplication();

  /**
   * Returns the component to use for the given action. The default implementation returns null.
   */
  public ComponentName getComponentNameForAction(String action, Intent data) {
    // Null leaves the choice of component to the caller.
    return null;
  }

}
