// Stand-in for TTWebView's download events (com.bytedance.lynx.webview.internal.DownloadEventType), a type of the web
// engine SDK that the tree lacks: the events its callers report while setting up the settings request.
package com.bytedance.lynx.webview.internal;

public enum DownloadEventType {
    InitSetting_has_appInfo,
    InitSetting_has_miniappInfo
}
