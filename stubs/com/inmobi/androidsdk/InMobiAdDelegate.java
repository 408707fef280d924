/* Stand-in for the InMobi Android SDK 2.x (not on any registry): only the members the app calls. */
package com.inmobi.androidsdk;

import android.location.Location;

import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

public interface InMobiAdDelegate {
    String siteId();

    boolean testMode();

    int age();

    EducationType education();

    EthnicityType ethnicity();

    GenderType gender();

    int income();

    Location currentLocation();

    String keywords();

    String interests();

    String areaCode();

    String postalCode();

    String searchString();

    boolean isPublisherProvidingLocation();

    boolean isLocationInquiryAllowed();

    Date dateOfBirth();

    void adRequestCompleted(InMobiAdView view);

    void adRequestFailed(InMobiAdView view);
}
