/*
 * Wraps a UniAudioPlayer for one question's audio and records playback as an integer audioState,
 * which subclasses can react to by overriding updateAudioState. A caller binds the question with
 * bindQuestion first. loadAudio then turns the relative URL into an absolute one, creates the
 * player if needed and prepares it with a listener that maps player callbacks to states and to the
 * optional AudioListener. Page deselection goes through pauseIfPlaying, and release drops the
 * player so that a later loadAudio builds a new one.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.edu.android.daliketang.audioplayer.TTVideoAudioPlayer
import com.edu.android.daliketang.audioplayer.UniAudioPlayer
import com.edu.android.daliketang.exam.util.getAbsoluteUrl
import com.edu.android.exam.api.AudioPlayState
import com.edu.android.exam.api.QuestionMeta2
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error

abstract class AbsExamAudioView : RelativeLayout {

    lateinit var questionMeta: QuestionMeta2
    /**
     * Holds the last value passed to updateAudioState: loadAudio resets it to 0, and player
     * callbacks set 2 when started, 3 when paused or 4 on error.
     */
    var audioState = 0
    private var cdnPrefix = ""


    interface AudioListener {
        fun onStarted()
        fun onPaused()
        fun onError()
    }

    var mPageSelected: Boolean = false
    var mediaPlayer: UniAudioPlayer? = null

    /**
     * Counts errors in a row: each onError adds one, while a pause callback or a new loadAudio
     * resets it to 0.
     */
    var retryCount = 0
    var mExamType = 0

    var audioListener: AudioListener? = null


    open fun bindQuestion(examinationId: String,
                          eaCDNPrefix: String,
                          questionMeta: QuestionMeta2,
                          examType: Int) {
        this.cdnPrefix = eaCDNPrefix
        this.questionMeta = questionMeta
        mExamType = examType
    }

    fun loadAudio(eaCDNPrefix: String, relativeUrl: String, id: String) {
        val audioUrl = relativeUrl.getAbsoluteUrl(eaCDNPrefix)
        if (mediaPlayer == null) {
            mediaPlayer = TTVideoAudioPlayer("AbsExamAudio")
        }
        mediaPlayer?.apply {
            prepare(id, audioUrl, 1, "", object : UniAudioPlayer.PlayerListener() {

                override fun onPlayPaused(engine: TTVideoEngine) {
                    retryCount = 0
                    updateAudioState(3)
                }

                override fun onError(error: Error) {
                    ++retryCount
                    updateAudioState(4)
                    audioListener?.onError()
                }

                override fun onPlayStarted(engine: TTVideoEngine) {
                    updateAudioState(2)
                    audioListener?.onStarted()
                }
            })
        }
        // Both resets run after prepare is issued, so a new load starts with a zero error count
        // and state 0 until a callback reports otherwise.
        retryCount = 0
        updateAudioState(0)
    }

    open fun pause() {
        mediaPlayer?.apply {
            play()
            audioListener?.onPaused()
            if (getBufferedPercent() == 1) {
                updateAudioState(2)
            } else {
                updateAudioState(1)
            }
        }
    }

    open fun updatePageSelected(isSelected: Boolean) {
        mPageSelected = isSelected
        if (!mPageSelected) {
            pauseIfPlaying()
        }
    }

    open fun updateAudioState(@AudioPlayState state: Int) {
        audioState = state
    }

    open fun pauseIfPlaying() {
        // Acts only when the recorded state is 2 and the player also reports that it is playing;
        // state 5 is recorded before the pause call.
        if (audioState == 2 && mediaPlayer?.isPlaying() == true) {
            updateAudioState(5)
            mediaPlayer!!.pause()
        }
    }

    open fun release() {
        releasePlayer()
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        // Clearing the reference makes the next loadAudio create a new player rather than reuse
        // the released one.
        mediaPlayer = null
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
}
