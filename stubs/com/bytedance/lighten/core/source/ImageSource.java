// Stand-in for Lighten's image source (com.bytedance.lighten.core.source.ImageSource), outside code that can't be had:
// the URLs an image request may load from, in order.
package com.bytedance.lighten.core.source;

import java.util.List;

public class ImageSource {
    private final List<String> urls;

    public ImageSource(List<String> urls) {
        this.urls = urls;
    }
}
