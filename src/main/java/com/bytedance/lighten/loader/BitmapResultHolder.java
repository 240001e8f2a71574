package com.bytedance.lighten.loader;

import android.graphics.Bitmap;

import com.bytedance.lighten.core.listener.BitmapResult;
import com.facebook.common.references.a_2;

/**
 * 封装返回的 Bitmap
 */
public class BitmapResultHolder implements BitmapResult {

    private a_2<Bitmap> bitmapRef;

    /**
     * Returns the stored reference itself, which may be null.
     */
    public a_2<Bitmap> getBitmapRef() {
        return bitmapRef;
    }
}
