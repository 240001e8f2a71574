/*
 * Gesture API for other recorder components: read the layout's listener and scale detector,
 * observe gesture events, set or clear a scale handler that returns (handled, result), and
 * register swipe and scroll interceptors.
 */
package com.bytedance.creativex.recorder.gesture.api

import android.view.ScaleGestureDetector
import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicScope
import com.bytedance.livedata.ObservableValue

interface GestureDelegate : LogicScope {
    val gestureLayoutLiveData: ObservableValue<VideoRecordGestureLayout.OnGestureListener>
    val scaleDetectorLiveData: ObservableValue<ScaleGestureDetector>
    val eventLiveData: LifecycleLiveData<GestureEvent>

    fun setScaleGestureHandler(handler: ((ScaleGestureDetector) -> Pair<Boolean, Boolean>)?)

    fun addInterceptor(interceptor: GestureInterceptor)

    fun removeInterceptor(interceptor: GestureInterceptor)
}
