/*
 * A gesture detection source that is started, stopped and fed engine results for its callback.
 */
package com.edu.classroom.gesture

import com.edu.classroom.compat.IClassroomOnerEngineHandler

interface GestureDetector2 {
    fun setCallback(callback: GestureDetectCallback?)
    fun onResult(result: IClassroomOnerEngineHandler.DetectResult)
    fun start(callback: GestureDetectCallback)
    fun stop()
}
