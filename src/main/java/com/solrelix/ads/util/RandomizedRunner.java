package com.solrelix.ads.util;

import com.solrelix.ads.view.AdsView;

import java.util.Random;

/**
 * Runs one of the tasks per call, picked at random with the chance of its rate. Null tasks and
 * tasks with no rate are never picked.
 */
public class RandomizedRunner {
	protected final int[] rates;
	protected final Runnable[] tasks;
	private final Random random = new Random();
	private AdsView view;
	private boolean runOnUIThread;

	public RandomizedRunner(int[] rates, Runnable[] tasks) {
		this.rates = rates;
		this.tasks = tasks;
	}

	public void setView(AdsView view) {
		this.view = view;
	}

	public void setRunOnUIThread(boolean runOnUIThread) {
		this.runOnUIThread = runOnUIThread;
	}

	public void runNextTask() {
		Runnable task = nextTask();
		if (task == null) {
			LogHelper.w("RandomizedRunner", "no task to run");
		} else if (runOnUIThread) {
			view.post(task);
		} else {
			task.run();
		}
	}

	protected final boolean isUsable(int i) {
		return tasks[i] != null && rates[i] > 0;
	}

	protected synchronized Runnable nextTask() {
		int total = 0;
		for (int i = 0; i < tasks.length; i++) {
			if (isUsable(i)) {
				total += rates[i];
			}
		}
		if (total == 0) {
			return null;
		}
		int pick = random.nextInt(total);
		for (int i = 0; i < tasks.length; i++) {
			if (isUsable(i)) {
				if (pick < rates[i]) {
					return tasks[i];
				}
				pick -= rates[i];
			}
		}
		return null;
	}
}
