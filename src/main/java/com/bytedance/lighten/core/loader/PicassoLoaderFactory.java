/*
 * Builds the Picasso delegate by reflection through its no-argument constructor. Any exception is
 * printed and null is returned, and the registry then falls back to the no-op loader.
 */
package com.bytedance.lighten.core.loader;

import com.bytedance.lighten.core.ImageLoader;

public class PicassoLoaderFactory {
    public static ImageLoader create() {
        try {
            Class<?> imageLoaderDelegate = Class.forName("com.bytedance.lighten.loader.PicassoImageLoaderDelegate");
            return imageLoaderDelegate.asSubclass(ImageLoader.class)
                    .getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
