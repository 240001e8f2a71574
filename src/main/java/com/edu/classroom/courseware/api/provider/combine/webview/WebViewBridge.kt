package com.edu.classroom.courseware.api.provider.combine.webview

import com.edu.classroom.courseware.api.provider.combine.protocol.LegoProtocolCallback

/**
 * WebView 控制器回调与 Lego 协议回调的组合接口。
 */
interface WebViewBridge : LegoProtocolCallback, WebViewCallback
