/*
 * Holds a deep link waiting to be handled, with its auto-open flag and an app-link callback; only
 * the callback can change after construction, and it may be null.
 */
package com.bytedance.ug.sdk.deeplink;

import android.net.Uri;

public class PendingCallUri {
    /**
     * 待处理的AppLink uri
     */
    private Uri uri;
    private boolean autoOpen;
    /**
     * AppLink的回调类
     */
    private CallBackForAppLink callback;

    public PendingCallUri(Uri uri, boolean autoOpen, CallBackForAppLink callback) {
        this.uri = uri;
        this.autoOpen = autoOpen;
        this.callback = callback;
    }

    public Uri getUri() {
        return this.uri;
    }

    public boolean isAutoOpen() {
        return this.autoOpen;
    }

    public CallBackForAppLink getCallback() {
        return this.callback;
    }

    public void setCallback(CallBackForAppLink callback) {
        this.callback = callback;
    }
}
