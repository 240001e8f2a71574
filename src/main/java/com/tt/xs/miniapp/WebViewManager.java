package com.tt.xs.miniapp;

import android.util.SparseArray;
import android.webkit.WebView;

/**
 * A running game's web views (the debug console's), kept by render id.
 */
public class WebViewManager {
    private final SparseArray<WebViewRender> renders = new SparseArray<>();

    public WebViewManager(MiniAppContext context) {
    }

    public synchronized void addRender(WebViewRender render) {
        renders.put(render.getRenderId(), render);
    }

    public interface WebViewRender {
        WebView getWebView();

        int getRenderId();

        int getRenderType();
    }
}
