/*
 * Named bitmap step: it takes a bitmap and an ImageTag and returns an AppContextHolder.
 */
package com.bytedance.lighten.core.listener;

import android.graphics.Bitmap;

public interface PostProcessor {

    String getName();

    AppContextHolder process(Bitmap bitmap, ImageTag tag);
}
