package com.drasato.health.gofitness;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's ViewAnimator shadow keeps the shown child apart from the framework's own index, which
 * ViewSwitcher.getNextView reads; this one lets the framework's ViewAnimator run as on a device.
 * Named in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class FrameworkViewAnimator extends ShadowViewGroup {
}
