/*
 * Turns raw detector results into detection transitions and a shared GestureTimer record.
 * startDetect stamps the session start with NTP time and starts the detector, which calls back
 * onDetected with a hand count and an action index. A result matches when at least one hand is
 * seen and the config holds the index; onDetected then opens, extends or closes timed records and
 * tells the listener. stopDetect stops the detector, finishes an open record, stamps the session
 * end and reports the stop.
 */
package com.edu.classroom.gesture

import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.gesture.model.GestureConfigWrapper
import com.edu.classroom.gesture.model.GestureTimer
import com.edu.classroom.gesture.model.TimeSpan
import com.edu.classroom.gesture.model.TimedFlag

class GestureRecognizer(
    private val configData: GestureConfigWrapper,
    private val detector: GestureDetector2,
) : GestureDetectCallback {

    private var listener: GestureListener? = null
    private var started = false  //called start
    private var detected = false //real detected hand
    private val detectResult: GestureTimer = GestureTimer()  //recognize status
    init {
        detector.setCallback(this)
    }

    fun startDetect(listener: GestureListener) {
        GestureLogger.info("start detect")
        started = true
        this.listener = listener
        detectResult.span = TimeSpan(getTimestamp())
        detector.start(this)
        listener.onStatus(detectResult)
    }

    fun stopDetect() {
        GestureLogger.info("stop detect")
        detector.stop()
        // A last record whose endTime is still -1L makes this replay the stored count and index;
        // while detected is true, a match takes the continue branch and stamps that endTime.
        if (detectResult.records?.isNotEmpty() == true && detectResult.records?.last()?.endTime == -1L) {
            onDetected(detectResult.count, detectResult.index)  //add onDetected tail callback
        }
        detectResult.span?.endTime = getTimestamp()
        listener?.onDetectStop()
        started = false
    }

    /**
     * Example: two matching results followed by a count of 0 give onDetectStart with a new
     * TimedFlag, then onDetectContinue updating its endTime, then onDetectEnd; a further count of
     * 0 gives onNoGesture.
     */
    override fun onDetected(count: Int, index: Int) {
        GestureLogger.info("Detected: $index")
        val match = count > 0 && configData.containsActionId(index)
        GestureLogger.debug("match: $match handCount${count}")
        detectResult.matched = match
        detectResult.count=count
        detectResult.index=index

        // These flags are only ever set to true in this class and are never cleared.
        if(match) detectResult.paused = true  //right pause
        else if(count>0) {
            detectResult.stopped = true    //wrong pause
            if(index!=19){ detectResult.resumed = true }
        }

        if (match) {  //transfer match flag
            if (!detected) { //first time
                detected = true
                if (detectResult.records == null) {
                    detectResult.records = ArrayList()
                }
                detectResult.records?.add(TimedFlag(getTimestamp()))
                GestureLogger.debug("onDetected ---->1")
                listener?.onDetectStart()
            } else {
                detectResult.records?.last()?.endTime = getTimestamp()
                GestureLogger.debug("onDetected ---->2")
                listener?.onDetectContinue()
            }
        } else {  //transfer no match status
            if (detected) {
                detected = false
                GestureLogger.debug("onDetected ---->3")
                listener?.onDetectEnd()
            }else{
                listener?.onNoGesture()
            }
        }
    }

    private fun getTimestamp() : Long {
        return NtpClock.now()
    }
}
