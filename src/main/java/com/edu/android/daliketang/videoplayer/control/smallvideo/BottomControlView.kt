/*
 * A bottom control overlay for a small video player, with a play/pause button, a full-screen
 * button, a seek bar and elapsed/total time labels, all driven by a bound PlayerFacade. The player
 * must call bindWrapper first, because onPlayStateChanged, onStartChanged and onDisplayChanged
 * dereference the wrapper with !!. After that, state comes in through onPlayStateChanged,
 * setProgress, onStartChanged, onDisplayChanged and onVisibilityChanged. User input goes the other
 * way: taps call start, pause or enterFullScreen on the wrapper, and a finished seek drag calls
 * seekTo and then onPositionChanged. The premiere and fixBug flags together decide whether
 * normalModeGroup is shown when the controls appear.
 */
package com.edu.android.daliketang.videoplayer.control.smallvideo

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.callback.ValueListener
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.facade.PlayerFacade
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer
import com.edu.android.daliketang.videoplayer.util.TimeFormatter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import org.jetbrains.anko.g

/**
 * 底部进度条控制。
 */
class BottomControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ControlLayer {
    /**
     * Shared by every PatchProxy check in this class; each method returns early when
     * PatchProxy.proxy reports the call as supported, and otherwise runs its own body.
     */
    companion object {
        @JvmField var redirect: ChangeQuickRedirect? = null
    }

    private var controlWrapper: PlayerFacade? = null
    /**
     * When true, onStartChanged keeps normalModeGroup hidden, and reaching COMPLETE does not set
     * fixBug.
     */
    private var premiere: Boolean = false
    /**
     * Set true only when the state becomes COMPLETE outside premiere mode, and reset by any other
     * state; while true, onStartChanged keeps normalModeGroup hidden.
     */
    var fixBug = false

    /**
     * Inflates the layout into this view and pins it to the bottom of a FrameLayout parent at full
     * width; it starts GONE until onStartChanged(true) animates it in.
     */
    init {
        View.inflate(context, R.layout.course_small_video_bottom_control_view, this)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM
        this.layoutParams = layoutParams
        visibility = View.GONE

        findViewById<ImageView>(R.id.play_icon).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf(view), this, redirect, false, 18119).isSupported) return
                // The toggle asks the wrapper for its current state instead of tracking it
                // locally; afterwards the icon shows the action the next tap will take, so a
                // paused player shows the play icon.
                if (controlWrapper?.isPlaying!!) {
                    controlWrapper?.pause()
                    findViewById<ImageView>(R.id.play_icon).setImageResource(R.drawable.course_ic_play)
                } else {
                    controlWrapper?.start()
                    findViewById<ImageView>(R.id.play_icon).setImageResource(R.drawable.course_ic_pause_24)
                }
            }
        })

        findViewById<ImageView>(R.id.play_full).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf(view), this, redirect, false, 18120).isSupported) return
                controlWrapper?.enterFullScreen()
            }
        })
        findViewById<SeekBar>(R.id.seek).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, currentPos: Int, fromUser: Boolean) {
                if (PatchProxy.proxy(arrayOf(seekBar, java.lang.Integer.valueOf(currentPos), java.lang.Byte.valueOf((if (fromUser) 1 else 0).toByte())), this, redirect, false, 18121).isSupported) return
                // Only user drags change the thumb and play_time; programmatic updates from
                // setProgress land here with fromUser false and are ignored. During a drag the
                // label previews the target time without seeking yet.
                if (fromUser) {
                    seekBar?.setThumbOffset(g.a(seekBar!!.context, 12))
                    seekBar?.setThumb(ContextCompat.getDrawable(context, R.drawable.video_player_seekbar_thumb_press))
                    findViewById<TextView>(R.id.play_time).text = TimeFormatter.formatDuration(currentPos.toLong()).toString()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (PatchProxy.proxy(arrayOf(seekBar), this, redirect, false, 18122).isSupported) return
                if (seekBar != null) {
                    // Reports the position where the drag began to seekTrackingListener, through
                    // onProgressChanged.
                    seekTrackingListener?.onProgressChanged(seekBar.progress)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (PatchProxy.proxy(arrayOf(seekBar), this, redirect, false, 18123).isSupported) return
                if (seekBar != null) {
                    // The position where the drag ended goes to the listener through
                    // onBufferChanged. Then the thumb offset and normal thumb drawable are
                    // restored, and the player seeks, with seekTo requested before
                    // onPositionChanged is sent.
                    seekTrackingListener?.onBufferChanged(seekBar.progress)
                }
                seekBar?.thumbOffset = 0
                controlWrapper?.seekTo(seekBar!!.progress)
                seekBar?.setThumb(ContextCompat.getDrawable(seekBar!!.context, R.drawable.video_player_seekbar_thumb))
                controlWrapper?.onPositionChanged(seekBar!!.progress)
            }
        })
    }

    private var seekTrackingListener: ValueListener? = null

    fun setSeekTrackingListener(seekTrackingListener: ValueListener?) {
        this.seekTrackingListener = seekTrackingListener
    }

    fun setPremiereStatus(premiere: Boolean) {
        this.premiere = premiere
    }

    override fun bindWrapper(controlWrapper: PlayerFacade) {
        if (PatchProxy.proxy(arrayOf(controlWrapper), this, redirect, false, 18101).isSupported) return
        this.controlWrapper = controlWrapper
    }

    override fun onPlayStateChanged(state: PlayState) {
        if (PatchProxy.proxy(arrayOf(state), this, redirect, false, 18102).isSupported) return
        // The seek range and total time are refreshed from the wrapper's duration on every state
        // change; progress and duration share one unit, since both pass through formatDuration.
        findViewById<SeekBar>(R.id.seek).max = controlWrapper!!.duration
        findViewById<TextView>(R.id.total_time).text = TimeFormatter.formatDuration(controlWrapper!!.duration.toLong()).toString()

        // For example, PAUSE or READY shows the play icon, while any state not listed here shows
        // the pause icon.
        if (state == PlayState.COMPLETE || state == PlayState.READY || state == PlayState.PAUSE || state == PlayState.STOP || state == PlayState.ERROR) {
            findViewById<ImageView>(R.id.play_icon).setImageResource(R.drawable.course_ic_play)
        } else {
            findViewById<ImageView>(R.id.play_icon).setImageResource(R.drawable.course_ic_pause_24)
        }

        // Hiding normalModeGroup on completion and setting fixBug stops later onStartChanged calls
        // from showing the group until a different state arrives.
        if (state == PlayState.COMPLETE && !premiere) {
            findViewById<Group>(R.id.normalModeGroup).visibility = View.GONE
            fixBug = true
        } else {
            fixBug = false
        }
    }

    override fun setProgress(progress: Int) {
        if (PatchProxy.proxy(arrayOf(java.lang.Integer.valueOf(progress)), this, redirect, false, 18103).isSupported) return
        // Moves the seek bar to the given position and mirrors it in play_time; the value should
        // lie within the max set from duration.
        findViewById<SeekBar>(R.id.seek).progress = progress
        findViewById<TextView>(R.id.play_time).text = TimeFormatter.formatDuration(progress.toLong()).toString()
    }

    override fun onStartChanged(startReady: Boolean) {
        if (PatchProxy.proxy(arrayOf(java.lang.Byte.valueOf((if (startReady) 1 else 0).toByte())), this, redirect, false, 18104).isSupported) return
        // Once playback has completed, this returns without touching the group's visibility or
        // running any show or hide animation.
        if (controlWrapper!!.isCompleted()) {
            return
        }

        // For example, premiere false and fixBug false shows the group; if either flag is true,
        // the group is hidden.
        if (!premiere && !fixBug) {
            findViewById<Group>(R.id.normalModeGroup).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.normalModeGroup).visibility = View.GONE
        }

        if (startReady) {
            showWithAnimation()
        } else {
            hideWithAnimation()
        }
    }

    override fun onDisplayChanged(startReady: Boolean) {
        if (PatchProxy.proxy(arrayOf(java.lang.Byte.valueOf((if (startReady) 1 else 0).toByte())), this, redirect, false, 18105).isSupported) return

        if (startReady) {
            findViewById<SeekBar>(R.id.seek).max = controlWrapper!!.duration
            findViewById<TextView>(R.id.play_time).text = "00:00"
            findViewById<TextView>(R.id.total_time).text = TimeFormatter.formatDuration(controlWrapper!!.duration.toLong()).toString()
            // A freshly displayed video is started with its time reset to 00:00 and the seek range
            // set to the full duration.
            controlWrapper!!.start()
        }
    }

    /**
     * Only hides the view for full screen; leaving full screen does not show it again here, so a
     * later onStartChanged(true) is needed for that.
     */
    override fun onVisibilityChanged(isFullScreen: Boolean) {
        if (PatchProxy.proxy(arrayOf(java.lang.Byte.valueOf((if (isFullScreen) 1 else 0).toByte())), this, redirect, false, 18106).isSupported) return

        if (isFullScreen) {
            visibility = View.GONE
        }
    }

    /**
     * start a show animation
     */
    private fun showWithAnimation() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirect, false, 18107).isSupported) return
        visibility = View.VISIBLE
        // Slides up from one view height below its resting place while fading in over 400 ms.
        // AnimationSet(true) gives both parts one shared interpolator.
        val translateAnimation = TranslateAnimation(0f, 0f, height.toFloat(), 0f)
        val alphaAnimation = AlphaAnimation(0f, 1f)
        val set = AnimationSet(true)
        set.addAnimation(translateAnimation)
        set.addAnimation(alphaAnimation)
        set.duration = 400
        // Visibility is already VISIBLE before this starts, so the show listener has nothing to
        // finish.
        set.setAnimationListener(ShowAnimationListener())
        startAnimation(set)
    }

    /**
     * start a hide animation
     */
    private fun hideWithAnimation() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirect, false, 18108).isSupported) return
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, height.toFloat())
        val alphaAnimation = AlphaAnimation(1f, 0f)
        val set = AnimationSet(true)
        set.addAnimation(translateAnimation)
        set.addAnimation(alphaAnimation)
        set.duration = 400
        set.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                if (PatchProxy.proxy(arrayOf(animation), this, redirect, false, 18125).isSupported) return
                // The view is set to GONE only once the hide animation ends, so it stays on screen
                // during the slide-down and fade.
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
                if (PatchProxy.proxy(arrayOf(animation), this, redirect, false, 18126).isSupported) return
            }

            override fun onAnimationStart(animation: Animation) {
                if (PatchProxy.proxy(arrayOf(animation), this, redirect, false, 18124).isSupported) return
            }
        })
        startAnimation(set)
    }

    /**
     * Listener for the show animation; each callback does nothing past its PatchProxy check.
     */
    private class ShowAnimationListener : android.view.animation.Animation.AnimationListener {
        companion object {
            @JvmField var redirect: ChangeQuickRedirect? = null
        }

        override fun onAnimationEnd(animation: Animation) {
            if (PatchProxy.proxy(arrayOf(animation), this, redirect, false, 18128).isSupported) return
        }

        override fun onAnimationRepeat(animation: Animation) {
            if (PatchProxy.proxy(arrayOf(animation), this, redirect, false, 18129).isSupported) return
        }

        override fun onAnimationStart(animation: Animation) {
            if (PatchProxy.proxy(arrayOf(animation), this, redirect, false, 18127).isSupported) return
        }
    }

    /**
     * Returns this view itself as the layer's view, for the caller to attach to its container.
     */
    override fun getView(): BottomControlView {
        return this
    }
}
