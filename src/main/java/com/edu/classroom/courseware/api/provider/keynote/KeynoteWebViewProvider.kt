/*
 * Creates a WebView for a course and URL, possibly null; destroying defaults to nothing.
 */
package com.edu.classroom.courseware.api.provider.keynote

import android.webkit.WebView

interface KeynoteWebViewProvider {
    fun createWebView(courseId: String, url: String): WebView?
    fun destroyWebView(view: WebView) {}
}
