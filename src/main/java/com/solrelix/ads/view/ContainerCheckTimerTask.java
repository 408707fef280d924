package com.solrelix.ads.view;

import java.util.TimerTask;

/**
 * Runs on the timer thread and hands the check to the container's handler.
 */
final class ContainerCheckTimerTask extends TimerTask {
	private AdsViewContainer container;

	ContainerCheckTimerTask(AdsViewContainer container) {
		this.container = container;
	}

	public void run() {
		container.handler.sendEmptyMessage(0);
	}
}
