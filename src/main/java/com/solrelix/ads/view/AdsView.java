/*
 * Shows one ad at a time inside this layout and rotates among several ad SDKs according to a
 * policy read through ConfigHelper. A Timer runs RequestIntervalTimerTask at once and every 1500
 * ms until loadAdPolicy finds an AdSpec and cancels it. initAdViews then creates one Runnable per
 * provider, and manageAdIntervalTimer hands them with their rates to a RandomizedRunner or
 * ToggleRunner driven by a second Timer. Refreshes post a ViewAdRunnable to uiHandler, and
 * addSubView swaps the chosen SDK view in at 320 dp wide. Many failures send empty message 3 or 4
 * to messageHandler, and attach and detach restart or stop both timers.
 */
package com.solrelix.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.InterstitialAd;
import com.solrelix.ads.AdSpec;
import com.solrelix.ads.defaultads.DefaultAdView;
import com.solrelix.ads.entity.BetaAdPolicyItem;
import com.solrelix.ads.entity.MainConfigSpec;
import com.solrelix.ads.util.ConfigHelper;
import com.solrelix.ads.util.LogHelper;
import com.solrelix.ads.util.RandomizedRunner;
import com.solrelix.ads.util.StringUtil;
import com.solrelix.ads.util.ToggleRunner;
import com.google.ads.AdRequest;
import com.google.ads.AdSenseSpec;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.GoogleAdView;
import com.inmobi.androidsdk.impl.InMobiAdView;
import com.millennialmedia.android.MMAdView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

/**
 * 可以外部调用的广告的view，只是把各个广告厂商的具体实现统一了起来
 * 
 * 
 */
public class AdsView extends LinearLayout {
	/**
	 * Whether ads are requested in test mode.
	 */
	static boolean testMode = false;

	/**
	 * Built once by initDefaultView when the config enables default ads, then reused; while it is
	 * null, showDefaultAds only sends message 4.
	 */
	DefaultAdView defaultAdView;
	
	//admob广告
	com.admob.android.ads.AdView oldAdMobView;

	//inmobi广告
	InMobiAdView inMobiView;

	/**
	 * Set by loadAdPolicy from ConfigHelper and sent as the object of message 1 by
	 * notifyConfigLoaded.
	 */
	MainConfigSpec mainConfigSpec = null;
	/**
	 * Passed to the AdSense spec on every refreshGoogleAds when non-empty.
	 */
	String webEquivalentUrl;

	/**
	 * Rebuilt by each manageAdIntervalTimer(true) with a positive interval and kept when swapping
	 * stops, so showAd can still swap by hand after stopShowAds.
	 */
	private RandomizedRunner runner;
	/**
	 * Runs ShowAdsTimerTask at the swap interval; null whenever swapping is off, which
	 * onAttachedToWindow checks before restarting it.
	 */
	private Timer adIntervalTimer;
		
	/**
	 * Wall-clock millis of the last default ad shown; 0 means none yet, which showDefaultAds
	 * always lets through.
	 */
	long lastShowTime = 0;

	/**
	 * Null until loadAdPolicy parses a policy; initAdViews, refreshGoogleAds and initOldAdMobView
	 * read it with no null check, so they must run after it is set.
	 */
	AdSpec adSpec;

	/**
	 * Built in initAdViews only when all four AdSense ids are present; refreshGoogleAds reuses
	 * this one object, so colours left unset keep their earlier values.
	 */
	AdSenseSpec adSenseSpec;
	Context context;
	private String contents;
	/**
	 * Placement id from the layout attribute adId or setAdplacement; when non-null, loadAdPolicy
	 * asks AdSpec for the placement-specific spec.
	 */
	String adPlacement;
	
	public AdsView(Context context) {
		this(context, null);
	}

	public static AdsView getInstance(Context context,AttributeSet attrs){
		return new AdsView(context, attrs);
	}

	public static boolean isInTestMode() {
		return testMode;
	}

    public AdsView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;
        
        // The adId attribute is looked up in the namespace of the app's own package, so the XML
        // must use that namespace for a placement to be picked up.
        if (attrs != null) {

			adPlacement = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/"+context.getPackageName(),
					"adId");
		}

        layoutReference = new WeakReference(this);
        selfReference = new WeakReference(this);
		// Field initializers run before this body despite appearing below it, so configTimer is
		// always null here and the config poll always starts.
		if (configTimer == null) {
			configTimer = new Timer();
			configTimer.schedule(new RequestIntervalTimerTask(this), 0, 1500);
		}
    }
    /**
     * Refers to this view itself, so addSubView places ads directly in this layout.
     */
    WeakReference layoutReference;

    /**
     * Lets the static helpers qualify new ViewAdRunnable, which as an inner class needs an
     * enclosing AdsView.
     */
    WeakReference selfReference;

    Timer configTimer = null;

    AdsViewHandler messageHandler = new AdsViewHandler(this);

    /**
     * Created on the constructing thread and bound to its Looper, so posts run there; a thread
     * without a Looper makes this initializer throw.
     */
    Handler uiHandler = new Handler();

    private Thread requestThread;

	MMAdView millennialView;
	com.google.ads.AdView adMobView; 
	GoogleAdView googleAdView;

	private Runnable adMobRunnable;


	private Runnable googleAdRunnable;

	private Runnable inMobiRunnable;

	private Runnable millennialRunnable;

	/**
	 * Notify that the main config has been loaded.
	 */
	final void notifyConfigLoaded() {
		Message m = new Message();
		// The spec is captured now, so the message carries null if ConfigHelper returned none.
		m.obj = mainConfigSpec;
		m.what = 1;
		messageHandler.sendMessage(m);
	}

	static void showDefaultAds(AdsView view) {
		LogHelper.i("AdsView", "show default ads...");
		if (view.selfReference != null && view.defaultAdView != null) {
			// the default ad is shown at most once every 20 seconds
			boolean canShow;
			// Example: the first call, with lastShowTime 0, shows and stores now; a call 15000 ms
			// later fails the > 20000 test and shows nothing; one at 21000 ms shows and restarts
			// the window.
			if (view.lastShowTime == 0) {
				view.lastShowTime = System.currentTimeMillis();
				canShow = true;
			} else if (System.currentTimeMillis() - view.lastShowTime > 20000) {
				view.lastShowTime = System.currentTimeMillis();
				canShow = true;
			} else {
				canShow = false;
			}
			if (canShow) {
				// The post adds the default view to the layout on the UI thread, while showAds
				// itself runs right away on the calling thread.
				view.uiHandler.post(((AdsView) view.selfReference.get()).new ViewAdRunnable(
						view.defaultAdView));
				view.defaultAdView.showAds();
			}
		} else {
			LogHelper.i("AdsView", "adsViewReference is null:" + (view.selfReference == null));
			LogHelper.i("AdsView", "mDefaultAdView is null:" + (view.defaultAdView == null));
			view.messageHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Replaces what this view shows with subView, or hides the whole view when subView is GONE; a
	 * null subView changes nothing.
	 */
	static void addSubView(AdsView view, ViewGroup subView) {
		LinearLayout layout = (LinearLayout) view.layoutReference.get();
		if (layout != null && subView != null) {
			LogHelper.i("AdsView", "subview class:" + subView.getClass().getName());
			layout.removeAllViews();
			layout.removeAllViewsInLayout();
			// Colour 0 is fully transparent.
			layout.setBackgroundColor(0);
			// the view's tag holds the ad type, which decides the height
			int heightDp;
			// The tag counts only once an AdSpec exists; adMobView is tagged 11 and gets 50 dp,
			// untagged views 48 dp. The tag text goes through Integer.valueOf, so a non-numeric
			// tag throws NumberFormatException.
			if (subView.getTag() != null && view.adSpec != null) {
				Object tag = subView.getTag();
				switch (tag != null ? Integer.valueOf(tag.toString()).intValue() : 0) {
				case 11:
					heightDp = 50;
					break;
				case 12:
					heightDp = 53;
					break;
				default:
					heightDp = 48;
					break;
				}
			} else {
				heightDp = 48;
			}
			// Example: heightDp 50 and width 320 dp at density 2.0 give a 640 by 100 pixel box,
			// truncated to int.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
					view.getResources().getDisplayMetrics());
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.0F,
					view.getResources().getDisplayMetrics());
			if (subView.getVisibility() != GONE) {
				view.setVisibility(VISIBLE);
				LogHelper.i("AdsView", "hide ads view...");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				params.gravity = Gravity.CENTER;
				layout.addView(subView, params);
				LogHelper.d("AdsView", "Added subview");
			} else {
				// hideAdsView relies on this branch: its GONE placeholder leaves the layout empty
				// and the whole AdsView GONE.
				view.setVisibility(GONE);
			}
		}
	}

	static void initDefaultView(AdsView view, MainConfigSpec spec) {
		LogHelper.i("AdsView", "initDefaultView");
		LogHelper.i("AdsView", "config spec is null:" + (spec == null));
		// Each path that doesn't reach DefaultAdLoader, whether a null spec, a disabled default ad
		// or any exception, sends message 4.
		if (spec == null) {
			view.messageHandler.sendEmptyMessage(4);
		} else {
			try {
				LogHelper.i("AdsView", "is open default ads :" + spec.mIsOpenDefaultAd);
				if (spec.mIsOpenDefaultAd) {
					if (view.defaultAdView == null) {
						view.defaultAdView = new DefaultAdView(view.context, spec);
						LogHelper.i("AdsView", "init default ads success...");
					}
					// A new DefaultAdLoader is built on every call and not kept, while the
					// DefaultAdView above is built only once.
					new DefaultAdLoader(view);
				} else {
					view.messageHandler.sendEmptyMessage(4);
				}
			} catch (Exception e) {
				LogHelper.i("AdsView", "init default ads error...");
				e.printStackTrace();
				view.messageHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Queries PackageManager and discards the result; a missing package is only logged, and
	 * nothing is returned or stored.
	 */
	static void lookupPackage(AdsView view, String packageName) {
		if (view.context != null) {
			try {
				view.context.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				LogHelper.i("AdsView", "name not found exception..");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts or stops the timer that swaps the ads.
	 * 
	 * @param on true to start swapping, false to stop
	 */
	final void manageAdIntervalTimer(boolean on) {
		LogHelper.i("AdsView", "manageAdIntervalTimer...");
		// Locked on this so a start and a stop can't interleave their timer replacement.
		synchronized (this) {
			LogHelper.i("AdsView", " synchronized manageAdIntervalTimer...");
			if (adSpec == null) {
				LogHelper.i("AdsView", "synchronized madspec is null");
				return;
			} else {
				// Used as the Timer period in milliseconds; the first swap runs at once because
				// the delay is 0.
				int time = adSpec.getSwapInterval();
				LogHelper.i("AdsView", "synchronized madspec swapInterval:" + time);
				if (on && time > 0) {

					// rates and runnables match by index: 0 AdMob, 1 AdSense, 2 InMobi, 3
					// Millennial. The runnable fields are copied now, so a field still null here
					// stays null inside this runner even if set later.
					int[] rates = { adSpec.getAdMobRate(),
							adSpec.getAdSenseRate(), adSpec.getInMobiRate(),adSpec.getMmRate() 
							};
					Runnable[] runnables = { adMobRunnable, 
							googleAdRunnable, inMobiRunnable,millennialRunnable 
							};
					LogHelper.i("AdsView", "scheduleTimers adMobRate"
							+ adSpec.getAdMobRate());
					LogHelper.i("AdsView", "scheduleTimers adSenceRate"
							+ adSpec.getAdSenseRate());
					LogHelper.i("AdsView","scheduleTimers inmobirate"
									+ adSpec.getInMobiRate());
					LogHelper.i("AdsView", "scheduleTimers mmrate"
							+ adSpec.getMmRate());
					LogHelper.i("AdsView","inmobi runnable is null:"+ (inMobiRunnable == null));
					// isToggle picks ToggleRunner, otherwise RandomizedRunner; both take the same
					// two arrays.
					if (adSpec.isToggle()) {
						runner = new ToggleRunner(rates, runnables);
					} else {
						runner = new RandomizedRunner(rates, runnables);
					}
					runner.setView(this);
					runner.setRunOnUIThread(true);
					// A running timer is cancelled and cleared, so the check below makes a new
					// Timer that schedules ShowAdsTimerTask for the new runner.
					if (adIntervalTimer != null) {
						adIntervalTimer.cancel();
						adIntervalTimer.purge();
						adIntervalTimer = null;
					}

					if (adIntervalTimer == null) {
						adIntervalTimer = new Timer();
						adIntervalTimer.schedule(new ShowAdsTimerTask(this), 0,
								adSpec.getSwapInterval());
					}
				} else if (!on || time == 0) {
					// Stopping cancels the timer but keeps runner, so a later showAd still works.
					if (adIntervalTimer != null) {
						adIntervalTimer.cancel();
						adIntervalTimer = null;
					}
				}
			}
		}
	}

	/**
	 * Hides the default ad.
	 */
	final void hideDefaultAd() {
		if (defaultAdView != null) {
			defaultAdView.setVisibility(GONE);
		}
	}

	/**
	 * Hides through the same path as a real ad: an empty GONE layout posted to the UI thread makes
	 * addSubView clear this layout and set the view GONE.
	 */
	static void hideAdsView(AdsView view) {
		if (view.selfReference != null) {
			LogHelper.i("AdsView", "hide ads view...");
			LinearLayout layout = new LinearLayout(view.context);
			layout.setVisibility(GONE);
			view.uiHandler.post(((AdsView) view.selfReference.get()).new ViewAdRunnable(layout));
		}
	}

	static void refreshGoogleAds(AdsView view) {
		// Keywords, test flag, ad type and format are set every time, colours, alternates and the
		// web URL only when non-empty. Any exception, including a null adSenseSpec when
		// initAdViews could not build one, sends message 3.
		try {
			LogHelper.d("AdsView", "refresh Google Ads...");
			view.adSenseSpec.setKeywords(view.adSpec.getAdSenseKeyword());
			view.adSenseSpec.setAdTestEnabled(testMode);
			view.adSenseSpec.setAdType(view.adSpec.getAdSenseAdType());
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorBackground())) {
				view.adSenseSpec.setColorBackground(view.adSpec.getAdSenseColorBackground());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorBorder())) {
				view.adSenseSpec.setColorBorder(view.adSpec.getAdSenseColorBorder());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorLink())) {
				view.adSenseSpec.setColorLink(view.adSpec.getAdSenseColorLink());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorText())) {
				view.adSenseSpec.setColorText(view.adSpec.getAdSenseColorText());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorUrl())) {
				view.adSenseSpec.setColorUrl(view.adSpec.getAdSenseColorUrl());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseAlternateColor())) {
				view.adSenseSpec.setAlternateColor(view.adSpec.getAdSenseAlternateColor());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseAlternateAdUrl())) {
				view.adSenseSpec.setAlternateAdUrl(view.adSpec.getAdSenseAlternateAdUrl());
			}
			view.adSenseSpec.setAdFormat(view.adSpec.getAdsenseAdFormat());
			if (!StringUtil.isNullOrEmpty(view.webEquivalentUrl)) {
				view.adSenseSpec.setWebEquivalentUrl(view.webEquivalentUrl);
			}
			LogHelper.i("AdsView", "mAdSpec.getAdSenseColorBackground()" + view.adSpec.getAdSenseColorBackground());
			LogHelper.i("AdsView", "mAdSpec.getAdSenseColorBorder()" + view.adSpec.getAdSenseColorBorder());
			LogHelper.i("AdsView", "mAdSpec.getAdSenseColorLink()" + view.adSpec.getAdSenseColorLink());
			if (view.adSpec.getAdSenseColorText() == null) {
				LogHelper.i("AdsView", "mAdSpec.getAdSenseColorText()" + view.adSpec.getAdSenseColorText());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorUrl())) {
				LogHelper.i("AdsView", "mAdSpec.getAdSenseColorUrl()" + view.adSpec.getAdSenseColorUrl());
			}
			LogHelper.i("AdsView", "mAdSpec.getAdSenseAlternateColor()" + view.adSpec.getAdSenseAlternateColor());
			LogHelper.i("AdsView", "mAdSpec.getAdSenseAlternateAdUrl()" + view.adSpec.getAdSenseAlternateAdUrl());
			// The post runs when the UI thread reaches it, which can be after showAds below has
			// been called.
			view.uiHandler.post(((AdsView) view.selfReference.get()).new ViewAdRunnable(view.googleAdView));
			view.googleAdView.showAds(view.adSenseSpec);
		} catch (Exception e) {
			LogHelper.d("AdsView", "refresh Google Error...");
			e.printStackTrace();
			view.messageHandler.sendEmptyMessage(3);
		}
	}

	static void refreshAdMob(AdsView view) {
		// A null adSpec does nothing and sends no message; a missing view in the chosen branch, or
		// an exception, sends message 3.
		if (view.adSpec != null) {
			if (view.adSpec.isGoogleAdmob()) {
				try {
					LogHelper.d("AdsView", "refreshGoogleAdMob Ads.");
					if (view.adMobView != null && view.adSpec != null) {
						AdRequest request = new AdRequest();
						request.setTesting(false);
						// The colour strings go into the extras exactly as the spec gives them,
						// with no # added, unlike the older branch below.
						Map<String, Object> extras = new HashMap<>();
						LogHelper.i("AdsView", "ADMOB bg:" + view.adSpec.getAdMobBackgroundColor());
						LogHelper.i("AdsView", "ADMOB text color:" + view.adSpec.getAdMobTextColor());
						extras.put("color_bg", view.adSpec.getAdMobBackgroundColor());
						extras.put("color_text", view.adSpec.getAdMobTextColor());
						request.setExtras(extras);
						request.setTesting(false);
						request.addKeyword(view.adSpec.getAdMobKeyword());
						view.adMobView.loadAd(request);
					} else {
						view.messageHandler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					LogHelper.d("AdsView", "refreshGoogleAdMob Ads Error...");
					e.printStackTrace();
					view.messageHandler.sendEmptyMessage(3);
				}
			} else if (view.oldAdMobView != null && view.adSpec != null) {
				try {
					LogHelper.d("AdsView", "refresh old AdMob Ads.");
					view.oldAdMobView.setKeywords(view.adSpec.getAdMobKeyword());
					String adMobBackgroundColor = view.adSpec.getAdMobBackgroundColor();
					if (!TextUtils.isEmpty(adMobBackgroundColor)) {
						// Colours may come with or without #: FF0000 becomes #FF0000 before
						// Color.parseColor. A string parseColor rejects is caught here, so the
						// remaining settings still apply.
						String colorString = !adMobBackgroundColor.startsWith("#") ? "#" + adMobBackgroundColor
								: adMobBackgroundColor;
						try {
							view.oldAdMobView.setBackgroundColor(Color.parseColor(colorString));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					String adMobTextColor = view.adSpec.getAdMobTextColor();
					if (!TextUtils.isEmpty(adMobTextColor)) {
						String colorString = !adMobTextColor.startsWith("#") ? "#" + adMobTextColor : adMobTextColor;
						try {
							view.oldAdMobView.setPrimaryTextColor(Color.parseColor(colorString));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					view.oldAdMobView.setSearchQuery(view.adSpec.getAdmobSearchQuery());
					// After the banner is configured, a new InterstitialAd is requested for the
					// context, with AdmobInterstitialListener taking its callbacks.
					new InterstitialAd(InterstitialAd.Event.SCREEN_CHANGE, new AdmobInterstitialListener(view))
							.requestAd(view.context);
				} catch (Exception e) {
					LogHelper.i("AdsView", "refresh old admob error...");
					e.printStackTrace();
					view.messageHandler.sendEmptyMessage(3);
				}
			} else {
				view.messageHandler.sendEmptyMessage(3);
			}
		}
	}

	static void refreshInMobi(AdsView view) {
		LogHelper.d("AdsView", "refresh InMobi Ads.");
		// A null inMobiView is skipped silently, while refreshMillennial reports the same case
		// with message 3.
		if (view.inMobiView != null) {
			LogHelper.d("AdsView", "load New InMobi Ad ...");
			view.inMobiView.loadNewAd();
		}
	}

	static void refreshMillennial(AdsView view) {
		if (view.millennialView != null) {
			view.millennialView.callForAd();
		} else {
			view.messageHandler.sendEmptyMessage(3);
		}
	}

	static void initGoogleAdMobView(AdsView view) {
		LogHelper.i("AdsView", "init googleadmob adsview...");
		// Builds the view at most once; an empty or wrongly sized publisher id leaves adMobView
		// null, and then nothing is posted or sent. context must be an Activity, or the cast
		// throws ClassCastException.
		if (view.adMobView == null && view.adSpec != null) {
			String adMobPublisherId = view.adSpec.getAdMobPublisherId();
			// only publisher ids of 15 characters are accepted
			if (!TextUtils.isEmpty(adMobPublisherId) && 15 == adMobPublisherId.length()) {
				LogHelper.i("AdsView", "init admob view...");
				view.adMobView = new AdView((Activity) view.context, AdSize.BANNER, adMobPublisherId);
				// Tag 11 makes addSubView size this view 50 dp high.
				view.adMobView.setTag(Integer.valueOf(11));
				view.adMobView.setAdListener(new GoogleAdListener(view));
			}
		}
		if (view.adMobView != null) {
			view.uiHandler.post(((AdsView) view.selfReference.get()).new ViewAdRunnable(view.adMobView));
			// SendMessageAsyncTask gets 11, the same code used as this view's tag.
			new SendMessageAsyncTask(view).execute(new Integer[] { Integer.valueOf(11) });
		}
	}

	static void initOldAdMobView(AdsView view) {
		LogHelper.i("AdsView", "init old admob adsview...");
		// Unlike initGoogleAdMobView, adSpec is read without a null check. The publisher id goes
		// to the static AdManager setters for both banner and interstitial ads.
		if (view.oldAdMobView == null) {
			String adMobPublisherId = view.adSpec.getAdMobPublisherId();
			// only publisher ids of 15 characters are accepted
			if (!TextUtils.isEmpty(adMobPublisherId) && 15 == adMobPublisherId.length()) {
				AdManager.setPublisherId(view.adSpec.getAdMobPublisherId());
				AdManager.setInterstitialPublisherId(view.adSpec.getAdMobPublisherId());
				view.oldAdMobView = new com.admob.android.ads.AdView((Activity) view.context);
				view.oldAdMobView.setAdListener(new AdmobAdListener(view));
			}
		}
		if (view.oldAdMobView != null) {
			view.uiHandler.post(((AdsView) view.selfReference.get()).new ViewAdRunnable(view.oldAdMobView));
			new SendMessageAsyncTask(view).execute(new Integer[] { Integer.valueOf(11) });
		}
	}

	static Hashtable getMillennialMetaData(AdsView view) {
		// Empty when there is no spec or keyword; otherwise only the keywords entry is set.
		Hashtable metaData = new Hashtable<>();
		if (view.adSpec != null) {
			String mmKeyword = view.adSpec.getMmKeyword();
			if (!TextUtils.isEmpty(mmKeyword)) {
				metaData.put("keywords", mmKeyword);
			}
		}
		return metaData;
	}

	static void loadAdPolicy(AdsView view) {
		LogHelper.i("AdsView", "Get Ad Policy");
		BetaAdPolicyItem configInfo = ConfigHelper.getConfigInfo(view.context);
		// Without config info nothing changes and the config timer keeps running.
		if (configInfo != null) {
			view.mainConfigSpec = ConfigHelper.getMainConfigSpec();
			String specialPolicy = configInfo.mSpecialPolicy;
			String defaultPolicy = configInfo.mDefaultPolicy;
			if (defaultPolicy != null) {
				try {
					if (view.adPlacement != null) {
						view.adSpec = AdSpec.getSpecAdSpec(defaultPolicy, specialPolicy, view.adPlacement);
					} else {
						view.adSpec = AdSpec.getAdSpec(defaultPolicy, specialPolicy);
					}
				} catch (Exception e) {
					LogHelper.i("AdsView", "Get Ad Policy Error...");
					e.printStackTrace();
				}
			}
			if (view.adSpec != null) {
				if (view.configTimer != null) {
					view.configTimer.cancel();
					view.configTimer = null;
				}
				if (view.adSpec.isEnable()) {
					// testMode is static, so every AdsView shares it; refreshGoogleAds and
					// initAdViews read it.
					testMode = ConfigHelper.isTestMode(view.context);
					// initAdViews must come before manageAdIntervalTimer, which copies the
					// runnable fields into the runner.
					view.initAdViews();
					view.manageAdIntervalTimer(true);
				} else {
					view.hideDefaultAd();
				}
			} else {
				view.hideDefaultAd();
			}
		}
	}

	public void initAdViews() {

		// Sends message 1 first, then creates the provider runnables; adSpec must already be set
		// because it is dereferenced below.
		notifyConfigLoaded();
		millennialRunnable = new MillennialAdRunnable(this);
		LogHelper.i("AdsView", "initAdMobView Start...");
		// *************************************************************
		try {
			
			// The AdMob slot uses AdProviderSwitchRunnable, the same type showAdmobAd runs
			// directly.
			adMobRunnable = new AdProviderSwitchRunnable(this);

			
		} catch (Exception e) {
			LogHelper.i("AdsView", "initAdMobView Error...");
			e.printStackTrace();
		}
		LogHelper.i("AdsView",
				"admob runnable is null:" + (adMobRunnable == null));

		LogHelper.i("AdsView", "initAdMobView End...");
		// *************************************************************
		LogHelper.i("AdsView", "initGoogleAdView Start...");
		googleAdRunnable = new GoogleAdSenseRunnable(this);
		// With any of the four ids empty, adSenseSpec keeps an earlier value or stays null.
		if (!StringUtil.isNullOrEmpty(adSpec.getAdSenseClientId())
				&& !StringUtil.isNullOrEmpty(adSpec.getAdSenseCompanyName())
				&& !StringUtil.isNullOrEmpty(adSpec.getAdSenseAppName())
				&& !StringUtil.isNullOrEmpty(adSpec.getAdSenseChannelId())) {

			try {
				// Page contents are attached only when setContents gave non-empty text and the
				// spec allows ads by contents.
				if (!StringUtil.isNullOrEmpty(contents)
						&& adSpec.isGetAdsenseByContents()) {
					adSenseSpec = 
							new ExtendedAdSenseSpec(adSpec
							.getAdSenseClientId())
							.setContents(contents);
					adSenseSpec.setCompanyName(adSpec.getAdSenseCompanyName());
					adSenseSpec.setAppName(adSpec.getAdSenseAppName());
					adSenseSpec.setChannel(adSpec.getAdSenseChannelId());
				} else {
					adSenseSpec = new ExtendedAdSenseSpec(adSpec
							.getAdSenseClientId());
					adSenseSpec.setCompanyName(adSpec.getAdSenseCompanyName());
					adSenseSpec.setAppName(adSpec.getAdSenseAppName());
					adSenseSpec.setChannel(adSpec.getAdSenseChannelId());
					
				}
				// Test mode can only be switched on here; refreshGoogleAds later sets the flag to
				// testMode either way.
				if (AdsView.isInTestMode()) {
					adSenseSpec.setAdTestEnabled(true);
				}
			} catch (Exception e) {
				LogHelper.i("AdsView", "initGoogleAdView Error...");
				e.printStackTrace();
			}
			LogHelper.i("AdsView", "initGoogleAdView End...");
		}
		// *************************************************************
		LogHelper.i("AdsView", "initInmobiView Start...");
		try {
			inMobiRunnable = new InMobiRequestRunnable(this);
			
		} catch (Exception e) {
			LogHelper.e("AdsView","init inmobi view error...");
			e.printStackTrace();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attached again after a detach: the config poll or the ad swapping starts again.
		if (adSpec == null && configTimer == null) {
			configTimer = new Timer();
			configTimer.schedule(new RequestIntervalTimerTask(this), 0, 1500);
		} else if (adSpec != null && adSpec.isEnable() && adIntervalTimer == null) {
			manageAdIntervalTimer(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detached, as when the screen closes: the timers stop, so their threads let the view go.
		if (configTimer != null) {
			configTimer.cancel();
			configTimer = null;
		}
		manageAdIntervalTimer(false);
	}

	public synchronized void requestAdParameters() {
		requestThread = new Thread((Runnable) null);
		requestThread.start();
	}

	/**
	 * Read only in loadAdPolicy, so it must be set before the policy loads to get a
	 * placement-specific spec.
	 */
	public void setAdplacement(String adplacement) {
		this.adPlacement = adplacement;

	}

	/**
	 * Read only when initAdViews builds the AdSense spec.
	 */
	public void setContents(String contents) {
		this.contents = contents;
	}

	/**
	 * Read on each refreshGoogleAds, so a change applies from the next refresh.
	 */
	public void setWebEquivalentUrl(String webEquivalentUrl) {
		this.webEquivalentUrl = webEquivalentUrl;

	}
	/**
	 * Runs the runner's next task by hand; before manageAdIntervalTimer(true) has succeeded,
	 * runner is null and only a warning is logged.
	 */
	public  void showAd(){
		LogHelper.d(
				"AdsView",
				context.getClass().getName() + ": "
						+ "Swaping ads.");
		if(runner != null){
			LogHelper.i("AdsView", "runner is not null");
			runner.runNextTask();
		}
		else {
			LogHelper.w("AdsView", "Runner unavailabe...");
		}
	}
	
	/**
	 * Stops only the swap timer; a config timer still running is untouched.
	 */
	public void stopShowAds(){
		manageAdIntervalTimer(false);
	}

	/**
	 * This and the final methods below forward to the static helpers above with this view, except
	 * showAdmobAd and onAdSenseSpecMissing.
	 */
	final void manageRequestIntervalTimer() {
		loadAdPolicy(this);
	}

	final void onMainConfigLoaded(MainConfigSpec spec) {
		initDefaultView(this, spec);
	}

	final void handleMessageText(String packageName) {
		lookupPackage(this, packageName);
	}

	final void showDefaultAd() {
		showDefaultAds(this);
	}

	final void showAdmobAd() {
		// Runs the provider switch synchronously on the calling thread, outside the runner.
		new AdProviderSwitchRunnable(this).run();
	}

	final void showGoogleAdSense() {
		refreshGoogleAds(this);
	}

	final void refreshAdMobAd() {
		refreshAdMob(this);
	}

	final void showInMobiAd() {
		refreshInMobi(this);
	}

	final void showMillennialAd() {
		refreshMillennial(this);
	}

	final void showGoogleadMobAd() {
		initGoogleAdMobView(this);
	}

	final void showOldAdMobAd() {
		initOldAdMobView(this);
	}

	final void onAdSenseSpecMissing() {
		// Sends message 3, the same code the refresh failures send.
		messageHandler.sendEmptyMessage(3);
	}

	final Hashtable populateMetaValues() {
		return getMillennialMetaData(this);
	}

	/**
	 * Shows an ad's view in this view on the UI thread.
	 */
	final class ViewAdRunnable implements Runnable {
		private ViewGroup subView;

		ViewAdRunnable(ViewGroup subView) {
			this.subView = subView;
		}

		/**
		 * Calls addSubView, which changes views and so must run on the UI thread; each caller in
		 * this class posts it through uiHandler.
		 */
		public final void run() {
			addSubView(AdsView.this, subView);
		}
	}
}
