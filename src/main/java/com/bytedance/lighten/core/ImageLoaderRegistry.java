/*
 * Picks one default image loader when the class is first initialized. It tries the Fresco, Glide
 * and Picasso delegates in that order and falls back to a loader that does nothing.
 */
package com.bytedance.lighten.core;

import com.bytedance.lighten.core.loader.FrescoLoaderFactory;
import com.bytedance.lighten.core.loader.GlideLoaderFactory;
import com.bytedance.lighten.core.loader.NoOpImageLoader;
import com.bytedance.lighten.core.loader.PicassoLoaderFactory;

public class ImageLoaderRegistry {
    public static String loaderClassName = null;

    /**
     * Built once during class initialization and final after that, so the choice is fixed for the
     * life of the class. It is never null, because the last fallback always returns an instance.
     */
    private static final ImageLoader defaultLoader = createDefaultLoader();

    private static ImageLoader createDefaultLoader() {
        ImageLoader fresco = FrescoLoaderFactory.create();
        // A null result means that factory could not load or construct its delegate, so the next
        // library is tried.
        if (fresco != null) {
            return fresco;
        }
        ImageLoader glide = GlideLoaderFactory.create();
        if (glide != null) {
            return glide;
        }
        ImageLoader picasso = PicassoLoaderFactory.create();
        if (picasso != null) {
            return picasso;
        }
        return NoOpImageLoader.create();
    }
}
