/*
 * Receives follow-reading output: enable, sample and speed input, one callback for each of five
 * state types, plus play and reset.
 */
package com.edu.classroom.follow.control

import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowCancelled
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.StopState

interface FollowHandler {
    fun setEnabled(enabled: Boolean)
    fun setSamples(samples: DoubleArray)
    /**
     * Has an empty default body, so implementers may ignore speed changes.
     */
    fun setSpeed(speed: Double) {}
    fun onProgress(progress: FollowProgress)
    fun onCancelled(cancelled: FollowCancelled)
    fun onContentUpdate(contentUpdate: ContentUpdate)
    fun onIdUpdate(idUpdate: FollowIdUpdate)
    fun onStop(stopState: StopState)
    fun play()
    fun reset()
}
