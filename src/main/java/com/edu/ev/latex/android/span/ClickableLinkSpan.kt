/*
 * Forwards a click on the span to the registered ResultCallback with the stored link; with no
 * listener the click does nothing.
 */
package com.edu.ev.latex.android.span

import android.text.style.ClickableSpan
import android.view.View
import com.edu.ev.latex.android.c.ResultCallback

class ClickableLinkSpan : ClickableSpan() {
    private var link: String? = null
    private var listener: ResultCallback? = null

    fun setListener(listener: ResultCallback?) {
        this.listener = listener
    }

    override fun onClick(widget: View) {
        listener?.onResult(link)
    }

}
