/*
 * Callback contract for a WebView controller, which reports its type, may return a response for an
 * intercepted request, and receives page, URL, JavaScript message and progress events.
 */
package com.edu.classroom.courseware.api.provider.combine.webview

import android.webkit.WebResourceResponse
import android.webkit.WebView

interface WebViewCallback {
  fun getControllerType(): WebControllerType

  fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse?

  fun onPageLoaded(url: String?)

  /**
   * Empty default body, so implementers may skip error handling; onProgress works the same way.
   */
  fun onError(url: String?, errorCode: Int?, description: String?) {}

  fun onUrlChanged(url: String?)

  fun onJsMessage(message: String)

  fun onProgress(progress: Int) {}
}
