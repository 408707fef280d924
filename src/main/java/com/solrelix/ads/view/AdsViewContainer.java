/*
 * Hosts one AdsView, shared between containers, inside a LinearLayout. The static adsView field
 * holds the view most recently loaded by any container, and sharedViews keeps one AdsView per
 * shareId when the XML shareId is not "auto". The constructor loads the view and reattaches it. In
 * non-auto mode a check task runs on a Timer while the window is visible, and showAdsByContainer
 * reloads, reattaches and stops that timer. reattachAdsView takes the view out of any other parent
 * before adding it here at 320x48 dp.
 */
package com.solrelix.ads.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrelix.ads.util.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class AdsViewContainer extends LinearLayout{

	/**
	 * Static, so every container reads and overwrites the same view, and the latest loadAdsView
	 * call wins.
	 */
	private static AdsView adsView;
	
	/**
	 * Keeps AdsView instances keyed by shareId and is filled only in non-auto mode. It is a raw
	 * Map, so entries are cast back to AdsView.
	 */
	private static Map sharedViews=new HashMap();
	
	/**
	 * Class name of the hosting Context, used only in log lines.
	 */
	private String contextName=null;
	
	private Timer checkTimer;
	
	Context context;
	
	private AdsViewContainer container;
	
	private String shareId;
	
	/**
	 * True when shareId equals "auto" in any case, or after loadAdsView finds shareId empty. Auto
	 * mode skips the shared cache and the check timer.
	 */
	private boolean autoMode=true;
	 
	Handler handler=new ContainerHandler(this);
	
	public AdsViewContainer(Context context) {
		this(context,null);
	}
	
	public AdsViewContainer(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context=context;
		this.container=this;
        this.contextName=context.getClass().getName();
        
        if(attrs!=null){
        	// Reads shareId from the app's own resource namespace. A missing attribute leaves it
        	// null.
        	shareId=attrs.getAttributeValue("http://schemas.android.com/apk/res/" + context.getPackageName(), "shareId");
        }
  
        // With null attrs, shareId is null and this gives false. loadAdsView then sets shareId to
        // "auto" and autoMode to true, so startCheckTimer below schedules nothing.
        autoMode="auto".equalsIgnoreCase(shareId);

        if(loadAdsView(context,attrs)){
	       reattachAdsView();	
        }

        startCheckTimer();
	}
	
	private void startCheckTimer() {
		if(!autoMode){
			this.autoMode=false;
			// Prevents repeated visibility changes from stacking several timers.
			if(checkTimer==null){
				 checkTimer=new Timer();
				 // The first check runs after 800 ms and then every 3000 ms, on the Timer's own
				 // background thread.
				 checkTimer.scheduleAtFixedRate(new ContainerCheckTimerTask(this), 800L,3000L);
			}
		}
	}
	
	/**
	 * Loads the ads view, attaches it to the container and stops the check timer.
	 */
	static void showAdsByContainer(AdsViewContainer container){
		// Runs on whatever thread calls it. The timer is stopped only when loading succeeds, so
		// after a failed load the checks continue.
		LogHelper.i("AdsViewContainer", "manager to show ads by container....");
		Context context=container.context;
		if(context!=null && container.loadAdsView(context,null)){
			container.reattachAdsView();
			container.stopCheckTimer();
		}else{
			LogHelper.e("AdsViewContainer", "***********************ads view is null...");
		}
	}
	
   /**
    * 
    * @param context  Activity Object
    * @param attrs    ShareId in xml
    * @return  true for init success
    */
	final boolean loadAdsView(Context context,AttributeSet attrs){
		// An empty or null shareId falls back to auto mode, which skips the cache lookup below.
		if(TextUtils.isEmpty(shareId)){
			shareId="auto";
			autoMode=true;
		}
		LogHelper.i("AdsViewContainer", "class name :"+context.getClass().getName()+", share id :"+shareId);
		if(!TextUtils.isEmpty(shareId)){
			AdsView adView=null;
			// Only non-auto containers read from and write to the cache. Auto containers always
			// call AdsView.getInstance.
			if(!autoMode){
			  adView=(AdsView) sharedViews.get(shareId);
			}
			 if(adView==null ){
				  LogHelper.i("AdsViewContainer", "init adsview....");
				  adView=AdsView.getInstance(context, attrs);
				  if(!autoMode){
					  sharedViews.put(shareId, adView);
				  }
			  }
			  // Overwrites the static field, so other containers now see this view too.
			  adsView=adView;
		}else{
			LogHelper.i("AdsViewContainer", "share id is null");
		}
		// Reflects the view just assigned, because adsView was overwritten above.
		return adsView!=null;
		
	}
	
	final void stopCheckTimer() {
		if(checkTimer!=null){
			 checkTimer.cancel();
			 // purge drops the cancelled tasks. Nulling the field lets startCheckTimer build a new
			 // Timer later, because a cancelled Timer cannot schedule again.
			 checkTimer.purge();
			 checkTimer=null;
		}
	}
	
	/**
	 * Makes the shared view this container's child. If the container is empty, the view is
	 * detached from any parent and added. If the container has a child but the view has no parent,
	 * the container is cleared and the view added. If both exist and the parent's context class
	 * name equals this container's, the method only invalidates, so a view held by another
	 * container in an Activity of the same class stays there. Otherwise it clears, detaches and
	 * adds. Any exception, including a failed ViewGroup cast, is logged.
	 */
	final void reattachAdsView() {
		AdsView shareAdsView=adsView;
		try{
			if(shareAdsView!=null){
				View child=container.getChildAt(0);
				LogHelper.i("AdsViewContainer", contextName+" adcontainer child count:"+container.getChildCount());
				LogHelper.i("AdsViewContainer", "view is null:"+(child==null));
				
				ViewGroup maybeParent=(ViewGroup) adsView.getParent();
				if(child==null){
				   LogHelper.i("AdsViewContainer", "container has no child..");
				   if(maybeParent==null){
					   LogHelper.i("AdsViewContainer", "adsView has no parent..");
				   }else{
					   LogHelper.i("AdsViewContainer", "adsView has parent..");
					   maybeParent.removeView(adsView);
				   }
				   addAdsViewToContainer();
				   
			    }else{
			    	LogHelper.i("AdsViewContainer", "container has child..");
			    	LogHelper.i("AdsViewContainer", "view context name:"+child.getContext().getClass().getName());
			    	
			    	if(maybeParent==null){
			    		LogHelper.i("AdsViewContainer", "adsView has no parent..");
			    		container.removeAllViews();
					    addAdsViewToContainer();
					    
				    }else{   
				      LogHelper.i("AdsViewContainer", "adsView has parent..");
				      String parentContext=maybeParent.getContext().getClass().getName();
				      String containerContext=AdsViewContainer.this.getContext().getClass().getName();
				      LogHelper.i("AdsViewContainer", "ads view parent context name:"+parentContext);
				      LogHelper.i("AdsViewContainer", "adscontainer view context name:"+containerContext);
				      if(parentContext.equalsIgnoreCase(containerContext)){
				    	  LogHelper.i("AdsViewContainer", "container is ads view's parent..");
				    	  invalidate();
				      }else{
				    		LogHelper.i("AdsViewContainer", "container isn't ads view's parent..");
				    		   container.removeAllViews();
				    		   maybeParent.removeView(adsView);  
						      addAdsViewToContainer(); 	   
				      }
				    }  		    
			    }		
			 }
			
		}catch(Exception e){ 
			LogHelper.e("AdsViewContainer", "remove ads view from parent exception...");
			e.printStackTrace();
		}
	}
	
	private void addAdsViewToContainer(){
		LogHelper.i("AdsViewContainer", "add current ads view to container...");
		   // Converts 48 by 320 dp to pixels at the display density. For example, 48 dp at density
		   // 1.5 gives 72 px, and the int casts truncate.
		   int height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		   int width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());  
		   
		   android.widget.LinearLayout.LayoutParams layoutParams=new android.widget.LinearLayout.LayoutParams(width, height);
		   layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
		   // addView throws if adsView still has a parent, which is why every path here detaches
		   // it first.
		   container.addView(adsView,layoutParams);
		   invalidate();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		invalidate();
		LogHelper.i("AdsViewContainer", "AdsViewContainer onAttachedToWindow..");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer so its thread does not outlive the container.
		stopCheckTimer();
		LogHelper.i("AdsViewContainer", "AdsViewContainer onDetachedFromWindow...");
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		LogHelper.e("AdsViewContainer", contextName+"  *****onWindowVisibilityChanged :"+(visibility==VISIBLE));

		// Only non-auto containers poll, and only while visible. Any other visibility, or auto
		// mode, cancels the timer.
		if(!autoMode && visibility==VISIBLE){
			startCheckTimer();
			LogHelper.i("AdsViewContainer", "start check timer to show ads..");
		}else{
			stopCheckTimer();
			LogHelper.i("AdsViewContainer", "cancel check timer ...");
		}
	}
	
	public void refreshAds(){
		// Skipped while the window is hidden or before any view has been loaded.
		if(getWindowVisibility()==VISIBLE&&adsView!=null){
			adsView.showAd();
		}
	}
	
}
