/*
 * Bottom control bar for a video player: it inflates its layout, pins itself to the bottom of a
 * FrameLayout parent and starts hidden. User actions go out through the ControlWrapper given to
 * attach. The player's callbacks push duration, progress, play state and visibility back in, and
 * these update the seek bar, the time labels, the play icon and whether the bar is shown. attach
 * must run before any click or callback, because most of them force-unwrap values read from the
 * wrapper. Showing and hiding slide the bar by its own height while fading it over 400 ms.
 */
package com.edu.android.daliketang.course.widget.video.smallvideo

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.videoplayer.controller.ControlWrapper
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.interfaces.ControlComponent
import com.edu.android.daliketang.videoplayer.util.TimeUtils
import org.jetbrains.anko.g

class BottomControlView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : ConstraintLayout(
        context, attrs, defStyleAttr, ), ControlComponent {

    /**
     * Stays null until attach; the !! reads on it throw until then.
     */
    private var controlWrapper: ControlWrapper? = null

    init {
        View.inflate(getContext(), R.layout.course_small_video_bottom_control_view, this)
        // Gravity BOTTOM only takes effect because these are FrameLayout parameters, so the parent
        // is expected to be a FrameLayout.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM
        setLayoutParams(layoutParams)
        // The bar is made visible only through onVisibilityChanged(true).
        visibility = View.GONE
        findViewById<ImageView>(R.id.play_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Chooses the action from the current playing state and swaps the icon at once,
                // without waiting for onPlayStateChanged, which sets the same icons.
                if (controlWrapper?.isPlaying()!!) {
                    controlWrapper?.pause()
                    (findViewById<ImageView>(R.id.play_icon)).setImageResource(R.drawable.course_ic_play)
                } else {
                    controlWrapper?.start()
                    (findViewById<ImageView>(R.id.play_icon)).setImageResource(R.drawable.course_ic_pause_24)
                }

            }

        });
        findViewById<ImageView>(R.id.play_full).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                controlWrapper?.toggleFullScreen()
            }

        });
        findViewById<SeekBar>(R.id.seek).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags switch to the pressed thumb with an offset of 12; changes made
                // by setProgress have fromUser false and leave the thumb alone.
                if (fromUser) {
                    seekBar?.setThumbOffset(g.a(seekBar.context, 12));
                    seekBar?.setThumb(ContextCompat.getDrawable(getContext(), com.edu.android.daliketang.videoplayer.R.drawable.video_player_seekbar_thumb_press));
                }
            }

            // The seek happens only on release, not while dragging, and then the thumb goes back
            // to offset 0 and the normal drawable.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.setThumbOffset(0);
                controlWrapper?.seekTo(seekBar!!.getProgress());
                seekBar?.setThumb(ContextCompat.getDrawable(seekBar.context, com.edu.android.daliketang.videoplayer.R.drawable.video_player_seekbar_thumb));
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }


    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): BottomControlView {
        return this
    }

    /**
     * Each state change resets max to the duration, so progress uses the same units: with a
     * duration of 90000, a progress of 45000 is halfway.
     */
    override fun onPlayStateChanged(playState: PlayState) {
        (findViewById<SeekBar>(R.id.seek)).max = controlWrapper?.getDuration()!!
        (findViewById<TextView>(R.id.total_time)).setText(TimeUtils.formatTime(controlWrapper?.getDuration()!!).toString())
        // These states show the play icon, so a tap starts playback; every other state shows
        // pause.
        if (playState == PlayState.COMPLETE
                || playState == PlayState.READY
                || playState == PlayState.PAUSE
                || playState == PlayState.STOP
                || playState == PlayState.ERROR) {
            (findViewById<ImageView>(R.id.play_icon)).setImageResource(R.drawable.course_ic_play)
        } else {
            (findViewById<ImageView>(R.id.play_icon)).setImageResource(R.drawable.course_ic_pause_24)
        }
    }

    override fun setProgress(progress: Int) {
        (findViewById<SeekBar>(R.id.seek)).setProgress(progress)
        (findViewById<TextView>(R.id.play_time)).setText(TimeUtils.formatTime(progress).toString())
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // While the player is locked, visibility requests are ignored and the bar stays as it is.
        if (controlWrapper?.isLocked()!!) {
            return
        }
        if (isVisible) {
            showControls()
        } else {
            hideControls()
        }
    }

    override fun onPlayCompleted(playCompleted: Boolean) {
        // Resets the elapsed label to 00:00 and refreshes max and total, then starts again, so
        // playback restarts from the player's position; the seek bar's progress changes only on
        // the next setProgress.
        if (playCompleted) {
            (findViewById<SeekBar>(R.id.seek)).setMax(controlWrapper?.getDuration()!!)
            (findViewById<TextView>(R.id.play_time)).setText("00:00")
            (findViewById<TextView>(R.id.total_time)).setText(TimeUtils.formatTime(controlWrapper?.getDuration()!!).toString())
            controlWrapper?.start()
        }
    }

    override fun onHidden(hidden: Boolean) {
        // Only hides: onHidden(false) does nothing, and showing the bar goes through
        // onVisibilityChanged.
        if (hidden) {
            visibility = View.GONE
        }
    }


    private fun showControls() {
        visibility = View.VISIBLE
        // The view is set VISIBLE first so the animation can be seen; it starts one bar-height
        // below its resting place and rises while fading in.
        val translateAnimation = TranslateAnimation(0f, 0f, height.toFloat(), 0f)
        val alphaAnimation = AlphaAnimation(0f, 1f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        animationSet.duration = 400
        animationSet.setAnimationListener(ShowAnimationListener())
        startAnimation(animationSet)
    }


    private fun hideControls() {
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, height.toFloat())
        val alphaAnimation = AlphaAnimation(1f, 0f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        animationSet.duration = 400
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            // GONE is set only when the animation ends; setting it earlier would cut off the slide
            // and fade.
            override fun onAnimationEnd(animation: Animation) {
                visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
        startAnimation(animationSet)
    }

    /**
     * Its callbacks are empty because showing needs no final step: the view is already VISIBLE
     * before the animation starts.
     */
    internal class ShowAnimationListener : Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationStart(animation: Animation) {
        }
    }


}
