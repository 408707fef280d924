/*
 * Declares moving to a given Time with a flag, and reading the selected time and all-day state.
 */
package com.drasato.health.gofitness.Interface;

import android.text.format.Time;

public interface Navigator {
	public abstract void goTo(Time time, int flag);

	public abstract long getSelectedTime();

	public boolean getAllDay();

	public void goToToday();
}
