/*
 * A BitmapDrawable for a rendered page. It paints plain white instead of the bitmap when the page
 * is marked released or its bitmap is missing or recycled.
 */
package com.edu.android.pdf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageDrawable extends BitmapDrawable {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read on every draw; volatile, so a value written on another thread is seen.
     */
    private volatile boolean released;

    public PageDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override // android.graphics.drawable.BitmapDrawable, android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 18348).isSupported) {
            return;
        }
        // Drawing a recycled bitmap throws, so each draw checks first and falls back to white.
        if (!this.released && getBitmap() != null && !getBitmap().isRecycled()) {
            super.draw(canvas);
        } else {
            canvas.drawColor(-1);
        }
    }
}
