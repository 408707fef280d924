package com.velrelor.old.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tallevo.health.bnht.R;
import com.velrelor.plugin.PlugInProxy;
import com.drasato.health.gofitness.Home;
import com.drasato.health.gofitness.HomeActivity;

/**
 * The paged home workspace. Each page holds at most one {@link CellLayout} of shortcuts; a drop
 * from the drawer saves a new shortcut, a drop of a shortcut dragged from here moves it.
 */
public class Workspace extends PageScrollView implements DropTarget, DragSource, DragScroller {

    private DragController mDragger;
    private HomeActivity mHome;
    private View.OnLongClickListener mLongClickListener;
    /**
     * The cell whose shortcut is being dragged, null when no move is under way.
     */
    private CellLayout.CellInfo mDragInfo;
    private CellLayout mDragLayout;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageScrollView);
        final int page = a.getInt(R.styleable.PageScrollView_defaultPage, 0);
        a.recycle();
        if (page > 0) {
            setPageIndex(page);
        }
    }

    /**
     * Snaps to the next page in the fling's direction. The scroll view's own fling also moves
     * focus, which in touch mode lands on the search field and scrolls back to the main page.
     */
    @Override
    public void fling(int velocityX) {
        final float x = (float) getScrollX() / getWidth();
        final int page = velocityX > 0 ? (int) Math.floor(x) + 1 : (int) Math.ceil(x) - 1;
        forceScrollTo(Math.max(0, Math.min(getPageCount() - 1, page)));
    }

    public void setDragger(DragController dragger) {
        mDragger = dragger;
    }

    public void setHomeActivity(HomeActivity home) {
        mHome = home;
    }

    /**
     * The listener goes to every cell layout and every shortcut, which is where presses land.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        mLongClickListener = l;
        for (int i = 0; i < getPageCount(); i++) {
            final CellLayout layout = getDropLayout(i);
            if (layout != null) {
                layout.setOnLongClickListener(l);
                for (int j = 0; j < layout.getChildCount(); j++) {
                    layout.getChildAt(j).setOnLongClickListener(l);
                }
            }
        }
    }

    /**
     * @return the cell layout of a page, or null when the page has none.
     */
    public CellLayout getDropLayout(int page) {
        return findCellLayout(getPage(page));
    }

    private static CellLayout findCellLayout(View v) {
        if (v instanceof CellLayout) {
            return (CellLayout) v;
        }
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                final CellLayout found = findCellLayout(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Puts a shortcut into a cell of a page; throws IllegalArgumentException when the page has no
     * cell layout or the cell is taken or outside the grid.
     */
    public void addInScreen(View child, int page, int x, int y, int spanX, int spanY, boolean insert) {
        final CellLayout layout = getDropLayout(page);
        if (layout == null || x < 0 || y < 0 || x + spanX > layout.getCountX()
                || y + spanY > layout.getCountY() || layout.isOccupied(x, y, null)) {
            throw new IllegalArgumentException("No free cell " + x + "," + y + " on page " + page);
        }
        layout.addView(child, insert ? 0 : -1, new CellLayout.LayoutParams(x, y, spanX, spanY));
        child.setOnLongClickListener(mLongClickListener);
    }

    /**
     * Removes the shortcuts of an uninstalled plug-in's package from every page.
     */
    public void removeUninstalledShortcuts(PlugInProxy plugIn) {
        for (int i = 0; i < getPageCount(); i++) {
            final CellLayout layout = getDropLayout(i);
            if (layout == null) continue;
            for (int j = layout.getChildCount() - 1; j >= 0; j--) {
                final Object tag = layout.getChildAt(j).getTag();
                if (tag instanceof PlugInProxy
                        && plugIn.getPackageName().equals(((PlugInProxy) tag).getPackageName())) {
                    layout.removeViewAt(j);
                }
            }
        }
    }

    /**
     * @return true when some page has a free cell.
     */
    public boolean canDrop() {
        for (int i = 0; i < getPageCount(); i++) {
            final CellLayout layout = getDropLayout(i);
            if (layout != null && layout.hasVacantCell()) return true;
        }
        return false;
    }

    public boolean allowLongPress() {
        return mDragInfo == null;
    }

    /**
     * Starts moving the shortcut in the given cell.
     */
    public void startDrag(CellLayout.CellInfo cellInfo) {
        final View child = cellInfo.cell;
        mDragInfo = cellInfo;
        mDragLayout = (CellLayout) child.getParent();
        child.setVisibility(View.INVISIBLE);
        mDragger.startDrag(child, this, child.getTag(), DragController.DRAG_ACTION_MOVE);
    }

    // ==========================================================================
    // DropTarget
    // ==========================================================================

    /**
     * Finds the cell under a point of this view on the shown page; false when there is none or
     * it is taken by another shortcut.
     */
    private boolean findDropCell(int x, int y, int[] cell) {
        final CellLayout layout = getDropLayout(getPageIndex());
        if (layout == null) return false;
        final int[] mine = new int[2];
        final int[] its = new int[2];
        getLocationOnScreen(mine);
        layout.getLocationOnScreen(its);
        final int lx = x + mine[0] - its[0];
        final int ly = y + mine[1] - its[1];
        if (lx < 0 || ly < 0 || lx >= layout.getWidth() || ly >= layout.getHeight()) return false;
        layout.pointToCell(lx, ly, cell);
        return !layout.isOccupied(cell[0], cell[1], mDragInfo != null ? mDragInfo.cell : null);
    }

    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        return dragInfo instanceof PlugInProxy && findDropCell(x, y, new int[2]);
    }

    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        final int[] cell = new int[2];
        if (!findDropCell(x, y, cell)) return;
        final int page = getPageIndex();
        final CellLayout layout = getDropLayout(page);
        final PlugInProxy plugIn = (PlugInProxy) dragInfo;
        final int container = layout.getIconSize() == CellLayout.ICON_SIZE_LARGE
                ? Home.Shortcuts.CONTAINER_BUTTON : Home.Shortcuts.CONTAINER_SHORTCUTS;
        if (source == this && mDragInfo != null) {
            final View child = mDragInfo.cell;
            if (layout == mDragLayout) {
                final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                lp.cellX = cell[0];
                lp.cellY = cell[1];
                child.requestLayout();
            } else {
                // Another grid shows another icon size, so the shortcut is made again for it.
                mDragLayout.removeView(child);
                addInScreen(mHome.createShortcutForSize(layout.getIconSize(), layout, plugIn),
                        page, cell[0], cell[1], 1, 1, false);
            }
            Home.Shortcuts.moveItem(getContext(), plugIn, container, page, cell[0], cell[1]);
        } else {
            final View shortcut = mHome.createShortcutForSize(layout.getIconSize(), layout, plugIn);
            addInScreen(shortcut, page, cell[0], cell[1], 1, 1, false);
            Home.Shortcuts.addItem(getContext(), plugIn, container, page, cell[0], cell[1]);
        }
    }

    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
    }

    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
    }

    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
    }

    // ==========================================================================
    // DragSource
    // ==========================================================================

    /**
     * A shortcut dropped on another target (the delete zone) leaves its grid; a failed drop puts
     * it back where it was.
     */
    public void onDropCompleted(View target, boolean success) {
        if (mDragInfo != null) {
            final View child = mDragInfo.cell;
            if (success && target != this) {
                mDragLayout.removeView(child);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }
        mDragInfo = null;
        mDragLayout = null;
    }

    // ==========================================================================
    // DragScroller
    // ==========================================================================

    public void scrollLeft() {
        scrollToPrevPage();
    }

    public void scrollRight() {
        scrollToNextPage();
    }

    public void prepareScroll(View dragSource, DragSource data, Object dragInfo, int dragAction) {
    }
}
