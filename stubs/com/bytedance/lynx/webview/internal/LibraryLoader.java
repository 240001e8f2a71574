// Stand-in for TTWebView's kernel library loader (reached through TTWebContext.getLibraryLoader()): the kernel can't be
// had, so none is loaded: its classes are looked up in the SDK's own class loader (where they are not), and there is no
// glue to the kernel (getSdkToGlue() is null, as in the SDK before a kernel loads).
package com.bytedance.lynx.webview.internal;

import com.bytedance.lynx.webview.glue.ISdkToGlue;

public class LibraryLoader {
    public ClassLoader getClassLoader() {
        return LibraryLoader.class.getClassLoader();
    }

    public ISdkToGlue getSdkToGlue() {
        return null;
    }
}
