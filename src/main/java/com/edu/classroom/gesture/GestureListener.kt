/*
 * Receives GestureRecognizer's status object and its detection transitions, from start through
 * stop.
 */
package com.edu.classroom.gesture

import com.edu.classroom.gesture.model.GestureTimer

interface GestureListener {
    fun onStatus(status: GestureTimer)
    fun onDetectStart()
    fun onDetectContinue()
    fun onDetectEnd()
    fun onNoGesture()
    fun onDetectStop()
}
