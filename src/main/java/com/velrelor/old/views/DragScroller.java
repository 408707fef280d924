/*
 * Scrolls a drag's host left or right; prepareScroll receives DragListener.onDragStart's
 * arguments.
 */
package com.velrelor.old.views;

import android.view.View;

public interface DragScroller {
	void scrollLeft();
	void scrollRight();
	void prepareScroll(View dragSource, DragSource data, Object dragInfo, int dragAction);
}
