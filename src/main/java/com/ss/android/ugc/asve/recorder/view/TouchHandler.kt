/*
 * Single callback contract for receiving raw touch events from a view.
 */
package com.ss.android.ugc.asve.recorder.view

import android.view.MotionEvent

interface TouchHandler {
    fun onTouchEvent(event: MotionEvent)
}
