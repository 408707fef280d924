package com.velrelor.old.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.velrelor.plugin.PlugInProxy;
import com.drasato.health.gofitness.Home;
import com.drasato.health.gofitness.HomeActivity;

/**
 * Bin shown in place of the drawer handle while a shortcut is moved; a shortcut dropped on it is
 * removed from the home screen together with its saved row.
 */
public class DeleteZone extends ImageView implements DropTarget, DragController.DragListener {

    private static final int ANIMATION_DURATION = 200;

    private HomeActivity mHome;
    private View mHandle;
    private boolean mTrashMode;

    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHome(HomeActivity home) {
        mHome = home;
    }

    /**
     * The drag layer reaches this zone as its drag listener and drop target, so nothing is kept.
     */
    public void setDragController(DragController dragController) {
    }

    public void setHandle(View handle) {
        mHandle = handle;
    }

    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        return mTrashMode && dragInfo instanceof PlugInProxy;
    }

    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        Home.Shortcuts.deleteItem(mHome, (PlugInProxy) dragInfo);
    }

    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        setSelected(true);
    }

    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
    }

    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        setSelected(false);
    }

    /**
     * Only a shortcut being moved can be deleted; a copy from the drawer leaves the bin hidden.
     */
    public void onDragStart(View dragSource, DragSource data, Object dragInfo, int dragAction) {
        if (dragAction != DragController.DRAG_ACTION_MOVE || !(dragInfo instanceof PlugInProxy)) {
            return;
        }
        mTrashMode = true;
        setSelected(false);
        setVisibility(VISIBLE);
        startAnimation(slide(true));
        mHandle.setVisibility(INVISIBLE);
    }

    public void onDragEnd() {
        if (!mTrashMode) {
            return;
        }
        mTrashMode = false;
        setSelected(false);
        startAnimation(slide(false));
        setVisibility(GONE);
        mHandle.setVisibility(VISIBLE);
    }

    /**
     * Slides in from (or out to) the bottom edge.
     */
    private Animation slide(boolean in) {
        final float from = in ? 1.0f : 0.0f;
        final float to = in ? 0.0f : 1.0f;
        final Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }
}
