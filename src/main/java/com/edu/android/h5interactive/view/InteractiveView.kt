/*
 * A LegoWebView subclass. @JvmOverloads generates both a (Context) and a (Context, AttributeSet?)
 * constructor, and the second one works for layout inflation.
 */
package com.edu.android.h5interactive.view

import android.content.Context
import android.util.AttributeSet
import com.edu.android.legobase.web.LegoWebView

class InteractiveView : LegoWebView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    companion object {
    }
}
