/*
 * Shows the current wall-clock time as 24-hour HH:mm in bold white 12sp text, refreshed by a
 * CountDownTimer every five seconds. Becoming visible starts the timer, and hiding or detaching
 * the view cancels it.
 */
package edu.jalbelia.classroom.teach.component.widget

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

class TimeView(context: Context, attributeSet: AttributeSet) :
    AppCompatTextView(context, attributeSet) {

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.PRC)

    init {
        typeface = Typeface.DEFAULT_BOLD
        textSize = 12F
        setTextColor(Color.WHITE)
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            ticker.start()
        } else {
            ticker.cancel()
        }
    }

    /**
     * Long.MAX_VALUE makes the countdown effectively endless; with a 5000 ms interval the shown
     * minute can lag the real clock by up to five seconds.
     */
    private val ticker = object : CountDownTimer(Long.MAX_VALUE, 5000) {
        override fun onTick(millisUntilFinished: Long) {
            text = timeFormat.format(Date())
        }

        override fun onFinish() {

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        ticker.cancel()
    }
}
