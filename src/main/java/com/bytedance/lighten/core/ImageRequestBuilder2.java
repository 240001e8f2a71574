/*
 * Collects the source and options of one image request. Each constructor fills exactly one source
 * field: a String goes through UriUtils.toUri into uri, while an ImageSource, a Uri or any other
 * object is stored as given. Memory cache starts off and disk cache on. Sizes, angle, quality,
 * radius and border start at -1, priority starts at MEDIUM and the cache choice at DEFAULT.
 */
package com.bytedance.lighten.core;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bytedance.lighten.core.source.ImageSource;
import com.bytedance.lighten.core.utils.UriUtils;

import java.util.Collections;

public class ImageRequestBuilder2 {
    private Object sourceObject;
    private Uri uri;
    private ImageSource requestSource;

    private boolean useMemoryCache = false;

    private boolean useDiskCache = true;

    private boolean fadeEnabled = false;

    private int width = -1;
    private int height = -1;
    private int maxWidth = -1;
    private int maxHeight = -1;
    private int rotationAngle = -1;
    private int quality = -1;
    private int cornerRadius = -1;
    private int borderWidth = -1;

    private boolean gifEnabled = false;
    private CircleOptions circleOptions = null;

    private ImagePiplinePriority priority = ImagePiplinePriority.MEDIUM;

    private CacheChoice cacheChoice = CacheChoice.DEFAULT;

    /**
     * A shared static instance with an empty ImageSource and an empty Uri. setUri changes and
     * returns the same builder, so any change made to EMPTY is seen by all of its users.
     */
    @SuppressLint("CI_StaticFieldLeak")
    public static final ImageRequestBuilder2 EMPTY = new ImageRequestBuilder2(new ImageSource(Collections.emptyList())).setUri(Uri.parse(""));

    private int ioPriority = BaseQuizManager.DEFAULT.getValue();

    public ImageRequestBuilder2(@NonNull String uriString) {
        this.uri = UriUtils.toUri(uriString);
    }

    public ImageRequestBuilder2(@NonNull ImageSource ImageSource) {
        this.requestSource = ImageSource;
    }

    /**
     * Java picks the most specific overload, so a String, ImageSource or Uri argument reaches its
     * own constructor, and only other types land here.
     */
    public ImageRequestBuilder2(@NonNull Object sourceObject) {
        this.sourceObject = sourceObject;
    }

    public ImageRequestBuilder2(@NonNull Uri uri) {
        this.uri = uri;
    }

    public ImageRequestBuilder2 setUri(Uri uri) {
        this.uri = uri;
        return this;
    }
}
