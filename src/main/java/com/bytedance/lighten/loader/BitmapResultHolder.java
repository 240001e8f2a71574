/*
 * Implements BitmapResult by holding a CloseableReference to a Bitmap, which getBitmapRef hands
 * back as it is.
 */
package com.bytedance.lighten.loader;

import android.graphics.Bitmap;

import com.bytedance.lighten.core.listener.BitmapResult;
import com.facebook.common.references.CloseableReference;

/**
 * 封装返回的 Bitmap
 */
public class BitmapResultHolder implements BitmapResult {

    private CloseableReference<Bitmap> bitmapRef;

    public CloseableReference<Bitmap> getBitmapRef() {
        return bitmapRef;
    }
}
