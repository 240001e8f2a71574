/*
 * Shows a mute toggle in the top-right corner of a small video player and keeps the player's mute
 * state and the icon in step. A tap reads the bound player's mute state, flips it, and sets the
 * matching icon. The control fades in when playback starts and fades out when it stops, unless the
 * player has completed. When screenChangeMute is true, revealing the layer mutes the player and
 * hiding it unmutes and hides the control. Otherwise revealing or hiding only shows or hides the
 * view. A wrapper must be bound before a tap or a start change, since both dereference it with !!.
 */
package com.edu.android.daliketang.videoplayer.control.smallvideo

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.entity.LoadState
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.facade.PlayerFacade
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer
import com.edu.android.utils.ResourceUtils

/**
 * @Description 短视频静音控制View
 */
class SmallVideoMuteControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ControlLayer {

    private var controlWrapper: PlayerFacade? = null
    /**
     * Defaults to true, so revealing or hiding the layer changes the player's mute state unless
     * setScreenChangeMute(false) is called.
     */
    private var screenChangeMute = true

    init {
        View.inflate(context, R.layout.course_video_course_mute_control_view, this)
        // These are FrameLayout params: wrap-content size, RIGHT gravity and 8dp top and right
        // margins keep the icon in the parent's top-right corner.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.topMargin = ResourceUtils.dpToPx(8f)
        params.rightMargin = ResourceUtils.dpToPx(8f)
        params.gravity = Gravity.RIGHT
        layoutParams = params
        // Starts hidden; fadeIn or onVisibilityChanged with screenChangeMute false make it
        // visible.
        visibility = GONE
        findViewById<ImageView>(R.id.mute).setOnClickListener {
            // The new mute state comes from whether the player is muted, not from the current
            // icon, and the icon is set to match. A bound wrapper is required because of !!.
            if (controlWrapper!!.isMuted()) {
                controlWrapper?.setMute(false)
                findViewById<ImageView>(R.id.mute)
                    .setImageResource(R.drawable.course_ic_mute_false)
            } else {
                controlWrapper?.setMute(true)
                findViewById<ImageView>(R.id.mute)
                    .setImageResource(R.drawable.course_ic_mute_true)
            }
        }
    }

    override fun getView(): SmallVideoMuteControlView {
        return this
    }

    override fun onSpeedChanged(speed: Float, fromUser: Boolean) {
        super.onSpeedChanged(speed, fromUser)
    }

    override fun onProgressChanged2(progress: Int, fromUser: Boolean) {
        super.onProgressChanged2(progress, fromUser)
    }

    override fun onLoadStateChanged(state: LoadState) {
        super.onLoadStateChanged(state)
    }

    override fun onPlayStateChanged(state: PlayState) {
        super.onPlayStateChanged(state)
    }

    override fun onError(exception: Exception) {
        super.onError(exception)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
    }

    override fun onBufferingChanged(bufferingProgress: Int, fromUser: Boolean) {
        super.onBufferingChanged(bufferingProgress, fromUser)
    }

    override fun onLockChanged(isLocked: Boolean) {
        super.onLockChanged(isLocked)
    }

    override fun onDisplayChanged(isDisplayed: Boolean) {
        super.onDisplayChanged(isDisplayed)
    }

    override fun setBufferingProgress(progress: Int) {
        super.setBufferingProgress(progress)
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
    }

    fun setScreenChangeMute(isScreenChangeMute: Boolean) {
        screenChangeMute = isScreenChangeMute
    }

    /**
     * Sets only the icon and leaves the player's mute state alone, so the caller must pass the
     * value the player already has.
     */
    fun setInitMuteState(isMute: Boolean) {
        if (isMute) {
            findViewById<ImageView>(R.id.mute).setImageResource(R.drawable.course_ic_mute_true)
        } else {
            findViewById<ImageView>(R.id.mute).setImageResource(R.drawable.course_ic_mute_false)
        }
    }

    override fun bindWrapper(wrapper: PlayerFacade) {
        this.controlWrapper = wrapper
    }

    override fun onStartChanged(isStarted: Boolean) {
        // Needs a bound wrapper; once playback has completed, neither fade runs and visibility
        // stays as it was.
        if (controlWrapper!!.isCompleted()) {
            return
        }
        if (isStarted) {
            fadeIn()
        } else {
            fadeOut()
        }
    }

    override fun onVisibilityChanged(isHidden: Boolean) {
        // 跟随界面切换时,显示则静音,隐藏则取消静音
        if (screenChangeMute) {
            if (isHidden) {
                controlWrapper?.setMute(false)
                visibility = GONE
                findViewById<ImageView>(R.id.mute)
                    .setImageResource(R.drawable.course_ic_mute_false)
            } else {
                // This branch mutes the player and sets the icon but does not set visibility, so
                // the control shows only if it was already visible or fadeIn runs later.
                controlWrapper?.setMute(true)
                findViewById<ImageView>(R.id.mute)
                    .setImageResource(R.drawable.course_ic_mute_true)
            }
        } else {
            // 如果不跟随界面切换,则保持不变
            visibility = if (isHidden) {
                GONE
            } else {
                View.VISIBLE
            }
        }

    }

    private fun fadeIn() {
        // Visibility is set first so the 0 to 1 alpha change can be seen; the attached listener
        // does nothing when the animation ends.
        visibility = View.VISIBLE
        val fadeAnimation = AlphaAnimation(0f, 1f)
        // The set shares its interpolator with its child, and the 400 ms duration set on the set
        // applies to the alpha change.
        val animation = AnimationSet(true)
        animation.addAnimation(fadeAnimation)
        animation.duration = 400
        animation.setAnimationListener(FadeInAnimationListener())
        startAnimation(animation)
    }


    private fun fadeOut() {
        val fadeAnimation = AlphaAnimation(1f, 0f)
        val animation = AnimationSet(true)
        animation.addAnimation(fadeAnimation)
        animation.duration = 400
        // The view stays VISIBLE for the whole 400 ms fade and is set GONE only in onAnimationEnd.
        // Without that step, the view would return to full opacity after the animation, because
        // fillAfter is not set.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                visibility = GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        startAnimation(animation)
    }

}
