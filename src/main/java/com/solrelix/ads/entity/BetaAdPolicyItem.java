package com.solrelix.ads.entity;

/**
 * The ad policies as served: the default policy and the per-placement special policies, each a
 * JSON object in text form (see AdSpec).
 */
public class BetaAdPolicyItem {
	public String mDefaultPolicy;
	public String mSpecialPolicy;
}
