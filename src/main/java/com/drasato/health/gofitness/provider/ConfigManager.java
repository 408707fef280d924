/*
 * Holds a database directory and path that callers set and read back, along with a fixed database
 * file name and a version number of 1; nothing here opens or checks those paths.
 */
package com.drasato.health.gofitness.provider;

import android.content.Context;

public class ConfigManager {
	private static final String TAG = "ConfigManager";
	public static final String STRING_LOCAL_HOST = "";
    private Context mContext;
    public final int currentVersion = 1;
    private String mDatabaseDir;
    private static final String DATABASE_FILE_NAME = "exercise.db";
    
    private String mDatabasePath;

    public ConfigManager(Context context){
    	mContext = context;
    }
    

    public void setDatabaseDir(String databaseDir) {
        mDatabaseDir = databaseDir;
    }
    
    public String getDatabaseDir() {
        return mDatabaseDir;
    }
    
    public void setDatabasePath(String databasePath) {
        mDatabasePath = databasePath;
    }
    
    public String getDatabasePath() {
        return mDatabasePath;
    }
    
    /**
     * Static, so the file name can be read without an instance or a context.
     */
    public static String getDatabaseFileName(){
       return DATABASE_FILE_NAME;
    }
}
