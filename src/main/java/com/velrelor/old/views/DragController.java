package com.velrelor.old.views;

import android.view.View;

/**
 * Starts drags; the action constants tell whether the dropped item moves or is copied.
 */
public interface DragController {
    /**
     * 拖动操作：发生移动。
     */
    static final int DRAG_ACTION_MOVE = 0;
    
    /**
     * 拖动操作：新建拷贝。
     */
    static final int DRAG_ACTION_COPY = 1;

    /**
     * Told when a drag begins and ends, and gets the same arguments that startDrag received.
     */
    public interface DragListener {
    	void onDragStart(View dragSource, DragSource data, Object dragInfo, int dragAction);
        void onDragEnd();
    }

    /**
     * 启动拖放。
     *
     * @param v 要拖动的{@link View}。
     * @param source 可拖动的{@link DragSource}。
     * @param dragInfo 用于拖放{@link DropTarget}的私有拖动数据。
     * @param dragAction 拖动种类。
     */
    public void startDrag(View v, DragSource source, Object dragInfo, int dragAction);
}
