/*
 * Shows plug-in items in a grid. A tap starts the item's plug-in, and a long press starts a copy
 * drag of it. A tap passes the adapter's PlugInProxy to the HomeActivity to start it. A long press
 * runs only in touch mode and only when the home activity says it can hold a shortcut. It passes a
 * new PlugInProxy built from the item to the DragController as a copy, then asks the home to close
 * the plug-in list. The dragger and the home activity are both set from outside and must be set
 * before the first item event.
 */
package com.velrelor.old.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrelor.plugin.PlugInProxy;
import com.drasato.health.gofitness.HomeActivity;

/**
 * The item listeners are attached in onFinishInflate, which runs only when the view is inflated
 * from XML. A grid created with a constructor in code gets no click or long-click handling.
 */
public class AllPlugInsGridView extends GridView implements AdapterView.OnItemClickListener,
	AdapterView.OnItemLongClickListener, DragSource {
    //==========================================================================
    // ==========================================================================
    // 成员
    // ==========================================================================

    private DragController mDragger;
    /**
     * Stays null until setHomeActivity is called, and both item handlers dereference it.
     */
    private HomeActivity mHome;
    
    //==========================================================================
    // ==========================================================================
    // 构造函数
    // ==========================================================================

    public AllPlugInsGridView(Context context) {
        super(context);
    }

    public AllPlugInsGridView(Context context, AttributeSet attrs) {
        // Looks up the framework's gridViewStyle attribute id by name, so inflation falls back to
        // the platform grid style. getIdentifier returns 0 when the name is not found, and then no
        // default style is applied.
        this(context, attrs, 
            Resources.getSystem().getIdentifier("gridViewStyle", "attr", "android"));
    }

    public AllPlugInsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    //==========================================================================
    // ==========================================================================
    // 帮助方法
    // ==========================================================================

    @Override
    protected void onFinishInflate() {
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }
    
	//==========================================================================
    // ==========================================================================
    // 动作事件
    // ==========================================================================

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    	// The cast requires the adapter behind this grid to return PlugInProxy items.
    	PlugInProxy item = (PlugInProxy)parent.getItemAtPosition(position);
    	mHome.startPlugInSafely(item);
    }
    
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 仅在触控模式且桌面可容纳快捷方式时，长按开始拖动插件的拷贝。
    	if (!view.isInTouchMode())
    		return false;
    	
    	// Checked before anything is created, so a full home screen leaves the long press
    	// unconsumed and starts no drag.
    	if (!mHome.canContainShortcut())
    		return false;
    	    	
        PlugInProxy item = (PlugInProxy)parent.getItemAtPosition(position);
        // The drag carries a newly constructed object rather than the adapter's own item, matching
        // the copy action passed to startDrag.
        item = new PlugInProxy(item);
        mDragger.startDrag(view, this, item, DragController.DRAG_ACTION_COPY);
        // The list is closed only after the drag has started, so the dragged view is taken from
        // the grid while it is still shown.
        mHome.closeAllPlugIns();
        
    	// Returning true marks the long press as consumed.
    	return true;
    }
    
    //==========================================================================
    // ==========================================================================
    // DragSource
    // ==========================================================================

    public void setDragger(DragController dragger) {
        this.mDragger = dragger;
    }

    /**
     * Does nothing on success or on cancel; this view keeps no drag state that would need
     * resetting.
     */
    public void onDropCompleted(View target, boolean success) {
    }

    /**
     * 设置父Activity {@link HomeActivity}。
     * 
     * @param home 父Activity实例。
     */
    public void setHomeActivity(HomeActivity home) {
    	mHome = home;
    }
}
