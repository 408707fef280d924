package com.velrelor.old.views;

/**
 * A view that can receive drops. acceptDrop is asked first, and onDrop follows only when it
 * returns true. onDragEnter, onDragOver and onDragExit track the drag while it passes over the
 * view; whatever onDragEnter changes on screen must be restored in onDragExit.
 */
public interface DropTarget {
    /**
     * 让{@link DragController}知道拖动是否属于此{@link DropTarget}。
     * 在调用时，可以使用{@link DropTarget#onDragEnter}和{@link DropTarget#onDragOver}。
     * 我们还可以检查坐标是否以某种方式在此{@link DropTarget}中。
     * 
     * @param x 目标{@link DropTarget}的X坐标本机。
     * @param y 目标{@link DropTarget}的Y坐标本机。
     * @param xOffset 源视图和此目标之间的Drawable X偏移量。
     * @param yOffset 源视图和此目标之间的Drawable Y偏移量。
     * @param dragInfo 丢弃内容的描述。
     * @return True if the drag is within this DropTarget, False 如果不等
     */
    boolean acceptDrop(DragSource source, int x, int y,
            int xOffset, int yOffset, Object dragInfo);
    
    /**
     * 接收{@link DragController}丢弃的信息。
     * @param x 目标{@link DropTarget}的X坐标本机。
     * @param y 目标{@link DropTarget}的Y坐标本机。
     * @param xOffset 源视图和此目标之间的Drawable X偏移量。
     * @param yOffset 源视图和此目标之间的Drawable Y偏移量。
     * @param dragInfo 丢弃内容的描述。
     */
    void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);
    
    /**
     * 拖动进入此{@link DropTarget}时调用。
     * @param x 目标{@link DropTarget}的X坐标本机。
     * @param y 目标{@link DropTarget}的Y坐标本机。
     * @param xOffset 源视图和此目标之间的Drawable X偏移量。
     * @param yOffset 源视图和此目标之间的Drawable Y偏移量。
     * @param dragInfo 丢弃内容的描述。
     */
    void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    /**
     * 在拖动过程中多次从{@link DragController}调用。我们可以知道鼠标坐标（X，Y）我们可以更新视图画面。
     * @param x 目标{@link DropTarget}的X坐标本机。
     * @param y 目标{@link DropTarget}的Y坐标本机。
     * @param xOffset 源视图和此目标之间的Drawable X偏移量。
     * @param yOffset 源视图和此目标之间的Drawable Y偏移量。
     * @param dragInfo 丢弃内容的描述。
     */
    void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    /**
     * 拖动离开此{@link DropTarget}时调用。我们需要恢复任何视觉指示在{@link DropTarget#onDragEnter}中发生了变化。
     * @param x 目标{@link DropTarget}的X坐标本机。
     * @param y 目标{@link DropTarget}的Y坐标本机。
     * @param xOffset 源视图和此目标之间的Drawable X偏移量。
     * @param yOffset 源视图和此目标之间的Drawable Y偏移量。
     * @param dragInfo 丢弃内容的描述。
     */
    void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);
}
