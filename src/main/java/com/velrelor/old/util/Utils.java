/*
 * Renders a drawable into a new ARGB bitmap of a chosen size and wraps that bitmap as a fresh
 * drawable.
 */
package com.velrelor.old.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class Utils {
    private Utils() {
    }

    /** A copy of src drawn into a new width x height bitmap. */
    public static Drawable dumplateDrawable(Drawable src, int width, int height) {
        // width and height must be positive, because Bitmap.createBitmap rejects zero or negative
        // sizes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds of src are saved and then restored, so the caller's drawable keeps its own
        // size after being drawn stretched to width x height.
        Rect oldBounds = src.copyBounds();
        src.setBounds(0, 0, width, height);
        src.draw(canvas);
        src.setBounds(oldBounds);
        BitmapDrawable copy = new BitmapDrawable(Resources.getSystem(), bitmap);
        copy.setBounds(0, 0, width, height);
        return copy;
    }
}
