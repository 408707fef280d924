/*
 * Runs a drag from startDrag until ACTION_UP or ACTION_CANCEL. startDrag notifies the listener and
 * the scroller, snapshots the dragged view into a bitmap and starts intercepting touches. Each
 * move finds the top-most DropTarget, sends it enter, over or exit calls, may scroll one page, and
 * redraws the copy under the finger. On release the drop is offered through acceptDrop and onDrop,
 * the result is reported to the source, and then state is cleared and the listener is told the
 * drag ended. setDragListener and setDragScoller must be called before startDrag, because both are
 * used without null checks.
 */
package com.velrelor.old.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Root of the home screen. While a drag runs it takes every touch, draws a copy of the dragged
 * view under the finger, scrolls the workspace near the side edges and hands the drop to the
 * {@link DropTarget} under the finger.
 */
public class DragLayer extends FrameLayout implements DragController {

    /**
     * Width of the side strips that scroll the workspace while dragging.
     */
    private static final int SCROLL_ZONE = 20;

    private boolean mDragging;
    private DragSource mDragSource;
    private Object mDragInfo;
    private Bitmap mDragBitmap;
    private final Paint mPaint = new Paint();
    /**
     * The last finger position in this layer's coordinates.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Half the dragged view's size, so the finger stays at the centre of the copy.
     */
    private int mTouchOffsetX;
    private int mTouchOffsetY;

    private View mIgnoredDropTarget;
    private DragScroller mDragScroller;
    private DragListener mListener;
    private DropTarget mLastDropTarget;
    /**
     * True once the current stay in a side strip has already scrolled a page.
     */
    private boolean mScrolled;

    private final int[] mLocation = new int[2];
    /**
     * Scratch array: it holds the view's screen position in startDrag, and afterwards the current
     * target's position inside this layer as set by findDropTarget or callTarget.
     */
    private final int[] mTargetLocation = new int[2];

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
        mListener.onDragStart(v, source, dragInfo, dragAction);
        mDragScroller.prepareScroll(v, source, dragInfo, dragAction);
        mDragSource = source;
        mDragInfo = dragInfo;
        mDragging = true;
        mScrolled = false;
        mLastDropTarget = null;

        // The copy starts where the view is, and keeps the finger at the view's centre.
        getLocationOnScreen(mLocation);
        v.getLocationOnScreen(mTargetLocation);
        mTouchOffsetX = v.getWidth() / 2;
        mTouchOffsetY = v.getHeight() / 2;
        // Example: layer on screen at (0,50) and a view at (100,250) sized 80x60 → offsets 40,30
        // and mLastX/mLastY 140,230, which is the view's centre in layer coordinates.
        mLastX = mTargetLocation[0] - mLocation[0] + mTouchOffsetX;
        mLastY = mTargetLocation[1] - mLocation[1] + mTouchOffsetY;
        // A view with zero size gets no bitmap. The drag still runs, but no copy is drawn.
        if (v.getWidth() > 0 && v.getHeight() > 0) {
            mDragBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(mDragBitmap));
        }
        invalidate();
    }

    public void setIgnoredDropTarget(View view) {
        mIgnoredDropTarget = view;
    }

    public void setDragScoller(DragScroller scroller) {
        mDragScroller = scroller;
    }

    public void setDragListener(DragListener listener) {
        mListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragging && mDragBitmap != null) {
            // Drawn after the children, so the partly transparent copy sits on top of them.
            mPaint.setAlpha(0xC0);
            canvas.drawBitmap(mDragBitmap, mLastX - mTouchOffsetX, mLastY - mTouchOffsetY, mPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, every touch event goes to onTouchEvent instead of to the children.
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        mLastX = x;
        mLastY = y;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            final DropTarget target = findDropTarget(x, y);
            // When the target changes, the old target gets exit (2) before the new one gets enter
            // (0); staying on the same target gives over (1).
            if (target != mLastDropTarget && mLastDropTarget != null) {
                callTarget(mLastDropTarget, x, y, 2);
            }
            if (target != null) {
                callTarget(target, x, y, target == mLastDropTarget ? 1 : 0);
            }
            mLastDropTarget = target;
            // One page per entry into a side strip.
            if (x < SCROLL_ZONE || x > getWidth() - SCROLL_ZONE) {
                if (!mScrolled) {
                    if (x < SCROLL_ZONE) mDragScroller.scrollLeft();
                    else mDragScroller.scrollRight();
                    mScrolled = true;
                }
            } else {
                mScrolled = false;
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            // drop must run before endDrag, since it needs mDragSource and mDragInfo, which
            // endDrag clears.
            drop(x, y);
            endDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mLastDropTarget != null) {
                callTarget(mLastDropTarget, x, y, 2);
            }
            // A cancel is reported as a failed drop with no target.
            mDragSource.onDropCompleted(null, false);
            endDrag();
            break;
        }
        return true;
    }

    private void drop(int x, int y) {
        final DropTarget target = findDropTarget(x, y);
        boolean success = false;
        if (target != null) {
            // The target gets exit before acceptDrop. callTarget also refreshes mTargetLocation,
            // so tx and ty match the coordinates of the earlier callbacks.
            callTarget(target, x, y, 2);
            final int tx = x - mTargetLocation[0];
            final int ty = y - mTargetLocation[1];
            if (target.acceptDrop(mDragSource, tx, ty, mTouchOffsetX, mTouchOffsetY, mDragInfo)) {
                target.onDrop(mDragSource, tx, ty, mTouchOffsetX, mTouchOffsetY, mDragInfo);
                success = true;
            }
        }
        // With no target, null is passed and success stays false.
        mDragSource.onDropCompleted((View) target, success);
    }

    private void endDrag() {
        mDragging = false;
        mDragSource = null;
        mDragInfo = null;
        mLastDropTarget = null;
        if (mDragBitmap != null) {
            // Recycled at once to free the bitmap memory; it is not drawn again because mDragging
            // is already false.
            mDragBitmap.recycle();
            mDragBitmap = null;
        }
        mListener.onDragEnd();
        invalidate();
    }

    /**
     * kind: 0 enter, 1 over, 2 exit; the point is given in the target's own coordinates.
     */
    private void callTarget(DropTarget target, int x, int y, int kind) {
        ((View) target).getLocationOnScreen(mTargetLocation);
        // Subtracting the layer's screen position turns the target's screen position into a
        // position inside this layer.
        getLocationOnScreen(mLocation);
        mTargetLocation[0] -= mLocation[0];
        mTargetLocation[1] -= mLocation[1];
        final int tx = x - mTargetLocation[0];
        final int ty = y - mTargetLocation[1];
        if (kind == 0) {
            target.onDragEnter(mDragSource, tx, ty, mTouchOffsetX, mTouchOffsetY, mDragInfo);
        } else if (kind == 1) {
            target.onDragOver(mDragSource, tx, ty, mTouchOffsetX, mTouchOffsetY, mDragInfo);
        } else {
            target.onDragExit(mDragSource, tx, ty, mTouchOffsetX, mTouchOffsetY, mDragInfo);
        }
    }

    /**
     * The top-most shown DropTarget under a point of this layer, leaving out the ignored one;
     * mTargetLocation then holds its position in this layer.
     */
    private DropTarget findDropTarget(int x, int y) {
        getLocationOnScreen(mLocation);
        // The layer point is turned into screen coordinates because the search compares it with
        // each descendant's on-screen position, which already includes nesting and scroll.
        return findDropTarget(this, x + mLocation[0], y + mLocation[1]);
    }

    private DropTarget findDropTarget(ViewGroup group, int screenX, int screenY) {
        final int[] loc = new int[2];
        // Children are walked backwards so the top-most one is tried first; a hidden or ignored
        // view is skipped together with its whole subtree.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            final View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE || child == mIgnoredDropTarget) continue;
            child.getLocationOnScreen(loc);
            if (screenX < loc[0] || screenY < loc[1] || screenX >= loc[0] + child.getWidth()
                    || screenY >= loc[1] + child.getHeight()) {
                continue;
            }
            // A nested group is searched before the group itself is tested, so a DropTarget inside
            // another DropTarget wins.
            if (child instanceof ViewGroup) {
                final DropTarget inner = findDropTarget((ViewGroup) child, screenX, screenY);
                if (inner != null) return inner;
            }
            if (child instanceof DropTarget) {
                // mLocation still holds the layer's screen position that the caller stored.
                mTargetLocation[0] = loc[0] - mLocation[0];
                mTargetLocation[1] = loc[1] - mLocation[1];
                return (DropTarget) child;
            }
        }
        return null;
    }
}
