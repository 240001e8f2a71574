/*
 * Shows the current time as bold white HH:mm text, refreshed by a CountDownTimer every 5 seconds.
 * The timer starts when visibility becomes VISIBLE and is cancelled on any other visibility or on
 * detach.
 */
package com.edu.classroom.teach.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeView(context: Context, attributeSet: AttributeSet) : TextView(context, attributeSet) {

    /**
     * HH gives a 24-hour clock, and Locale.PRC fixes the formatting locale.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.PRC)

    init {
        typeface = Typeface.DEFAULT_BOLD
        textSize = 12.0f
        setTextColor(Color.WHITE)
    }

    /**
     * A Long.MAX_VALUE total means the timer does not practically finish, so onFinish is empty and
     * ticks continue until cancel.
     */
    private val ticker = object : CountDownTimer(Long.MAX_VALUE, 5000L) {
        override fun onFinish() {
        }

        override fun onTick(millisUntilFinished: Long) {
            text = timeFormat.format(Date())
        }
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            ticker.start()
        } else {
            ticker.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ticker.cancel()
    }
}
