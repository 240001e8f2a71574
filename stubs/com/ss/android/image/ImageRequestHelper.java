// Stand-in for the image SDK's request helper (com.ss.android.image.ImageRequestHelper): createImageRequests makes one
// Fresco request per address of an image, its URL first, then each other URL of its list, empty and repeated ones left
// out.
package com.ss.android.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequest;

import java.util.LinkedHashSet;
import java.util.Set;

public class ImageRequestHelper {
    public static ImageRequest[] createImageRequests(Image image) {
        Set<String> urls = new LinkedHashSet<>();
        if (image != null) {
            if (!TextUtils.isEmpty(image.url)) urls.add(image.url);
            if (image.url_list != null) {
                for (Image.UrlItem item : image.url_list) {
                    if (item != null && !TextUtils.isEmpty(item.url)) urls.add(item.url);
                }
            }
        }
        ImageRequest[] requests = new ImageRequest[urls.size()];
        int i = 0;
        for (String url : urls) requests[i++] = ImageRequest.fromUri(Uri.parse(url));
        return requests;
    }
}
