/*
 * Error layer that forwards errors to ErrorControlView only when the wrapper reports completed,
 * dropping all others, and whose getView returns itself as ErrorView2.
 */
package com.edu.android.daliketang.videoplayer.control.overlay

import android.content.Context
import android.util.AttributeSet
import com.edu.android.daliketang.videoplayer.control.ErrorControlView

class ErrorView2 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ErrorControlView(context, attrs, defStyleAttr) {

    override fun onError(e: Exception) {
        if (mControlWrapper!!.isCompleted) {
            super.onError(e)
        }
    }

    override fun getView(): ErrorView2 {
        return this
    }
}
