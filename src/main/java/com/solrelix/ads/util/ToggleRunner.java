package com.solrelix.ads.util;

/**
 * Runs the tasks in turn, one per call, skipping null tasks and tasks with no rate.
 */
public class ToggleRunner extends RandomizedRunner {
	private int next = 0;

	public ToggleRunner(int[] rates, Runnable[] tasks) {
		super(rates, tasks);
	}

	@Override
	protected synchronized Runnable nextTask() {
		for (int n = 0; n < tasks.length; n++) {
			int i = next;
			next = (next + 1) % tasks.length;
			if (isUsable(i)) {
				return tasks[i];
			}
		}
		return null;
	}
}
