// Stand-in for the image SDK's image model (com.ss.android.image.Image): an image's URL and its other URLs (mirrors).
package com.ss.android.image;

import java.util.List;

public class Image {
    public String url;
    public List<UrlItem> url_list;

    public static class UrlItem {
        public String url;
    }
}
