/*
 * Shows elapsed time as a ticking mm:ss label. It runs a CountDownTimer of Int.MAX_VALUE
 * milliseconds with one-second ticks and turns the remaining time back into elapsed time, which it
 * stores in costTime. startTimer shows the view and restarts from zero. hideTimer stops the timer
 * and hides the view, while cancelTimer stops it but leaves the last text on screen. Each public
 * method first asks PatchProxy and returns early when it reports the call as handled.
 */
package com.edu.classroom.quiz.ui.normal.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class QuizCountDownTime @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Elapsed milliseconds as of the last tick, readable from other threads. Neither stop method
   * resets it, so it keeps the last value until the next start.
   */
  @Volatile
  var costTime: Long = 0

  private var countDownTimer: CountDownTimer? = null
  /**
   * UTC keeps Date(costTime) from shifting by the device offset, so 75000 ms formats as 01:15.
   * Minutes wrap at an hour, so 3661000 ms shows 01:01.
   */
  private val timeFormat = SimpleDateFormat("mm:ss", Locale.PRC).apply { timeZone = TimeZone.getTimeZone("UTC") }

  fun startTimer() {
    if (PatchProxy.proxy(
            arrayOf(),
            this@QuizCountDownTime,
            changeQuickRedirect,
            false,
            37492
        ).isSupported
    ) {
      return
    }
    // Cancels any earlier timer, so repeated starts never leave two timers writing the same text.
    countDownTimer?.cancel()
    visibility = View.VISIBLE
    countDownTimer = object : CountDownTimer(Int.MAX_VALUE.toLong(), 1000L) {

      var changeQuickRedirect: ChangeQuickRedirect? = null

      override fun onFinish() {
        // not called forever
      }

      override fun onTick(millisUntilFinished: Long) {
        if (PatchProxy.proxy(
                arrayOf(millisUntilFinished),
                this,
                changeQuickRedirect,
                false,
                37497
            ).isSupported
        ) {
          return
        }
        // Remaining time counts down from Int.MAX_VALUE, so the difference is the time since
        // start; after 75 s it is about 75000.
        costTime = Int.MAX_VALUE - millisUntilFinished
        val timeText = timeFormat.format(Date(costTime))
        text = timeText
      }
    }
    countDownTimer?.start()
  }

  fun hideTimer() {
    if (PatchProxy.proxy(
            arrayOf(),
            this@QuizCountDownTime,
            changeQuickRedirect,
            false,
            37493
        ).isSupported
    ) {
      return
    }
    countDownTimer?.cancel()
    countDownTimer = null
    visibility = View.GONE
  }

  fun cancelTimer() {
    if (PatchProxy.proxy(
            arrayOf(),
            this@QuizCountDownTime,
            changeQuickRedirect,
            false,
            37494
        ).isSupported
    ) {
      return
    }
    countDownTimer?.cancel()
    countDownTimer = null
  }
}
