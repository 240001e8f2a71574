// Stand-in for TTWebView's app info holder (com.bytedance.lynx.webview.internal.AppInfoProvider): the host app's ids,
// from the getter the host handed TTWebSdk.setAppInfoGetter (null before that).
package com.bytedance.lynx.webview.internal;

import com.bytedance.lynx.webview.TTWebSdk;

public class AppInfoProvider {
    public AppInfo getAppInfo() {
        a_2 getter = TTWebSdk.getAppInfoGetter();
        return getter == null ? null : getter.a();
    }
}
