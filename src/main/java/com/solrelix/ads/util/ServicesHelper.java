package com.solrelix.ads.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the ad config from the ad policy server in the background and keeps it for
 * ConfigHelper. The server's base address is the "service_url" setting; without it the server
 * counts as unreachable and ads keep waiting for a config.
 */
public class ServicesHelper {
	static final String CONFIG_PATH = "ads/policy.json";

	public static void start(Context context) {
		final Context appContext = context.getApplicationContext();
		final String serviceUrl = PreferenceManager.getDefaultSharedPreferences(appContext)
				.getString("service_url", null);
		if (StringUtil.isNullOrEmpty(serviceUrl)) {
			LogHelper.w("ServicesHelper", "no service_url, ad config not fetched");
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(serviceUrl + CONFIG_PATH)
							.openConnection();
					try {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
						ConfigHelper.saveConfig(appContext, out.toString("UTF-8"));
						LogHelper.i("ServicesHelper", "ad config loaded");
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					LogHelper.e("ServicesHelper", "ad config not fetched: " + e);
				}
			}
		}, "ServicesHelper").start();
	}
}
