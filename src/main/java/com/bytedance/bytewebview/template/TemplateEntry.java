/*
 * Pairs a template's WebView with a LoadRecord that tracks its state and timings. release drops
 * the view reference and resets the record, and the record object itself is never replaced.
 */
package com.bytedance.bytewebview.template;

import android.webkit.WebView;

public class TemplateEntry {

    private final LoadRecord loadRecord = new LoadRecord();
    private WebView webView;

    LoadRecord getLoadRecord() {
        return loadRecord;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void updateState(WebViewState state) {
        loadRecord.setState(state);
    }

    void release() {
        webView = null;
        loadRecord.reset();
    }

}
