package com.velrelor.old.views;

import android.view.View;

/**
 * Implemented by views that a drag can start from.
 */
public interface DragSource {
    /**
     * 拖动完成时执行操作的回调。
     *
     * @param target 拖放（拖放目标）。
     * @param success 是成功还是取消失败。
     */
    void onDropCompleted(View target, boolean success);
}
