/*
 * Lets components claim a touch; returning true keeps the camera from focusing at that point.
 */
package com.bytedance.creativex.recorder.gesture.api

import android.view.MotionEvent

interface TouchInterceptor {
    fun onTouchEvent(event: MotionEvent): Boolean
}
