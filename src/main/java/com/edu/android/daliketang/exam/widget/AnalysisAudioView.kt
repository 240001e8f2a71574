/*
 * Plays one question's audio on an answer-review screen, using the player and state handling
 * inherited from AbsExamAudioView. bindQuestion loads the clip and resets the view.
 * updateAudioState then sets the icon, spinner and seek bar for each state code, and runs the
 * progress timer only in state 2. Timer ticks copy the player position into the seek bar except
 * during a drag, which isSeeking guards.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.edu.android.daliketang.R
import com.edu.android.exam.api.QuestionMeta2
import com.edu.android.widget.ButtonLoadingView

class AnalysisAudioView constructor(context: Context, attributeSet: AttributeSet? = null) : AbsExamAudioView(
    context, attributeSet
) {

    /**
     * True from touch-down to touch-up on the seek bar, so timer ticks do not fight the user's
     * drag.
     */
    private var isSeeking = false
    /**
     * Runs with a Long.MAX_VALUE duration, so in practice it stops only through cancel().
     */
    private var progressTimer: CountDownTimer

    init {
        RelativeLayout.inflate(context, R.layout.exam_view_analysis_audio, this)
        findViewById<SeekBar>(R.id.audio_seek).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
            }

            // A drag while the player is paused or stopped moves only the thumb, and the player
            // keeps its position.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mediaPlayer?.let {
                    if (it.isPlaying()) {
                        it.seekTo(seekBar.progress)
                    }
                }
                isSeeking = false
            }
        })
        // Whether the player is playing decides the call. If it is, pauseIfPlaying runs and also
        // cancels the progress timer; otherwise the inherited pause() runs.
        findViewById<ImageView>(R.id.audio_icon).setOnClickListener {
            if (!releasePlayer()) {
                pause()
            } else {
                pauseIfPlaying()
            }
        }
        // Polls the player every 50 ms to move the seek bar while the user is not dragging it
        progressTimer = object : CountDownTimer(Long.MAX_VALUE, 50) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                mediaPlayer?.let {
                    if (!isSeeking) {
                        findViewById<SeekBar>(R.id.audio_seek).progress = it.getCurrentPosition()
                    }
                }
            }
        }
    }

    override fun bindQuestion(examinationId: String, eaCDNPrefix: String, questionMeta: QuestionMeta2, state: Int) {
        super.bindQuestion(examinationId, eaCDNPrefix, questionMeta, state)
        // Stops ticks from the previous clip before the new one loads.
        progressTimer.cancel()
        loadAudio(eaCDNPrefix, questionMeta.audio!!, questionMeta.quesId)
        updateAudioState(0)
    }

    override fun updateAudioState(state: Int) {
        super.updateAudioState(state)
        when (state) {
            // Every state other than 1 and 2 lands here. Only 0 and 3 also reset the seek bar to
            // 0, so any other code leaves the thumb where it stopped.
            !in 1..2 -> {
                findViewById<ButtonLoadingView>(R.id.audio_loading).visibility = View.GONE
                findViewById<ButtonLoadingView>(R.id.audio_loading).stopAnimation()
                findViewById<ImageView>(R.id.audio_icon).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.audio_icon).setImageResource(R.drawable.exam_quiz_review_audio_start)
                progressTimer.cancel()
                if (state == 3 || state == 0) {
                    findViewById<SeekBar>(R.id.audio_seek).progress = 0
                }
            }
            // The icon is changed while hidden, so state 2 only has to show it again.
            1 -> {
                findViewById<ImageView>(R.id.audio_icon).setImageResource(R.drawable.exam_quiz_review_audio_pause)
                findViewById<ButtonLoadingView>(R.id.audio_loading).visibility = View.VISIBLE
                findViewById<ButtonLoadingView>(R.id.audio_loading).startAnimation()
                findViewById<ImageView>(R.id.audio_icon).visibility = View.INVISIBLE
                progressTimer.cancel()
            }
            2 -> {
                findViewById<ImageView>(R.id.audio_icon).setImageResource(R.drawable.exam_quiz_review_audio_pause)
                findViewById<ButtonLoadingView>(R.id.audio_loading).visibility = View.GONE
                findViewById<ButtonLoadingView>(R.id.audio_loading).stopAnimation()
                findViewById<ImageView>(R.id.audio_icon).visibility = View.VISIBLE
                progressTimer.start()
            }
        }
    }

    /**
     * Returns true only when a player exists and is playing, and leaves the player untouched.
     */
    private fun releasePlayer(): Boolean {
        mediaPlayer?.let {
            return it.isPlaying()
        }

        return false
    }

    /**
     * Cancels the timer after the inherited pause so the seek bar stops moving.
     */
    override fun pauseIfPlaying() {
        super.pauseIfPlaying()
        progressTimer.cancel()
    }
}
