/*
 * Lays out child views on a fixed grid. Each child's LayoutParams names a start cell and a span.
 * onMeasure sizes every child to its span and spreads the spare space into gaps, and onLayout
 * places each child at its cell index times the cell pitch. Attributes give the cell size, the
 * cell counts and extra padding on each axis. On each ACTION_DOWN, onInterceptTouchEvent records
 * either the touched child or whether the empty cell under the finger is free in the shared
 * CellInfo kept as the view's tag; it never takes the touch itself.
 */
package com.velrelor.old.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tallevo.health.bnht.R;

/**
 * Grid of equal cells holding shortcut views; columns lie on the short axis and rows on the long
 * axis. A touch stores the touched cell as this view's tag, a {@link CellInfo}, which the long
 * press handler reads.
 */
public class CellLayout extends ViewGroup {

    /**
     * Values of the iconSize attribute.
     */
    public static final int ICON_SIZE_NORMAL = 0;
    public static final int ICON_SIZE_LARGE = 1;

    private final int mIconSize;
    private final int mCellWidth;
    private final int mCellHeight;
    private final int mLongAxisStartPadding;
    private final int mLongAxisEndPadding;
    private final int mShortAxisStartPadding;
    private final int mShortAxisEndPadding;
    private final int mShortAxisCells;
    private final int mLongAxisCells;

    /**
     * Set by onMeasure. Before the first measure pass they are 0, so pointToCell uses the bare
     * cell size.
     */
    private int mWidthGap;
    private int mHeightGap;

    /**
     * One instance is reused for every touch, so a reader always sees the most recent ACTION_DOWN.
     */
    private final CellInfo mCellInfo = new CellInfo();

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellLayout);
        mIconSize = a.getInt(R.styleable.CellLayout_iconSize, ICON_SIZE_NORMAL);
        mCellWidth = a.getDimensionPixelSize(R.styleable.CellLayout_cellWidth, 10);
        mCellHeight = a.getDimensionPixelSize(R.styleable.CellLayout_cellHeight, 10);
        mLongAxisStartPadding = a.getDimensionPixelSize(R.styleable.CellLayout_longAxisStartPadding, 0);
        mLongAxisEndPadding = a.getDimensionPixelSize(R.styleable.CellLayout_longAxisEndPadding, 0);
        mShortAxisStartPadding = a.getDimensionPixelSize(R.styleable.CellLayout_shortAxisStartPadding, 0);
        mShortAxisEndPadding = a.getDimensionPixelSize(R.styleable.CellLayout_shortAxisEndPadding, 0);
        mShortAxisCells = a.getInt(R.styleable.CellLayout_shortAxisCells, 4);
        mLongAxisCells = a.getInt(R.styleable.CellLayout_longAxisCells, 4);
        a.recycle();
        // The tag is set here so that a long press before any touch reads an empty CellInfo: cell
        // null and valid false.
        setTag(mCellInfo);
    }

    /**
     * @return ICON_SIZE_LARGE for the four-grid of large buttons, else ICON_SIZE_NORMAL.
     */
    public int getIconSize() {
        return mIconSize;
    }

    public int getCountX() {
        return mShortAxisCells;
    }

    public int getCountY() {
        return mLongAxisCells;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The scroll offset is added so the point is in content coordinates, the same
            // coordinates that child getLeft and getTop use.
            final int x = (int) ev.getX() + getScrollX();
            final int y = (int) ev.getY() + getScrollY();
            final CellInfo info = mCellInfo;
            info.cell = null;
            // The loop walks backwards, so the child drawn last (on top) wins where children
            // overlap.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                final View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    info.cell = child;
                    info.valid = true;
                    break;
                }
            }
            // For an empty spot, valid says whether that cell is free. pointToCell clamps, so a
            // touch in the padding maps to the nearest edge cell.
            if (info.cell == null) {
                final int[] cell = new int[2];
                pointToCell(x, y, cell);
                info.valid = !isOccupied(cell[0], cell[1], null);
            }
            setTag(info);
        }
        // Returning false lets the children still receive the touch for clicks and long presses.
        return false;
    }

    /**
     * Finds the cell under a point of this view, clamped into the grid.
     */
    public void pointToCell(int x, int y, int[] result) {
        // Example: no view padding, mShortAxisStartPadding 10, cell width 80 and gap 20 give x=215
        // → 205/100 = 2. Integer division truncates toward zero, so a point slightly left of the
        // grid (-50/100) also gives 0.
        int cx = (x - getPaddingLeft() - mShortAxisStartPadding) / (mCellWidth + mWidthGap);
        int cy = (y - getPaddingTop() - mLongAxisStartPadding) / (mCellHeight + mHeightGap);
        // Points past the last cell clamp to the last index, so result always lies inside the
        // grid.
        result[0] = Math.max(0, Math.min(cx, mShortAxisCells - 1));
        result[1] = Math.max(0, Math.min(cy, mLongAxisCells - 1));
    }

    /**
     * @param ignore a child that does not count, e.g. the one being dragged.
     */
    public boolean isOccupied(int cellX, int cellY, View ignore) {
        // A cell counts as taken when it falls anywhere inside a child's span rectangle. A null
        // ignore skips nothing. Every child must carry CellLayout.LayoutParams, or the cast
        // throws.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child == ignore) continue;
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (cellX >= lp.cellX && cellX < lp.cellX + lp.cellHSpan
                    && cellY >= lp.cellY && cellY < lp.cellY + lp.cellVSpan) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans row by row and stops at the first free cell. This costs up to cells × children checks.
     */
    public boolean hasVacantCell() {
        for (int y = 0; y < mLongAxisCells; y++) {
            for (int x = 0; x < mShortAxisCells; x++) {
                if (!isOccupied(x, y, null)) return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever the spec mode is, and the view always reports exactly
        // these sizes.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Spreads the space left over by the cells evenly between them.
        final int hSpace = widthSize - getPaddingLeft() - getPaddingRight()
                - mShortAxisStartPadding - mShortAxisEndPadding - mShortAxisCells * mCellWidth;
        final int vSpace = heightSize - getPaddingTop() - getPaddingBottom()
                - mLongAxisStartPadding - mLongAxisEndPadding - mLongAxisCells * mCellHeight;
        // Example: width 480, no paddings, 4 cells of 100 → hSpace 80 and a gap of 80/3 = 26.
        // Negative space gives a gap of 0, and a single cell gets no gap.
        mWidthGap = mShortAxisCells > 1 ? Math.max(0, hSpace / (mShortAxisCells - 1)) : 0;
        mHeightGap = mLongAxisCells > 1 ? Math.max(0, vSpace / (mLongAxisCells - 1)) : 0;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A span of n cells covers n cells plus the n-1 gaps between them. For example, span 2
            // with width 100 and gap 26 gives 226.
            final int w = lp.cellHSpan * mCellWidth + (lp.cellHSpan - 1) * mWidthGap;
            final int h = lp.cellVSpan * mCellHeight + (lp.cellVSpan - 1) * mHeightGap;
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // With a pitch of 126, cellX 2 starts at 252 past the two paddings. The same formula
            // is used by pointToCell in reverse.
            final int left = getPaddingLeft() + mShortAxisStartPadding + lp.cellX * (mCellWidth + mWidthGap);
            final int top = getPaddingTop() + mLongAxisStartPadding + lp.cellY * (mCellHeight + mHeightGap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * Position and span are counted in cells. The base MATCH_PARENT sizes are never read by
     * onMeasure, and the values are not checked against the grid here.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }

    /**
     * The cell last touched: the view in it, or none with valid telling whether it is free.
     */
    public static final class CellInfo {
        public View cell;
        public boolean valid;
    }
}
