/*
 * A FollowHandler whose every callback does nothing, so an open subclass can override only the
 * follow events it handles. State updates, progress, audio samples and enable changes are all
 * ignored.
 */
package com.edu.classroom.pk.core.classmode

import com.edu.classroom.follow.control.FollowHandler
import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowCancelled
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.StopState

internal open class EmptyFollowListener : FollowHandler {
    override fun reset() {
    }

    override fun onProgress(prepareState: FollowProgress) {
    }

    override fun play() {

    }

    /**
     * Audio samples are discarded here.
     */
    override fun setSamples(audioWave: DoubleArray) {

    }

    override fun onIdUpdate(startState: FollowIdUpdate) {
    }

    override fun setEnabled(enabled: Boolean) {

    }

    override fun onCancelled(loadingState: FollowCancelled) {

    }

    override fun onContentUpdate(showState: ContentUpdate) {

    }

    override fun onStop(stopState: StopState) {

    }

}
