package com.solrelix.ads.entity;

/**
 * The main ad config: whether the default ad stands in when a network fails.
 */
public class MainConfigSpec {
	public boolean mIsOpenDefaultAd;
}
