// Stand-in for Lighten's loader interface (com.bytedance.lighten.core.ImageLoaderBase), outside code that can't be had:
// what an image loader does with a request (show it in its view, download it, decode it to a bitmap) and how it trims
// its memory and disk caches.
package com.bytedance.lighten.core;

public interface ImageLoaderBase {
    void display(ImageRequest2 request);

    void download(ImageRequest2 request);

    void loadBitmap(ImageRequest2 request);

    void trimMemory(int level);

    void trimDisk(int level);
}
