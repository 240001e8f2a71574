package com.edu.classroom.gesture

/**
 * count is the hand count. index is the action id, or -1 when there is none.
 */
interface GestureDetectCallback {
    //detect result callback
    fun onDetected(count: Int, index: Int)
}
