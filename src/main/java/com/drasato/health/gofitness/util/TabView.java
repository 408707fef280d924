/*
 * Turns each child of a LinearLayout into a tab, of which at most one is selected. After inflation
 * each child gets the id ID_START plus its index, is deselected and shares one click listener.
 * That listener maps the id back to the index and selects it unless it is already chosen.
 */
package com.drasato.health.gofitness.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabView extends LinearLayout {
    protected static final String TAG = "TabView";

    private static final int ID_START = 19881227;

    private int mSelectedIndex;

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Works only for children that were given ids in onFinishInflate.
            int index = v.getId() - ID_START;
            if (mSelectedIndex != index) {
                setSelectedIndex(index);
            }
        }
    };

    private ITabChangedListener mListener;

    public TabView(Context context) {
        super(context);
        mSelectedIndex = -1;
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectedIndex = -1;
    }

    public void setTabChangedListener(ITabChangedListener listener) {
        mListener = listener;
    }

    /**
     * Throws for any index outside 0 to childCount - 1. It selects the new child before clearing
     * the old one, then reports the old index (-1 before any selection) and the new one to the
     * listener.
     */
    public void setSelectedIndex(int index) {
        int count = getChildCount();
        boolean outOfRange = (index < 0) | (index >= count);
        if (outOfRange) {
            throw new IllegalArgumentException(
                    "index of subView should be in range(0, childCount)");
        }
        getChildAt(index).setSelected(true);
        if (-1 != mSelectedIndex) {
            getChildAt(mSelectedIndex).setSelected(false);
        }
        if (null != mListener) {
            mListener.onSelectedChanged(this, mSelectedIndex, index);
        }
        mSelectedIndex = index;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        // A layout with no children is rejected at inflation.
        if (0 >= count) {
            throw new IllegalStateException("no child ever found in tabView");
        }
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.setId(ID_START + i);
            view.setSelected(false);
            view.setOnClickListener(mClickListener);
        }
    }
}
