/*
 * Bottom control bar for a video player, with a play/pause button, a seek bar that also shows
 * buffered progress, elapsed and total time, and a seek tip shown while seeking. A PlayerFacade
 * must be bound through bindWrapper before the callbacks run, because most of them dereference it
 * with !!. The player pushes progress, buffering, state and visibility into the bar through
 * ControlLayer callbacks, and the bar drives the player back through start, pause, seekTo and
 * onPositionChanged. Seeking comes from two paths that share one pressed look: dragging the seek
 * bar, and horizontal gestures reported through onSpeedChanged, which keep a pending position
 * until the gesture ends. The cached duration must be filled by setProgress or onDisplayChanged
 * before a gesture seek, because it is the upper bound for the pending position.
 */
package com.edu.android.daliketang.videoplayer.control

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.n
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.callback.ValueListener
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.facade.PlayerFacade
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer
import com.edu.android.daliketang.videoplayer.util.TimeFormatter
import kotlinx.android.synthetic.main.video_player_bottom_control_view.view.*
import org.jetbrains.anko.dip
import kotlin.jvm.JvmOverloads
import kotlin.math.max
import kotlin.math.min

open class BottomControlView @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr), ControlLayer {
    /**
     * Total length cached from the facade; it stays 0 until setProgress or onDisplayChanged fills
     * it, and it is the total shown in play_time and the ceiling for gesture seeks.
     */
    private var duration = 0
    /**
     * Facade position captured on the first horizontal gesture event; every later event adds its
     * offset to this fixed start, not to the moving position.
     */
    private var seekStartPosition = 0
    /**
     * Target of the current gesture seek, or -1 when none is pending; -1 stops onSpeedChanged from
     * calling seekTo when the gesture ends.
     */
    private var pendingSeekPosition = 0
    var controlWrapper: PlayerFacade? = null
    /**
     * Receives the bar's progress through onProgressChanged when a drag starts and through
     * onBufferChanged when it ends.
     */
    private var seekTrackingListener: ValueListener? = null

    init {
        inflate(context, R.layout.video_player_bottom_control_view, this)
        // Starts hidden; onStartChanged(true) reveals it with the slide-in animation.
        bottom_container.visibility = View.GONE
        play.setOnClickListener {
            // Chooses the action from the facade's current state, then shows the icon for the next
            // tap: play after pausing, pause after starting.
            if (controlWrapper?.isPlaying()!!) {
                controlWrapper?.pause()
                play.setImageResource(R.drawable.video_player_play)
            } else {
                controlWrapper?.start()
                play.setImageResource(R.drawable.video_player_pause)
            }
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags update the tip; progress set by code from setProgress or
                // gestures is ignored here.
                if (fromUser) {
                    seekBar?.let { it.thumbOffset = it.dip(12) }
                    var layoutParam = seekBar?.layoutParams as ConstraintLayout.LayoutParams
                    // While pressed the bar sits at a 62dp top margin and goes back to 68dp on
                    // release, matching the switch between pressed and normal thumbs.
                    layoutParam.topMargin = seekBar.dip(62)
                    seekBar.layoutParams = layoutParam
                    seekBar.thumb =
                        ContextCompat.getDrawable(context, R.drawable.video_player_seekbar_thumb_press)
                    var fc = ForegroundColorSpan(resources.getColor(R.color.white_50))
                    var progressTextString =
                        resources.getString(
                            R.string.teach_seek_progress_text,
                            TimeFormatter.formatDuration(progress.toLong()),
                            TimeFormatter.formatDuration(controlWrapper!!.duration.toLong())
                        )
                    var sp = SpannableString(progressTextString)
                    // Greys the total part: the span runs from the last '/' to the end, so in
                    // "01:05 / 10:00" the "/ 10:00" part is coloured.
                    sp.setSpan(fc, progressTextString.lastIndexOf('/'), progressTextString.length, 18)
                    seekTime.text = sp
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let { seekTrackingListener?.onProgressChanged(it.progress) }
                seekTip.visibility = View.VISIBLE

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let { seekTrackingListener?.onBufferChanged(it.progress) }
                seekBar?.thumbOffset = 0
                // The seek is applied only on release, so moving the thumb never changes playback
                // while the drag lasts.
                controlWrapper?.seekTo(seekBar!!.progress)
                seekBar?.let { it.thumb = ContextCompat.getDrawable(it.context, R.drawable.video_player_seekbar_thumb) }
                seekTip.visibility = View.GONE
                var layoutParam = seekBar?.layoutParams as ConstraintLayout.LayoutParams
                layoutParam.topMargin = seekBar.dip(68)
                seekBar.layoutParams = layoutParam
                controlWrapper?.onPositionChanged(seekBar!!.progress)
            }

        })
        pendingSeekPosition = -1
    }

    fun setSeekTrackingListener(seekTrackingListener: ValueListener?) {
        this.seekTrackingListener = seekTrackingListener
    }

    override fun setProgress(progress: Int) {
        // Caches the duration on the first call that finds it unset and sizes both bars to it;
        // later calls reuse the cached value.
        if (duration <= 0) {
            seekBar.max = controlWrapper!!.duration
            seekProgress.max = controlWrapper!!.duration
            duration = controlWrapper!!.duration
        }
        seekBar.progress = progress
        play_time.text =
            TimeFormatter.formatDuration(progress.toLong()) + " / " + TimeFormatter.formatDuration(duration.toLong())
    }

    override fun setBufferingProgress(percent: Int) {
        // Turns a percentage into a position: with duration 200000 and percent 25 it gives 200000
        // * 0.25 = 50000.
        seekBar.secondaryProgress = (controlWrapper!!.duration.times(percent.toFloat().div(100))).toInt()
    }

    override fun onPlayStateChanged(playState: PlayState) {
        // Max and time text come straight from the facade on each call, not from the cached
        // duration.
        seekBar.max = controlWrapper!!.duration
        play_time.text = TimeFormatter.formatDuration(controlWrapper!!.currentPosition.toLong()) + " / " +
                TimeFormatter.formatDuration(controlWrapper!!.duration.toLong())
        // Completed, ready, paused, stopped and failed states show the play icon; every other
        // state shows pause.
        when (playState) {
            PlayState.COMPLETE,
            PlayState.READY,
            PlayState.PAUSE,
            PlayState.STOP,
            PlayState.ERROR -> {
                play.setImageResource(R.drawable.video_player_play)
            }
            else -> {
                play.setImageResource(R.drawable.video_player_pause)
            }
        }
        // On completion the bar and text are pinned to the cached duration so the bar reads full.
        if (playState == PlayState.COMPLETE) {
            setProgress(duration)
        }
    }

    override fun onStartChanged(start: Boolean) {
        if (start) {
            showBottomBar()
        } else {
            hideBottomBar()
        }
    }

    override fun bindWrapper(controlWrapper: PlayerFacade) {
        this.controlWrapper = controlWrapper
    }

    override fun onSpeedChanged(translateVertical: Float, isScrollHorizontal: Boolean) {
        // Horizontal events move a pending position, and the first non-horizontal event after them
        // commits it.
        if (isScrollHorizontal) {
            // A hidden tip marks the first event of a gesture, so the start position is captured
            // and the pressed look applied only once.
            if (seekTip.visibility == View.GONE) {
                seekStartPosition = controlWrapper!!.currentPosition
                seekTip.visibility = View.VISIBLE
                seekBar?.thumbOffset = seekBar!!.dip(12)
                seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.video_player_seekbar_thumb_press)
                var layoutParam = seekBar.layoutParams as ConstraintLayout.LayoutParams
                layoutParam.topMargin = seekBar!!.dip(62)
                seekBar.layoutParams = layoutParam
            }
            // horizontal drag distance relative to the screen width maps onto the whole duration
            val offsetTime = (controlWrapper!!.duration.times(translateVertical)
                .div(n.a(context) * 1.0f)).toInt()
            // The offset is duration times the gesture distance divided by n.a(context), then
            // clamped: start 5000 with offset -8000 gives max(-3000, 0) = 0, and anything past the
            // cached duration is cut to it.
            pendingSeekPosition = min(
                max(seekStartPosition + offsetTime, 0), duration
            )

            var fc = ForegroundColorSpan(resources.getColor(R.color.white_50))
            var progressTextString =
                resources.getString(
                    R.string.teach_seek_progress_text,
                    TimeFormatter.formatDuration(pendingSeekPosition.toLong()),
                    TimeFormatter.formatDuration(controlWrapper!!.duration.toLong())
                )
            var sp = SpannableString(progressTextString)
            sp.setSpan(fc, progressTextString.lastIndexOf('/'), progressTextString.length, 18)
            seekTime.text = sp

            play_time.text =
                TimeFormatter.formatDuration(pendingSeekPosition.toLong()) + " / " + TimeFormatter.formatDuration(duration.toLong())
            seekBar.progress = pendingSeekPosition
            // Reports the previewed position to the facade on every move, before any seekTo.
            controlWrapper?.onPositionChanged(pendingSeekPosition)
        } else {
            if (seekTip.visibility == View.VISIBLE) {
                // Commits only when a gesture produced a position; a tip left visible by a seek
                // bar drag has pending at -1 and skips seekTo.
                if (pendingSeekPosition != -1) {
                    controlWrapper?.seekTo(pendingSeekPosition)
                }
                seekBar?.thumbOffset = 0
                seekBar?.thumb = ContextCompat.getDrawable(seekBar!!.context, R.drawable.video_player_seekbar_thumb)
                seekTip.visibility = View.GONE
                var layoutParam = seekBar.layoutParams as ConstraintLayout.LayoutParams
                layoutParam.topMargin = seekBar!!.dip(68)
                seekBar.layoutParams = layoutParam
            }
            // Reset on every non-horizontal event so the next gesture starts without a leftover
            // target.
            pendingSeekPosition = -1
        }

    }

    private fun showBottomBar() {
        // Made visible before animating; the container slides up from one height below its place
        // while fading in over 400 ms.
        bottom_container.visibility = View.VISIBLE
        val translateAnim = TranslateAnimation(
            0f, 0f, bottom_container.height.toFloat(), 0f
        )
        val alphaAnim = AlphaAnimation(0f, 1f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnim)
        animationSet.addAnimation(alphaAnim)
        animationSet.duration = 400
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationStart(animation: Animation) {

            }

        })
        bottom_container.startAnimation(animationSet)
    }

    fun hideBottomBar() {
        // The reverse of showBottomBar: it slides down by its own height and fades out over 400
        // ms.
        val translateAnim = TranslateAnimation(
            0f, 0f, 0f, bottom_container.height.toFloat()
        )
        val alphaAnim = AlphaAnimation(1f, 0f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnim)
        animationSet.addAnimation(alphaAnim)
        animationSet.duration = 400
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Hidden only at the end, because the animation set does not keep its final
                // transform and the bar would snap back into view without this.
                bottom_container.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {

            }

        })
        bottom_container.startAnimation(animationSet)
    }

    override fun onDisplayChanged(display: Boolean) {
        if (display) {
            // When displayed, the cached duration and both bar maxima are reset from the facade
            // and the elapsed time shows zero.
            seekBar.max = controlWrapper!!.duration
            seekProgress.max = controlWrapper!!.duration
            duration = controlWrapper!!.duration
            play_time.text = "00:00 / " + TimeFormatter.formatDuration(duration.toLong())
        }
    }

    fun getContainerView(): ConstraintLayout {
        return bottom_container
    }

    override fun getView(): BottomControlView {
        return this
    }
}
