// Stand-in for the recorder SDK's gesture layout (com.bytedance.creativex.recorder.gesture.api), outside code that
// can't be had: the frame the record screen's gestures are read in, and the listener that the record button hands
// its two-finger events to (with the screen position of the press), under the members the button calls.
package com.bytedance.creativex.recorder.gesture.api

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

open class VideoRecordGestureLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnGestureListener {
        /** A second finger went down (d, then b). */
        fun d(event: MotionEvent, location: IntArray?)
        fun b(event: MotionEvent, location: IntArray?)
        /** Two fingers moved. */
        fun a(event: MotionEvent, location: IntArray?)
        /** One of two fingers went up (e, then c). */
        fun e(event: MotionEvent, location: IntArray?)
        fun c(event: MotionEvent, location: IntArray?)
    }
}
