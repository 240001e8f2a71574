/*
 * A listener receives page start and finish, plus load failures in three shapes. These are the two
 * onReceivedError forms of WebViewClient, one taking a request and one taking an error code, and
 * onReceivedHttpError with the server's response.
 */
package com.edu.android.questioncard.webview2

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * The page events a question card web view hands on from its WebViewClient.
 */
interface WebViewClientListener {
    fun onPageStarted(view: WebView, url: String, favicon: Bitmap?)

    fun onPageFinished(view: WebView, url: String)

    fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?)

    fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?)

    fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse)
}
