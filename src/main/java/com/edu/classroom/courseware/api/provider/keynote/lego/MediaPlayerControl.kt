/*
 * Contract for starting and stopping media playback, with resume/pause flags.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

interface MediaPlayerControl {

    fun playMediaPlayer(isResume: Boolean = false)

    fun stopMediaPlayer(isPause: Boolean = false)
}
