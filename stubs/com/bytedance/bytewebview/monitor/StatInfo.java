// Stand-in for ByteWebView's page statistics (com.bytedance.bytewebview.monitor.StatInfo), a class of the web-view SDK
// that the tree lacks: what the web view's monitor records of its pages.
package com.bytedance.bytewebview.monitor;

public class StatInfo {
    public boolean coldStart;
    public String url;
    public long loadStart;
    public long pageStart;
    public long pageFinish;
    public int progress;
    public int errorCode;
    public int interceptedRequests;
    public int offlineHits;
    public int preloadHits;

    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }
}
