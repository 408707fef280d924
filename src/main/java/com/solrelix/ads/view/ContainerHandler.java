package com.solrelix.ads.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Moves the shared ads view into the container on the UI thread when the check timer asks.
 */
final class ContainerHandler extends Handler {
	private AdsViewContainer container;

	ContainerHandler(AdsViewContainer container) {
		super(Looper.getMainLooper());
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		AdsViewContainer.showAdsByContainer(container);
	}
}
