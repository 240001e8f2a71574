/*
 * Runnable posted on the close button to relabel it with the one-second countdown text.
 */
package com.edu.classroom.comment.ui

import android.widget.TextView

internal class CloseButtonOneSecond(private val singleBtn: TextView) : Runnable {

    override fun run() {
        singleBtn.text = "关闭（1S）"
    }

}
