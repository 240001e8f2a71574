/*
 * Returning true marks each event as handled, so the attached view's own onTouchEvent never runs.
 */
package com.edu.android.daliketang.videohomework

import android.view.MotionEvent
import android.view.View

/**
 * 消耗掉所有触摸事件
 */
object TouchConsumer : View.OnTouchListener {
  override fun onTouch(v: View?,
                       event: MotionEvent?): Boolean {
    return true
  }
}
