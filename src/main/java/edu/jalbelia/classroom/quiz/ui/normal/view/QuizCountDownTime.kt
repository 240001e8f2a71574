/*
 * Shows elapsed time as mm:ss by running a count-down timer with a huge duration and subtracting
 * what remains on each tick. startTimer cancels any running timer first, so elapsed time restarts
 * at zero. hideTimer and cancelTimer both stop counting, and only hideTimer also removes the view
 * from layout.
 */
package edu.jalbelia.classroom.quiz.ui.normal.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class QuizCountDownTime : AppCompatTextView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @Volatile
    var costTime = 0L

    private var countDownTimer: CountDownTimer? = null

    private val timeFormat by lazy {
        // UTC keeps the device time zone from shifting the elapsed value. mm:ss drops hours, so
        // 3,725,000 ms (62 min 5 s) shows as 02:05.
        SimpleDateFormat("mm:ss", Locale.PRC).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    fun startTimer(){
        countDownTimer?.cancel()

        visibility = View.VISIBLE
        val countDownTime = Int.MAX_VALUE.toLong()
        countDownTimer = object : CountDownTimer(countDownTime, 1000){
            override fun onFinish() {

            }

            override fun onTick(millisUntilFinished: Long) {
                // Elapsed time is the total minus the remaining time. For example, 2,147,478,647
                // ms remaining out of 2,147,483,647 gives a costTime of 5000, shown as 00:05.
                costTime = countDownTime - millisUntilFinished
                val dateFormat = timeFormat
                val timeString = dateFormat.format(Date(costTime))
                text = timeString
            }

        }
        countDownTimer?.start()
    }

    fun hideTimer(){
        countDownTimer?.cancel()
        countDownTimer = null
        visibility = View.GONE
    }

    fun cancelTimer(){
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
