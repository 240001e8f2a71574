/*
 * Shows the current time as 24-hour hours:minutes in bold white 12sp text. A CountDownTimer
 * refreshes the text every 5 seconds, and because its total is Long.MAX_VALUE it never finishes in
 * practice. The view starts the timer when it becomes visible and cancels it when hidden or
 * detached.
 */
package com.edu.classroom.teach.component.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeView(context: Context, attributeSet: AttributeSet) : AppCompatTextView(context, attributeSet) {

    private val dateFormat = SimpleDateFormat("HH:mm", Locale.PRC)

    /**
     * CountDownTimer ticks once right after start, so the time appears at once rather than 5
     * seconds later.
     */
    private val timer : CountDownTimer = object : CountDownTimer(Long.MAX_VALUE, 5000) {
        override fun onTick(millisUntilFinished: Long) {
            text = dateFormat.format(Date())
        }

        override fun onFinish() {
        }
    }

    init {
        typeface = Typeface.DEFAULT_BOLD
        textSize = 12f
        setTextColor(Color.WHITE)
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any visibility other than VISIBLE, whether INVISIBLE or GONE, stops the updates.
        if (visibility == View.VISIBLE) {
            timer.start()
        } else {
            timer.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer.cancel()
    }
}
