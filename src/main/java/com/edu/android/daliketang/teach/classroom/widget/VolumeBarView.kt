/*
 * Shows a short-lived horizontal volume bar and changes the system stream volume by one step for
 * each volume key. adjustVolume fades the bar in, picks the music or voice-call stream, and moves
 * that stream's level by one within bounds. It then updates the icon and a 0–100 progress. Each
 * call re-arms a 600 ms hide timer, so repeated key presses keep the bar up. When the timer fires,
 * hide fades the bar out over 1200 ms, sets it GONE and then calls listener's onHidden.
 */
package com.edu.android.daliketang.teach.classroom.widget

import android.animation.Animator
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import com.edu.android.daliketang.teach.R
import com.edu.android.daliketang.teach.util.AnimationEndListener
import kotlinx.android.synthetic.main.teach_view_volume_bar.view.*

class VolumeBarView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    companion object {
        private fun hideVolumeBar(volumeBarView: VolumeBarView) {
            volumeBarView.hide()
        }
    }

    var listener: VolumeBarListener? = null
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // adjustVolume removes this before posting it again, so the bar hides only 600 ms after the
    // last key press.
    private val hideRunnable = Runnable {
        hideVolumeBar(this)
    }

    init {
        setBackgroundResource(R.drawable.teach_volume_bar_bg)
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        View.inflate(context, R.layout.teach_view_volume_bar, this)
    }

    fun adjustVolume(keyCode: Int, adjustCallStream: Boolean = false) {
        show()
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 600)

        // During a call in communication mode, adjust the voice call stream instead of music
        var stream = AudioManager.STREAM_MUSIC
        if (!adjustCallStream && audioManager.mode == AudioManager.MODE_IN_COMMUNICATION) {
            stream = AudioManager.STREAM_VOICE_CALL
        }
        val maxVol = audioManager.getStreamMaxVolume(stream)
        val currVol = audioManager.getStreamVolume(stream)
        // Volume up is capped at the stream maximum. Volume down stops at 1 on the voice-call
        // stream and at 0 otherwise, so the voice-call stream cannot be muted here.
        var targetVol = if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            Math.min(currVol + 1, maxVol)
        } else {
            if (stream == AudioManager.STREAM_VOICE_CALL) {
                Math.max(1, currVol - 1)
            } else {
                Math.max(0, currVol - 1)
            }
        }
        // setStreamVolume is skipped at a bound, for example when up is pressed at the maximum.
        if (currVol != targetVol) {
            audioManager.setStreamVolume(stream, targetVol, 0)
        }
        if (targetVol != 0) {
            ivVolumeBarIcon.setImageResource(R.drawable.teach_volume_icon_normal)
        } else {
            ivVolumeBarIcon.setImageResource(R.drawable.teach_volume_icon_mute)
        }
        // This is an integer percent of the maximum: a volume of 4 out of 15 gives 400 / 15 = 26.
        volumeProgressBar.progress = 100 * targetVol / maxVol
    }

    private fun show() {
        // Clear the listener before cancelling. Cancelling a running fade-out would otherwise run
        // its end callback, which sets the bar GONE and calls onHidden while it is meant to be
        // shown.
        animate().setListener(null)
        animate().cancel()
        // The bar is already visible, possibly in the middle of a fade-out, so jump straight to
        // full opacity instead of fading in again.
        if (visibility == View.VISIBLE) {
            alpha = 1f
            return
        }
        visibility = View.VISIBLE
        alpha = 0f
        animate().alpha(1f).setDuration(300).setInterpolator(AccelerateDecelerateInterpolator()).start()
    }

    private fun hide() {
        animate().alpha(0f).setDuration(1200).setInterpolator(
            AccelerateDecelerateInterpolator()).setListener(
            object : AnimationEndListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    visibility = View.GONE
                    listener?.onHidden()
                }
            }).start()
    }

    interface VolumeBarListener {
        fun onHidden()
    }

}
