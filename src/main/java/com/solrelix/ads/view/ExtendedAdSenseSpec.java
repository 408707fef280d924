package com.solrelix.ads.view;

import com.google.ads.AdSenseSpec;

/**
 * An AdSense spec that also carries the page contents the ads are matched to.
 */
final class ExtendedAdSenseSpec extends AdSenseSpec {
	private String contents;

	ExtendedAdSenseSpec(String clientId) {
		super(clientId);
	}

	ExtendedAdSenseSpec setContents(String contents) {
		this.contents = contents;
		return this;
	}
}
