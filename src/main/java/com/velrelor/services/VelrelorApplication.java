package com.velrelor.services;

import android.app.Application;

/**
 * Base of the app's Application; each app names itself.
 */
public abstract class VelrelorApplication extends Application {
    protected abstract String getApplicationName();
}
