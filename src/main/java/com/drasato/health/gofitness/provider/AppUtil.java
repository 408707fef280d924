package com.drasato.health.gofitness.provider;

import android.content.Context;
import android.text.TextUtils;

public class AppUtil {
	/**
	 * The id of the drawable named name in the app's package, or 0 when there is none (also for a
	 * null or empty name).
	 */
	public static int findIdByName(Context context, String name) {
		if (TextUtils.isEmpty(name)) {
			return 0;
		}
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}
}
