/*
 * Turns a horizontal scroll view into a pager of screen-wide pages that come to rest on page
 * boundaries. Children added after construction go into one inner LinearLayout, where each takes
 * one display width by default, and that layout is made pageCount display widths wide. Touch
 * release, fling, trackball and key events recompute the page from the scroll offset and
 * smooth-scroll to it through forceScrollTo. forceScrollTo records the page index and reports it
 * to the PageListener. The background is kept in this view's own field rather than the base View
 * and is painted in onDraw, shifted in proportion to the scroll offset.
 */
package com.velrelor.old.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class PageScrollView extends HorizontalScrollView {

    //==========================================================================
    // ==========================================================================
    // 成员
    // ==========================================================================
   
    static final String TAG = PageScrollView.class.getSimpleName();
    /**
     * Page width used only when no WindowManager can be obtained from the context.
     */
    static final int DEFAULT_SCREEN_WIDTH = 320;
    static final int DEFAULT_SCREEN_HEIGHT = 480;
    /**
     * One reusable Rect per thread for reading a new background's padding, so changing the
     * background allocates no Rect after the first time on a thread.
     */
    static final ThreadLocal<Rect> sThreadLocal = new ThreadLocal<Rect>();

    /**
     * Starts at three pages, and the inner layout's width is this times mScreenWidth.
     */
    private int mPageCount = 3;
    private int mPageIndex;
    private boolean mPageFirstShown;
    private PageListener mListener;
    
    /**
     * Display width in pixels. It is the width of one page and the unit every scroll-to-page
     * calculation divides by or multiplies with.
     */
    private int mScreenWidth;
    /**
     * Both branches of ensureParameters set this to MATCH_PARENT, so pages sized from it fill the
     * height of the inner layout.
     */
    private int mScreenHeight;
    
    /**
     * Holds the background instead of the base View, so it is painted only by paintBackground.
     * getBackground returns this field.
     */
    private Drawable mBackgroundDrawable;
    /**
     * Resource id of the current background, or 0 when it was set as a drawable or color.
     * setBackgroundResource uses it to skip reloading the same id.
     */
    private int mBackgroundResource;
    
    /**
     * Horizontal LinearLayout holding the pages. It is the scroll view's single direct child,
     * which is what lets the pager hold more than one page.
     */
    private LinearLayout mContentView;
    
    // ==========================================================================
    // ==========================================================================
    // 构造函数
    // ==========================================================================
   
    public PageScrollView(Context context) {
        super(context);
        // init must run after super, because it adds the inner layout through the base class's
        // addView.
        init(context);
    }

    public PageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    // ==========================================================================
    // ==========================================================================
    // 重新定义
    // ==========================================================================
   
    @Override
    public void addView(View child) {
        // mContentView is null only while init is creating it, so every later child is routed into
        // the inner layout as a page one display width wide.
        if (mContentView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                mScreenWidth,
                mScreenHeight);

            mContentView.addView(child, lp);
        } else {
            super.addView(child);
        }
    }
     
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (mContentView != null) {
            // MATCH_PARENT sizes in the caller's params are rewritten in place before the child is
            // added.
            adjustLayoutParameters(params);
            mContentView.addView(child, params);
        } else {
            super.addView(child, params);
        }
    }
 
    @Override
    public void addView(View child, int index) {
        // Same as addView(View) but inserts the page at the given position, which shifts the index
        // of every later page by one.
        if (mContentView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                mScreenWidth,
                mScreenHeight);
            mContentView.addView(child, index, lp);
        } else {
            super.addView(child, index);
        }
    }
     
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mContentView != null) {
            adjustLayoutParameters(params);
            mContentView.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }
     
    @Override
    public void addView(View child, int width, int height) {
        // Explicit sizes are passed through unchanged, so a page added this way is not forced to
        // one screen width.
        if (mContentView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width,
                height);

            mContentView.addView(child, lp);
        } else {
            super.addView(child, width, height);
        }
    }
    
    @Override
 	public void setBackgroundColor(int color) {
 		// Colors are routed through setBackgroundDrawable so they are painted by onDraw like any
 		// other background.
 		setBackgroundDrawable(new ColorDrawable(color));
    }
    
    @Override
    public void setBackgroundDrawable(Drawable d) {
    	// Scales a bitmap background to the system display density rather than leaving it at the
    	// density of the resource it came from.
    	if (d instanceof BitmapDrawable) {
    		((BitmapDrawable)d).setTargetDensity(
    		    Resources.getSystem().getDisplayMetrics());
    	}

		// Clears the remembered id. setBackgroundResource writes the id back after this call
		// returns.
		mBackgroundResource = 0;

		boolean requestLayout = false;

		// Detaches the old drawable and cancels its scheduled frames so it no longer invalidates
		// this view.
		if (mBackgroundDrawable != null) {
			mBackgroundDrawable.setCallback(null);
			unscheduleDrawable(mBackgroundDrawable);
		}
	
		if (d != null) {
			Rect padding = sThreadLocal.get();
			if (padding == null) {
				padding = new Rect();
				sThreadLocal.set(padding);
			}
			// The view's padding is replaced only when the drawable reports padding; otherwise the
			// current padding is kept.
			if (d.getPadding(padding)) {
				setPadding(padding.left, padding.top, padding.right, padding.bottom);
			}
			
			// 更换背景后总是重新布局
			requestLayout = true;
            
			// The callback lets an animated or state-changing drawable redraw this view. Its state
			// and visibility are synced to the view's current ones before it is shown.
			d.setCallback(this);
			if (d.isStateful()) {
				d.setState(getDrawableState());
			}
			d.setVisible(getVisibility() == VISIBLE, false);
			mBackgroundDrawable = d;
		} else {
			mBackgroundDrawable = null;
			requestLayout = true;
		}
	
		// Both branches above set the flag, so every call ends with a layout pass and a redraw.
		if (requestLayout) {
			requestLayout();
		}
	
		invalidate();
    }
    
 	@Override
    public void setBackgroundResource(int resid) {
 		// A nonzero id equal to the current one returns early. An id of 0 is never skipped and
 		// clears the background, because d stays null.
 		if (resid != 0 && resid == mBackgroundResource) {
 			return;
 		}

 		Drawable d = null;
 		if (resid != 0) {
 			d = getResources().getDrawable(resid);
 		}

 		setBackgroundDrawable(d);
		// Must come after setBackgroundDrawable, which resets mBackgroundResource to 0.
		mBackgroundResource = resid;
    }
	
    @Override
    public Drawable getBackground() {
    	return mBackgroundDrawable;
	}

    // ==========================================================================
    // ==========================================================================
    // 成员函数
    // ==========================================================================
   
    public void setListener(PageListener listener) {
    	mListener = listener;
    }
    
    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
        // Snaps to the next page in the fling's direction as soon as the fling starts, so the
        // fling ends on a page boundary.
        final float x = (float) getScrollX() / mScreenWidth;
        // Example with width 480 and scrollX 600, so x is 1.25. A rightward fling goes to floor 1
        // + 1 = page 2, a leftward one to ceil 2 - 1 = page 1. The result is then clamped to 0
        // through mPageCount - 1.
        final int page = velocityX > 0 ? (int) Math.floor(x) + 1 : (int) Math.ceil(x) - 1;
        forceScrollTo(Math.max(0, Math.min(mPageCount - 1, page)));
    }
    
    /**
     * 获取当前页数。
     * 
     * @return 当前页数。
     */
    public int getPageCount() {
    	return mPageCount;
    }
    
    /**
     * 获取当前页索引。
     * 
     * @return 当前页索引（在运行过程中变化）。
     */
    public int getPageIndex() {
    	return mPageIndex;
    }
    
    /**
     * 获取指定索引的页。
     * 
     * @return 页。
     */
    public View getPage(int pageIndex) {
    	// Returns null for an index outside the inner layout's children.
    	return mContentView.getChildAt(pageIndex);
    }
    
    /**
     * 获取当前页。
     * 
     * @return 页。
     */
    public View getCurrentPage() {
    	return getPage(mPageIndex);
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean release = MotionEvent.ACTION_UP == action
		    || MotionEvent.ACTION_CANCEL == action
		    || MotionEvent.ACTION_OUTSIDE == action;
		if (release) {
			// Starts a smooth scroll toward the nearest page before the base class handles the
			// release. A fling raised there goes through the overridden fling, which retargets the
			// scroll.
			adjustScroll();
		}
		
		boolean handled = super.onTouchEvent(ev);
		if (release) {
			// A release too slow to fling springs back, which ends the snap's smooth scroll, so it
			// snaps again; a fling has already landed on its page, so this keeps it there.
			adjustScroll();
		}
		return handled;
	}

	/**
	 * 轨迹球移动后更新滚动位置，以使得页面识别正确。
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
	    // The base class moves the scroll position first, so the page is computed from the moved
	    // position.
	    boolean res = super.onTrackballEvent(event);
	    updatePage();
	    return res;
	}
	
	/**
	 * 按键后更新滚动位置，以使得页面识别正确。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean res = super.onKeyDown(keyCode, event);
	    updatePage();
	    return res;
	}
	   
	/**
	 * 根据当前滚动位置更新页面索引，并滚动到该页。
	 */
	public void updatePage() {
        int x = getScrollX();
        // Rounds to the nearest page by adding 0.5 before truncating. With width 480, scrollX 250
        // gives 1.02, which is page 1, while 230 gives 0.98, which is page 0.
        final int page = (int)((float)x/ mScreenWidth + 0.5);
        mPageIndex = page;
        forceScrollTo(page);
	}
	
	// ==========================================================================
    // ==========================================================================
    // 核心方法
    // ==========================================================================
   
	/**
	 * 尺寸变化时重新获取屏幕参数。
	 */
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
        // Rereads the display width after a size change so page arithmetic uses the current
        // display.
        ensureParameters(getContext());
    }
     
    @Override
    protected void onDraw(Canvas canvas) {
        final Drawable background = mBackgroundDrawable;

        // 先用黑色填充，再绘制背景。
        canvas.drawColor(Color.BLACK);
        
        if (background != null) {
            paintBackground(canvas, background);
        }

    	super.onDraw(canvas);
    }
        
    /**
     * 绘制背景：背景随滚动位置按比例平移；内部大小未知时铺满整个视图。
     *
     * @param canvas Canvas
     * @param background Drawable
     */
     private void paintBackground(final Canvas canvas, 
     	final Drawable background) {

     	// 桌面宽度
     	final int screenWidth = mScreenWidth;
     	
     	// 背景宽度和高度
 		final int width = background.getIntrinsicWidth();
 		final int height = background.getIntrinsicHeight();
 		  
 		// 内部大小为-1时，背景铺满整个视图。
 		if (-1 == background.getIntrinsicWidth()) {
 			// A drawable with no intrinsic width, such as a color, is stretched over the view's
 			// size instead of scrolled.
 			background.setBounds(0, 0, getWidth(), getHeight());
 			background.draw(canvas);
 			return;
 		}
 		  
 		// 背景超出屏幕的宽度。
 		final int backgroundOffsetWidth = width - screenWidth;
 		// 内容超出屏幕的宽度。
 		final int contentOffsetWidth = mContentView.getWidth() - screenWidth;
 		// 两者相同时，不调整背景比例。
 		if (contentOffsetWidth == backgroundOffsetWidth) {
 			background.setBounds(0, 0, width, height);
 		} else {
 			// Example with a 480 wide screen and a 960 wide background: backgroundOffsetWidth is
 			// 480. Three pages give contentOffsetWidth 960, so the ratio is 0.5. At scrollX 960
 			// the left edge is 480, the bounds are -480 to 480, and the background's right half
 			// fills the screen.
 			final float ratio = (float)backgroundOffsetWidth 
 			    / contentOffsetWidth;
 			final int left = (int)(ratio * getScrollX());
 			background.setBounds(-left, 0, width - left, height);
 		}
 		  
 		// Shifting by the scroll offset keeps the bounds relative to the visible area. Shifting
 		// back restores the canvas for super.onDraw.
 		canvas.translate(getScrollX(), getScrollY());
 		background.draw(canvas);
 		canvas.translate(-getScrollX(), -getScrollY());
     }
        
     /**
      * 设置当前页面索引。
      * 
      * @param pageIndex 页面索引。
      */
     public void scrollToPage(int pageIndex) {
        // Valid indexes run from 0 to mPageCount - 1; with three pages, 3 throws.
        if (pageIndex < 0 || pageIndex >= mPageCount) {
            throw new IllegalArgumentException(
            	"pageIndex must between 0 and page count - 1");
        }

        // Nothing happens when already on that page; setPageIndex assigns the index only after
        // this, so it scrolls and notifies.
        if (mPageIndex != pageIndex) {
            forceScrollTo(pageIndex);
            if (mListener != null) {
                mListener.onScrollToPage(pageIndex);
            }
        }
     }
     
	/**
	 * 设置页面总数。
	 * 
	 * @param pageCount 页面总数。
	 */
	public void setPageCount(int pageCount) {
	    // mPageIndex is left as it is. Only the inner layout's width changes, for example four
	    // pages at width 480 give 1920.
	    mPageCount = pageCount;
	    updateWidth();
    }

    public void setPageIndex(int pageIndex) {
        // scrollToPage validates the range first, so an invalid index throws before mPageIndex is
        // assigned.
        scrollToPage(pageIndex);
    	mPageIndex = pageIndex;
    }

    protected void adjustLayoutParameters(ViewGroup.LayoutParams params) {
        // A page asking to fill its parent gets one screen width instead of the whole inner
        // layout's width. Height is replaced by mScreenHeight, which is itself MATCH_PARENT.
        if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = mScreenWidth;
        }
         
        if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.height = mScreenHeight;
        }
    }
    
    private void adjustScroll() {
        int x = getScrollX();
        // Uses the same nearest-page rounding as updatePage; forceScrollTo records the index.
        final int page = (int)((float)x/mScreenWidth + 0.5);
        forceScrollTo(page);
    }
    
    public void forceScrollTo(int page) {
        // Animates to the page's left edge. The index is recorded and the listener told right
        // away, before the animation ends, and even when the page is unchanged.
        smoothScrollTo(page * mScreenWidth, 0);
        mPageIndex = page;
        if (mListener != null) {
            mListener.onScrollToPage(page);
        }
    }
    
    public void scrollToCurrentPage() {
    	scrollToPage(mPageIndex);
    }
    
    private void ensureContentView(Context context) {
        // Created once. It is added through super.addView because this class's own addView
        // overrides would route into mContentView.
        if (mContentView == null) {
        	LinearLayout content = new LinearLayout(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            super.addView(content, lp);
            mContentView = content;
        }
    }
     
    private void ensureParameters(Context context) {
        // determine the default mScreenWidth and mScreenHeight
        final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
        	final Display display = wm.getDefaultDisplay();
            // Only the width is taken from the display. The height is left to the parent through
            // MATCH_PARENT.
            mScreenWidth = display.getWidth();
            mScreenHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mScreenWidth = DEFAULT_SCREEN_WIDTH;
            mScreenHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    private void init(Context context) {
        // Order matters here. updateWidth needs the screen width, and it reads the inner layout's
        // params, which super.addView in ensureContentView has already set.
        ensureParameters(context);
        ensureContentView(context);
        updateWidth();
        mPageFirstShown = true;
    }
    
    private void updateWidth() {
    	ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        // The width goes to the content view, which holds the pages; the scroll view itself keeps
        // its own width, so it can scroll over them.
        if (lp != null) {
        	// Every page is one screen wide, so pageCount screens end to end form the scrollable
        	// width.
        	lp.width = mPageCount * mScreenWidth;
        	mContentView.setLayoutParams(lp);
        	mContentView.requestLayout();
        }
    }
     
    public void scrollToPrevPage() {
        // At the first or last page these do nothing instead of throwing like scrollToPage.
        if (mPageIndex > 0) {
        	scrollToPage(mPageIndex - 1);
        }
    }
     
    public void scrollToNextPage() {
        if (mPageIndex < mPageCount - 1) {
        	scrollToPage(mPageIndex + 1);
        }
    }
    
    //==========================================================================
    // ==========================================================================
    // 插件页面监听
    // ==========================================================================

    public interface PageListener {
    	/**
    	 * Receives the page index each time forceScrollTo runs and each time scrollToPage moves to
    	 * a different page.
    	 */
    	void onScrollToPage(int index);
    }
    
    // ==========================================================================
    // ==========================================================================
    // 转场动画
    // ==========================================================================

    private static final int TRANSITION_DURATION = 2000;   	
    
    //==========================================================================
    // ==========================================================================
    // 滚动动画
    // ==========================================================================
    
    static final int MSG_ANIM_TIMEOUT = 1;
    static final int ANIMATION_TIMEOUT = 20;
    static final int ANIMATION_DURATION = 200;
    static final int FADE_SPEED = 25;
    static final int MIN_ALPHA = 0x00;
    static final int MAX_ALPHA = 0xFF;
}
