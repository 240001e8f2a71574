/*
 * Works the same way for the Glide delegate. A missing class, a wrong type or a constructor
 * exception is caught, logged and turned into null, so the registry then tries Picasso.
 */
package com.bytedance.lighten.core.loader;

import com.bytedance.lighten.core.ImageLoader;

public class GlideLoaderFactory {
    public static ImageLoader create() {
        try {
            Class<?> imageLoaderDelegate = Class.forName("com.bytedance.lighten.loader.GlideImageLoaderDelegate");
            return imageLoaderDelegate.asSubclass(ImageLoader.class)
                    .getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
