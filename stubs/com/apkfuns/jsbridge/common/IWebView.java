// Stand-in for the JS bridge library's (com.apkfuns.jsbridge) web view type: a view the bridge loads pages and
// runs its scripts in, with the member its web views implement.
package com.apkfuns.jsbridge.common;

import android.content.Context;

public interface IWebView {
    Context getContext();

    void loadUrl(String url);
}
