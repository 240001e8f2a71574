/*
 * Builds a WebView of the pool's type on a given context.
 */
package com.bytedance.ttwebview.pool;

import android.content.Context;
import android.webkit.WebView;

public interface WebViewFactory<WV extends WebView> {
    WV create(Context context);
}
