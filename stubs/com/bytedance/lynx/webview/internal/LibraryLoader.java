// Stand-in for TTWebView's kernel library loader (reached through TTWebContext.getLibraryLoader()): the kernel can't be
// had, so none is loaded: its classes are looked up in the SDK's own class loader (where they are not), and there is no
// glue to the kernel (getSdkToGlue() is null, as in the SDK before a kernel loads); the load listener is kept, and no
// load ever starts to tell it.
package com.bytedance.lynx.webview.internal;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.glue.ISdkToGlue;

public class LibraryLoader {
    private volatile TTWebSdk.LoadListener loadListener;

    public void setLoadListener(TTWebSdk.LoadListener listener) {
        loadListener = listener;
    }

    public ClassLoader getClassLoader() {
        return LibraryLoader.class.getClassLoader();
    }

    public ISdkToGlue getSdkToGlue() {
        return null;
    }
}
