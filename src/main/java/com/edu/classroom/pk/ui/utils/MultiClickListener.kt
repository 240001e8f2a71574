/*
 * Turns raw touch events on a view into press, release and long-press callbacks for a subclass. On
 * DOWN, when canLongClick is true, it schedules a check that fires after 500 ms unless UP or
 * CANCEL removes it first. onClickEnd runs only when a long press is released or the gesture is
 * cancelled. A plain tap ends with only the unpressed state change. Gesture state lives in the
 * instance, so one listener tracks one gesture at a time.
 */
package com.edu.classroom.pk.ui.utils

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.edu.classroom.pk.core.PkLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class MultiClickListener : View.OnTouchListener {

    private var lastTouchTime = 0L
    private var isLongClick = false
    private var touchedView: View? = null

    private var longPressDelay: Long = 500

    /**
     * Runs on the view's handler after longPressDelay. Setting isLongClick here is what makes the
     * later UP finish a long press instead of a tap.
     */
    private val longClickChecker = Runnable {
        if (PatchProxy.proxy(arrayOf<Any?>(), null, patchRedirect, false, 36004).isSupported) {
            return@Runnable
        }
        isLongClick = true
        onClickStateChanged(touchedView, true, true)
        PkLogger.debug("OnMultiClickListener-checkLongClick")
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(v, event), this, patchRedirect, false, 36003)
        if (result.isSupported) {
            return result.result as Boolean
        }

        if (shouldIgnoreTouch(v, event)) {
            return true
        }

        PkLogger.debug("OnMultiClickListener-onTouch:event=${event.action}, isLongClick=${isLongClick}")

        // Kept because the delayed checker has no view argument and reports against the view last
        // touched.
        touchedView = v

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isLongClick = false
                lastTouchTime = SystemClock.elapsedRealtime()
                // 支持长按才处理
                if (canLongClick()) {
                    // Removing first stops a repeated DOWN from leaving two pending long-press
                    // checks.
                    v.removeCallbacks(longClickChecker)
                    v.postDelayed(longClickChecker, longPressDelay)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                v.removeCallbacks(longClickChecker)
                onClickStateChanged(v, true, false)
                onClickEnd()
            }
            MotionEvent.ACTION_UP -> {
                lastTouchTime = SystemClock.elapsedRealtime()
                v.removeCallbacks(longClickChecker)
                if (canLongClick()) {
                    if (!isLongClick) {
                        onClickStateChanged(v, false, false)
                    } else {
                        onClickStateChanged(v, true, false)
                        onClickEnd()
                    }
                } else {
                    onClickStateChanged(v, false, false)

                }
            }
        }

        // Every event is consumed, ignored ones included, so the view's own click and long-click
        // handling does not receive them.
        return true
    }

    abstract fun canLongClick(): Boolean

    abstract fun onClickStateChanged(view: View?, pressed: Boolean, longPressed: Boolean)

    abstract fun onClickEnd()

    fun shouldIgnoreTouch(view: View?, event: MotionEvent?) = false

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
