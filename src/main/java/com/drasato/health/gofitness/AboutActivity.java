/*
 * Shows an about screen whose version line is filled from the package manager, with a menu entry
 * back to HomeActivity and a link to a market listing. Other code opens it through show; onCreate
 * sets the layout and calls fillViews once.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.util.LogUtil;

public class AboutActivity extends Activity implements View.OnClickListener {

	private final String TAG = "AboutActivity";
	/**
	 * Package id that searchVelrelorOnMarket appends to the market details URI.
	 */
	private final String PACKAGE_NAME = "com.velrelor.wallpapers.lite";

	public static final void show(Context context) {
		// A null context is rejected here with IllegalArgumentException, before any Intent is
		// built.
		if (null == context) {
			throw new IllegalArgumentException("context may not be null.");
		}

		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		fillViews();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.e(TAG, "OnOptionsItemSelected");
		switch (item.getItemId()) {
		case R.id.menu_jump_home_page:
			LogUtil.statue();
			LogUtil.e(TAG, "menu_jump_home_page");
			// CLEAR_TOP finishes any activities above an existing HomeActivity in the task, so
			// going home drops this screen instead of stacking on it.
			Intent intent = new Intent(this, HomeActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Reached for every item, including the handled one, so the super result is what the
		// method returns.
		return super.onOptionsItemSelected(item);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater menuInflater = getMenuInflater();
		// An inflation failure is only printed; the super result is returned either way.
		try {
			menuInflater.inflate(R.menu.menu_exercise, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	private void fillViews() {
		TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
		// A layout without txtVersion leaves the screen as it is.
		if (null != txtVersion) {
			PackageManager pm = getPackageManager();
			try {
				// The app looks up its own package; if NameNotFoundException is thrown, the
				// layout's default text stays.
				PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
				String applicationName = packageInfo.applicationInfo.loadLabel(
						pm).toString();
				// Two lines, the label and then "v" with versionName: label "Go" and version "1.2"
				// give "Go\nv1.2".
				txtVersion.setText(String.format("%s\nv%s", applicationName,
						packageInfo.versionName));
			} catch (PackageManager.NameNotFoundException e) {
				// NOP
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Only this view id is handled; clicks from any other view do nothing.
		case R.id.AboutVelrelorImageView:
			searchVelrelorOnMarket();
			break;
		}
	}

	public void searchVelrelorOnMarket() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+PACKAGE_NAME)));
	}
}
