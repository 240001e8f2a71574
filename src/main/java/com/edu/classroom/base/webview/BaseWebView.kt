package com.edu.classroom.base.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The classroom's base web view: the system WebView, which ClassroomWebView configures.
 */
open class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs)
