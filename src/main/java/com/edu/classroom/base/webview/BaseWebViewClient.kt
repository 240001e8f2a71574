package com.edu.classroom.base.webview

import android.webkit.WebViewClient

/**
 * The classroom web views' base client: the system WebViewClient, whose callbacks ClassroomWebView overrides.
 */
open class BaseWebViewClient : WebViewClient()
