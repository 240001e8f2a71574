package com.tt.xs.hostdepend;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image the mini-game host asks the host app to load: its url, the view it shows in, what shows until it is
 * loaded, and who is told of the load.
 */
public class ImageLoadRequest {
    public final String url;
    public Drawable placeholder;
    public ImageView target;
    public ImageLoadCallback callback;

    public ImageLoadRequest(String url) {
        this.url = url;
    }

    public ImageLoadRequest setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageLoadRequest setTarget(ImageView target) {
        this.target = target;
        return this;
    }

    public ImageLoadRequest setCallback(ImageLoadCallback callback) {
        this.callback = callback;
        return this;
    }
}
