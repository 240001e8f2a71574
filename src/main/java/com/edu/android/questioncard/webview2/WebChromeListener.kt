package com.edu.android.questioncard.webview2

import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The page events a question card web view hands on from its WebChromeClient.
 */
interface WebChromeListener {
    fun onReceivedTitle(title: String?)

    fun onPageTitle(title: String?)

    fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean

    fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback)

    fun onHideCustomView()
}
