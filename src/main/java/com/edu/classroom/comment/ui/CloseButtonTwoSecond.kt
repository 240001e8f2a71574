/*
 * Runnable posted on the close button to relabel it with the two-second countdown text.
 */
package com.edu.classroom.comment.ui

import android.widget.TextView

internal class CloseButtonTwoSecond(private val singleBtn: TextView) : Runnable {

    override fun run() {
        singleBtn.text = "关闭（2S）"
    }

}
