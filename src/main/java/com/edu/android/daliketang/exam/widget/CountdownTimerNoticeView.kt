/*
 * Shows a countdown as two zero-padded text fields in an inflated layout, with no drawn dial.
 * startCountdown runs a CountDownTimer that rewrites the text once per whole second and calls the
 * listener when time runs out. cancelCountdown stops the timer, and then the listener never fires.
 * Text views are found through a lazily built id cache.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.edu.android.daliketang.exam.R

import java.util.HashMap

class CountdownTimerNoticeView : ConstraintLayout {

    private var progress = 0f

    private var countDownTimer: CountDownTimer? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        inflate(context, R.layout.exam_view_notice_timer, this)

        // If a font fails to load, the exception is printed and the default typeface stays.
        try {
            findViewCached<TextView>(R.id.timerHour).typeface = ResourcesCompat.getFont(context, R.font.din_font)
            findViewCached<TextView>(R.id.timerMinute).typeface = ResourcesCompat.getFont(context, R.font.din_font)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun startCountdown(duration: Long, countdownListener: CountdownFinishListener) {
        // Non-positive durations are ignored, and a new start cancels any earlier timer first.
        if (duration <= 0) return
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(duration, 30) {
            var lastSecond = 0L
            override fun onTick(millisUntilFinished: Long) {
                progress = millisUntilFinished.toFloat() / (10 * 60 * 1000)

                // Whole seconds left; the text is rebuilt only when this value changes, not on
                // every 30 ms tick.
                millisUntilFinished.div(1000).let {
                    if (it != lastSecond) {
                        lastSecond = it

                        // The remaining seconds are split into minutes and seconds, each padded
                        // below 10; e.g. 125 s gives "02" and "05", and 6000 s gives "100" with no
                        // wrap.
                        val hourText =
                            if (lastSecond / 60 < 10) "0${lastSecond / 60}" else "${lastSecond / 60}"
                        val minuteText =
                            if (lastSecond % 60 < 10) "0${lastSecond % 60}" else "${lastSecond % 60}"

                        findViewCached<TextView>(R.id.timerHour).text = hourText
                        findViewCached<TextView>(R.id.timerMinute).text = minuteText
                    }
                }

                invalidate()
            }

            // Forces 00 in both fields before notifying the listener, whatever the last tick
            // showed.
            override fun onFinish() {
                findViewCached<TextView>(R.id.timerHour).text = "00"
                findViewCached<TextView>(R.id.timerMinute).text = "00"

                progress = 0f
                invalidate()
                countdownListener.onCountdownFinished()
            }
        }.apply {
            start()
        }
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks each id up once and caches it. A null result is stored too but is looked up again on
     * the next call. The cast to T is unchecked.
     */
    fun <T : View> findViewCached(viewId: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(viewId)
        if (view == null) {
            view = findViewById<T>(viewId)
            viewCache!!.put(viewId, view)
        }
        return view as T
    }

    interface CountdownFinishListener {
        fun onCountdownFinished()
    }
}
