/* Stand-in for the InMobi Android SDK 2.x (not on any registry): only the members the app calls. */
package com.inmobi.androidsdk;

public enum EducationType {
}
