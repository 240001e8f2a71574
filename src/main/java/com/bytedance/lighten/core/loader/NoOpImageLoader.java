/*
 * Returns a new anonymous ImageLoader whose display, download, loadBitmap, trimMemory and trimDisk
 * bodies are all empty. Calls to it therefore return at once, load or free nothing and invoke no
 * listener on the request. The registry uses it last, which keeps its default loader from ever
 * being null.
 */
package com.bytedance.lighten.core.loader;

import com.bytedance.lighten.core.ImageLoader;
import com.bytedance.lighten.core.ImageRequest2;

public class NoOpImageLoader {
    public static ImageLoader create() {
        return new ImageLoader() {
            @Override
            public void display(ImageRequest2 request) {

            }

            @Override
            public void download(ImageRequest2 request) {

            }

            @Override
            public void loadBitmap(ImageRequest2 request) {

            }

            @Override
            public void trimMemory(int level) {

            }

            @Override
            public void trimDisk(int level) {

            }
        };
    }
}
