/*
 * Declares four no-argument callbacks: onShow and onHide, then onStart and onEnd.
 */
package com.edu.classroom.im.ui.view.attention

interface AttentionViewListener {
    fun onShow()

    fun onHide()

    fun onStart()

    fun onEnd()
}
