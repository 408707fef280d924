/*
 * Keeps app settings in a private preferences file: the last saved version code, when the
 * subscription prompt was last shown, and whether the user agreed to the declaration. One lazily
 * created instance wraps the first context passed in. Each setter writes with a synchronous
 * commit.
 */
package com.drasato.health.gofitness.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Date;

public class ConfigHelper extends ContextWrapper {

	private static final String PREF = "newsletter_config";
	private static final String KEY_SUBSCRIBE_LAST_SHOW = "subscribe_show";
	private static final String KEY_AGREE_DECLARE="agree";
	private static final String KEY_VERSION="version";
	/**
	 * 7*24*60*60*1000 = 604,800,000 ms, which fits in int arithmetic before it widens to long.
	 */
	private static final long SUBSCRIBE_INTERVAL=7*24*60*60*1000;//7days

	private final SharedPreferences mPreferences;
	
	static ConfigHelper sInstance;

	/**
	 * Later calls return the same object and ignore their context argument.
	 */
	public static ConfigHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ConfigHelper(context);
		}
		return sInstance;
	}

	private ConfigHelper(Context base) {
		super(base);
		mPreferences = getPreferences(base, PREF);
	}

	private static SharedPreferences getPreferences(Context context, String pref) {
		return context.getSharedPreferences(pref, Context.MODE_PRIVATE);
	}

	public boolean isUpdate(){
		boolean update=false;
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            int versionCode=packageInfo.versionCode;
            // With nothing stored, the saved version is 0, so any positive installed version code
            // counts as an update; a package that can't be found counts as an update too.
            update=versionCode>getVersion();
        } catch (PackageManager.NameNotFoundException e) {
        	update=true;
        }
        return update;
	}
	
	public int getVersion(){
		return mPreferences.getInt(KEY_VERSION, 0);
	}
	
	public void setVersion(int version){
		mPreferences.edit().putInt(KEY_VERSION, version).commit();
	}
	
	public void setVersion(){
		 // Saves the installed version code, so isUpdate returns false until a higher code is
		 // installed; if the lookup fails, the stored value stays as it was.
		 try {
	            PackageManager pm = this.getPackageManager();
	            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
	            int version=packageInfo.versionCode;
	            setVersion(version);
	     } catch (PackageManager.NameNotFoundException e) {
	     }
	}

	public void setSubscriptionLastShow(long lastShowTime){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(KEY_SUBSCRIBE_LAST_SHOW, lastShowTime);
		editor.commit();
	}
	
	private long getSubscriptionLastShow(){
		return mPreferences.getLong(KEY_SUBSCRIBE_LAST_SHOW, 0);
	}
	
	public boolean isSubscriptionTimeOut(){
		long lastShow=getSubscriptionLastShow();
    	Date now=new Date();
    	long time=now.getTime();
    	long intervel=time-lastShow;
    	// With no stored time, lastShow is 0, so the gap is the full epoch offset and the prompt
    	// counts as timed out.
    	return intervel>SUBSCRIBE_INTERVAL;
	}

	public void commitAgreeDeclare(boolean isAgree){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_AGREE_DECLARE, isAgree);
		editor.commit();
	}
	
	public boolean getAgreeDeclareStatus(){
		return mPreferences.getBoolean(KEY_AGREE_DECLARE, false);
	}
	
}
