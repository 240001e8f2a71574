/*
 * Single-method contract: return a response to serve a request, or null when there is nothing to
 * serve; as a fun interface it can be written as a lambda.
 */
package com.edu.classroom.courseware.api.provider.combine.webresource

import android.webkit.WebResourceResponse
import android.webkit.WebView

fun interface WebResourceInterceptor {
    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse?
}
