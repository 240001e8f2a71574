/*
 * Shows or hides the bottom tip group as one unit: background, icon, text and tips always change
 * visibility together.
 */
package com.edu.classroom.gesture

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class GestureBottomTips(
    private val bgBottom: View,
    private val icon: ImageView,
    private val text: TextView,
    private val tips: TextView
) {

    fun show() {
        bgBottom.visibility = View.VISIBLE
        icon.visibility = View.VISIBLE
        text.visibility = View.VISIBLE
        tips.visibility = View.VISIBLE
    }

    fun hide() {
        // GONE rather than INVISIBLE, so the hidden views take no layout space.
        bgBottom.visibility = View.GONE
        icon.visibility = View.GONE
        text.visibility = View.GONE
        tips.visibility = View.GONE
    }
}
