package com.drasato.health.gofitness.util;

import android.view.View;

/**
 * index and oldSelectedIndex let implementers react to the previous tab as well as the new one.
 */
public interface ITabChangedListener {
	/**
	 * when selected tab changed, it will be called
	 * 
	 * @param view
	 *            the selected view
	 * @param oldSelectedIndex
	 *            the old selected index
	 * @param index
	 *            the current selected index
	 * 
	 */

	public void onSelectedChanged(View view, int oldSelectedIndex, int index);
}
