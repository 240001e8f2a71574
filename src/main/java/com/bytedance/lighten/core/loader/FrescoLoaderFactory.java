/*
 * Loads the Fresco delegate class by name and builds it through its public no-argument
 * constructor. Any failure, such as a missing class, a type that is not an ImageLoader or a
 * constructor error, prints the stack trace and returns null.
 */
package com.bytedance.lighten.core.loader;

import com.bytedance.lighten.core.ImageLoader;

public class FrescoLoaderFactory {
    public static ImageLoader create() {
        try {
            Class<?> imageLoaderDelegate = Class.forName("com.bytedance.lighten.loader.FrescoImageLoaderDelegate");
            return imageLoaderDelegate.asSubclass(ImageLoader.class)
                    .getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
