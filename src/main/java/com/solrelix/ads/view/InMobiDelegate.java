/*
 * Supplies InMobi request parameters for an AdsView and reports the result back. Only the site id
 * and keywords come from the AdsView's ad spec. Every other targeting value is null, zero or
 * false, and test mode is off. Success posts the InMobi view to the UI handler for display, and
 * failure sends message 3 for the default ad.
 */
package com.solrelix.ads.view;

import android.location.Location;

import com.solrelix.ads.util.LogHelper;
import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

final class InMobiDelegate implements InMobiAdDelegate {

    private AdsView adsView;

    InMobiDelegate(AdsView adsView) {
        this.adsView = adsView;
    }

	public String siteId() {
		String siteId=null;
		// A null spec gives a null site id.
		if(this.adsView.adSpec==null){
			 LogHelper.i("AdsView","mAdspec is null");
		}else{
			LogHelper.i("AdsView", "inmobi siteid:"+this.adsView.adSpec.getInMobiSiteId());
			siteId=this.adsView.adSpec.getInMobiSiteId();
		}
		return siteId;
	}

	public boolean testMode() {
		return false;
	}

	public int age() {
		return 0;
	}

	public EducationType education() {
		return null;
	}

	public EthnicityType ethnicity() {
		return null;
	}

	public GenderType gender() {
		return null;
	}

	public int income() {
		return 0;
	}

	public Location currentLocation() {
		return null;
	}

	public String keywords() {
		// A null spec gives null keywords.
		return this.adsView.adSpec==null?null:this.adsView.adSpec.getInMobiKeyword();
	}

	public String interests() {
		return null;
	}

	public String areaCode() {
		return null;
	}

	public String postalCode() {
		return null;
	}

	public String searchString() {
		return null;
	}

	public boolean isPublisherProvidingLocation() {
		return false;
	}

	public boolean isLocationInquiryAllowed() {
		return false;
	}

	public Date dateOfBirth() {
		return null;
	}

	public void adRequestCompleted(InMobiAdView adView) {
		LogHelper.i("AdsView", "inmobi adRequestCompleted");
		// Builds a ViewAdRunnable of the referenced AdsView around inMobiView and posts it on
		// uiHandler. With no reference, nothing is shown.
		if (this.adsView.selfReference != null) {
			this.adsView.uiHandler.post(((AdsView) this.adsView.selfReference.get()).new ViewAdRunnable(this.adsView
					.inMobiView));
		}

	}

	public void adRequestFailed(InMobiAdView adView) {
		LogHelper.i("AdsView", "inmobi adRequestFailed");
		// Falls back to the default ad through message 3.
		this.adsView.messageHandler.sendEmptyMessage(3);
	}

}
