/*
 * Schedules a one-shot tick on the main looper: startTimer posts one delayed message and
 * handleMessage passes it to onTick. Nothing here reschedules, and releaseTimer blocks every later
 * start.
 */
package com.edu.classroom.room.statistics

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message

abstract class IntervalTimer {

  companion object

  private var stopped = false
  private val messageWhat = 10000

  var interval = -1L

  private var handler = @SuppressLint("HandlerLeak") object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message?) {
      super.handleMessage(msg)
      if (interval != -1L) {
        onTick(msg)
      }
    }
  }

  fun startTimer() {
    // Pending ticks are cleared before the interval check, so even a call that throws drops them.
    handler.removeCallbacksAndMessages(null)
    if (interval == -1L) {
      throw Exception("interval should be set")
    }

    if (stopped) {
      return
    }

    handler.sendEmptyMessageDelayed(messageWhat, interval)
  }

  fun cancelScheduled() {
    handler.removeCallbacksAndMessages(null)
  }

  open fun releaseTimer() {
    stopped = true
    cancelScheduled()
  }

  abstract fun onTick(msg: Message?)
}
