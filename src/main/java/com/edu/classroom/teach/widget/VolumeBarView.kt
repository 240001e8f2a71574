/*
 * Changes a system audio stream by one step per key press and shows the new level with an icon and
 * a progress bar. Each adjustment fades the view in and restarts a 600 ms timer; when it fires, a
 * 1200 ms fade-out sets the view GONE and notifies the listener. Rapid presses therefore keep the
 * bar on screen, and it vanishes about 1.8 s after the last press.
 */
package com.edu.classroom.teach.widget

import android.animation.Animator
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import android.animation.AnimatorListenerAdapter
import kotlin.math.max
import kotlin.math.min

class VolumeBarView : LinearLayout {

    var listener: VisibilityListener? = null
    private val audioManager: AudioManager

    interface VisibilityListener {
        fun onHidden()
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet
    ) : super(context, attributeSet) {
        setBackgroundResource(R.drawable.teach_volume_bar_bg)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.teach_view_volume_bar, this)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun adjustVolume(keyCode: Int, allowCallStream: Boolean) {
        fadeIn()
        // Removing the pending hide first makes the 600 ms delay count from the latest press
        // rather than the first.
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 600)

        var stream = AudioManager.STREAM_MUSIC
        // Music is adjusted unless allowCallStream is false while the device is in communication
        // mode, in which case the voice call stream is used.
        if (!allowCallStream && audioManager.mode == AudioManager.MODE_IN_COMMUNICATION) {
            stream = AudioManager.STREAM_VOICE_CALL
        }

        val maxVolume = audioManager.getStreamMaxVolume(stream)
        val currentVolume = audioManager.getStreamVolume(stream)
        // Any key other than volume up lowers the level; with a maximum of 15, current 15 plus up
        // stays 15, and current 1 minus down gives 0 for music but stays 1 for the voice call
        // stream.
        val targetVolume =
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                min(currentVolume + 1, maxVolume)
            } else {
                if (stream == AudioManager.STREAM_VOICE_CALL) {
                    // 通话音量最低保留 1 格
                    max(1, currentVolume - 1)
                } else {
                    max(0, currentVolume - 1)
                }
            }
        try {
            // The call is skipped when the level would not change, such as at a limit; flags 0
            // asks the system not to show its own volume panel.
            if (currentVolume != targetVolume) {
                audioManager.setStreamVolume(stream, targetVolume, 0)
            }
            if (targetVolume != 0) {
                findViewById<ImageView>(R.id.ivVolumeBarIcon).setImageResource(
                    R.drawable.teach_volume_icon_normal
                )
            } else {
                findViewById<ImageView>(R.id.ivVolumeBarIcon).setImageResource(
                    R.drawable.teach_volume_icon_mute
                )
            }
            val bar = findViewById<ProgressBar>(R.id.volumeProgressBar)
            // Integer percentage of the maximum, e.g. level 7 of 15 gives 700 / 15 = 46.
            bar.progress = targetVolume * 100 / maxVolume
        } catch (e: Exception) {
            // A failure from the volume call lands here and skips the icon and bar update, and a
            // toast reports that volume permission is missing.
            ToastUtils.showToast(context, "此时未授权音量权限，无法调节音量")
        }
    }

    private val hideRunnable = Runnable { fadeOut() }

    /**
     * 设置显示的时候采用渐显动画
     */
    private fun fadeIn() {
        // Clearing the listener before cancelling keeps a running fade-out from reaching its end
        // callback, which would set the view GONE and call onHidden.
        animate().setListener(null).cancel()
        // Already visible, possibly partway through a fade-out, so alpha is restored at once
        // instead of animating.
        if (visibility == View.VISIBLE) {
            // 显示中
            alpha = 1f
            return
        }
        // 渐显
        visibility = View.VISIBLE
        alpha = 0f
        animate()
            .alpha(1f)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }

    /**
     * 设置隐藏的时候采用渐隐动画
     */
    private fun fadeOut() {
        animate()
            .alpha(0f)
            .setDuration(1200)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Reached only when the fade-out completes, since fadeIn clears this listener
                    // before cancelling.
                    visibility = View.GONE
                    listener?.onHidden()
                }
            })
            .start()
    }
}
