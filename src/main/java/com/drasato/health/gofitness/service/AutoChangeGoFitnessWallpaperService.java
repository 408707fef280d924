/*
 * Runs a repeating timer inside a started service and calls one shared static listener once per
 * interval to move to the next wallpaper. onStart reads the interval from the intent and schedules
 * the task. Each run calls the listener and posts itself again. onDestroy removes the pending run,
 * which ends the chain.
 */
package com.drasato.health.gofitness.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class AutoChangeGoFitnessWallpaperService extends Service{
	/**
	 * the key to intervalTime in Bundle extra
	 */
	public static final String KEY_INTERVAL_TIME = "intervalTime";
	/**
	 * default delay between wallpaper changes
	 */
	public static final long DEFAULT_INTERVAL_TIME = 5000;
	/**
	 * Static, so every instance shares one listener; while it is null the task stops rescheduling
	 * itself.
	 */
	private static OnAutoChangeGoFitnessWallpaperListener mAutoChangeListener = null;
	
	private long intervalTime = DEFAULT_INTERVAL_TIME;
	
	/**
	 * Created along with the service, so it posts to the looper of the thread that constructs the
	 * service.
	 */
	private Handler autoChangeGoFitnessWallpaperHandler = new Handler();
	private Runnable autoChangeGoFitnessWallpaperTask = new Runnable() {
		@Override
		public void run() {
			if(null != mAutoChangeListener){
				mAutoChangeListener.OnChangeNext();
				autoChangeGoFitnessWallpaperHandler.postDelayed(autoChangeGoFitnessWallpaperTask, intervalTime);
			}
		}
	};
	
	public AutoChangeGoFitnessWallpaperService(){
	}
	
	public AutoChangeGoFitnessWallpaperService(long interval){
		this.intervalTime = interval;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A missing key yields 0, so the task would repeat with no delay; this value also replaces
		// any interval given to the constructor.
		intervalTime = intent.getExtras().getLong(KEY_INTERVAL_TIME);
		// add a task to Handler, in place of any pending one
		autoChangeGoFitnessWallpaperHandler.removeCallbacks(autoChangeGoFitnessWallpaperTask);
		autoChangeGoFitnessWallpaperHandler.postDelayed(autoChangeGoFitnessWallpaperTask, intervalTime);
	}

	@Override
	public void onDestroy() {
		autoChangeGoFitnessWallpaperHandler.removeCallbacks(autoChangeGoFitnessWallpaperTask);
		super.onDestroy();
	}
	
	public interface OnAutoChangeGoFitnessWallpaperListener{
		public void OnChangeNext();
	}
	
	public static void setAutoChangeGoFitnessWallpaperListener(OnAutoChangeGoFitnessWallpaperListener listener){
		mAutoChangeListener = listener;
	}
	
}
