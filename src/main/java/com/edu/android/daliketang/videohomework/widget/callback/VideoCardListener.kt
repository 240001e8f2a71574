/*
 * Callbacks a video card fires for playback control, for playing audio through a supplied player
 * listener, for teacher comments and for three share targets.
 */
package com.edu.android.daliketang.videohomework.widget.callback

import com.edu.android.daliketang.audioplayer.UniAudioPlayer
import com.edu.android.exam.api.AudioInfo

interface VideoCardListener {

    fun onPlay()

    fun onPause()

    fun onResume()

    fun onRelease()

    fun playAudio(audioInfo: AudioInfo?, playerListener: UniAudioPlayer.PlayerListener)

    fun onTeacherCommentClick()

    fun onShareWechat()

    fun onSharePyq()

    fun onShareMore()
}
