package com.tt.xs.hostdepend;

/**
 * An image the mini-game host asks the host app to load: its url.
 */
public class ImageLoadRequest {
    public final String url;

    public ImageLoadRequest(String url) {
        this.url = url;
    }
}
