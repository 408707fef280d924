/*
 * Sends ovulation and period alarm requests to one shared setter and one shared canceller, passing
 * a type code of 0 for ovulation or 1 for period along with the context, alarm and day.
 */
package com.drasato.health.gofitness.util;

import android.content.Context;

import com.drasato.health.gofitness.data.Alarm;

public class AlarmHelper {

	private static final int TYPE_OVULATION = 0;
	private static final int TYPE_PERIOD = 1;

	public synchronized static void setDailyAlarm(Context context, Alarm alarm) {

	}

	/**
	 * Synchronized on the class, like the period and daily setters, so set calls run one at a
	 * time; the cancel methods are not synchronized.
	 */
	public static synchronized void setOvulationAlarm(Context context, Alarm alarm, int day) {
		builder(TYPE_OVULATION, context, alarm, day);
	}

	public static synchronized void setPeriodAlarm(Context context, Alarm alarm, int day) {
		builder(TYPE_PERIOD, context, alarm, day);
	}

	private static void builder(int type, Context context, Alarm alarm, int day) {

	}

	public static void cancelDailyAlarm(Context context) {

	}

	public static void cancelOvulationAlarm(Context context, Alarm alarm, int day) {
		cancelAlarm(TYPE_OVULATION, context, alarm, day);
	}

	public static void cancelPeriodAlarm(Context context, Alarm alarm, int day) {
		cancelAlarm(TYPE_PERIOD, context, alarm, day);
	}

	private static void cancelAlarm(int type, Context context, Alarm alarm, int day) {

	}

}
