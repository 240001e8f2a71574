// Stand-in for ByteWebView's monitor config (com.bytedance.bytewebview.monitor.MonitorConfig), a class of the web-view
// SDK that the tree lacks: the settings object a web view's monitor is given; the app sets none of its own.
package com.bytedance.bytewebview.monitor;

public class MonitorConfig {
}
