// Stand-in for ByteWebView's load record of a preloaded web view (com.bytedance.bytewebview.template.LoadRecord),
// outside code that can't be had: when the view was made and its load started, and its state; reset clears them.
package com.bytedance.bytewebview.template;

public class LoadRecord {
    private long createdTime;
    private long loadStartTime;
    private WebViewState state;

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setLoadStartTime(long loadStartTime) {
        this.loadStartTime = loadStartTime;
    }

    public void setState(WebViewState state) {
        this.state = state;
    }

    public void reset() {
        createdTime = 0;
        loadStartTime = 0;
        state = null;
    }
}
