/*
 * Formats a Time as its localized month name, two spaces and the year.
 */
package com.drasato.health.gofitness.util;

import android.content.Context;
import android.text.format.Time;

import com.tallevo.health.bnht.R;

public class DateUtil {
	public static String currentUsername;

	public static String getTimeString(Time time, Context context) {
		StringBuilder timeString = new StringBuilder();
		String[] monthStrings = context.getResources().getStringArray(
				R.array.months_text);

		// time.month counts from 0, so month 0 picks the array's first name; months_text needs
		// twelve entries.
		timeString.append(monthStrings[time.month]).append("  ")

		.append(time.year);

		return timeString.toString();
	}

}
