/*
 * A bottom control bar for a video player that acts as a ControlLayer: it inflates a layout
 * holding a seek bar, elapsed and total time labels and a speed button, and pins itself to the
 * bottom of a FrameLayout parent. A PlayerFacade supplied through bindWrapper is read for duration
 * and completion, and is asked to start and seek. A ControlListener supplied through setListener
 * receives speed clicks, play-state changes and seek releases, and reports the current speed for
 * the button label. Player callbacks refresh the bar and labels, and onStartChanged slides the bar
 * in or out over 400 ms. Each method with a body, getView aside, first passes its arguments and a
 * numeric id to PatchProxy.proxy and returns at once when the result isSupported.
 */
package com.edu.android.daliketang.videohomework.widget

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
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videoplayer.entity.LoadState
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.facade.PlayerFacade
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer
import com.edu.android.daliketang.videoplayer.util.TimeFormatter
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlinx.android.synthetic.main.hw_video_bottom_control_view.view.*

class BottomControlView @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ControlLayer {

    companion object {
        @JvmField var quickRedirect: ChangeQuickRedirect? = null
    }

    // Null until bindWrapper runs; the methods that dereference it with !! require bindWrapper to
    // have been called first.
    private var controlWrapper: PlayerFacade? = null
    // Null until setListener runs; calls through ?. are skipped before then, and the speed label
    // falls back to its fixed text.
    private var listener: ControlListener? = null

    init {
        // Inflating with this as the root makes speed, seek, play_time and total_time children of
        // this view, so this must happen before the listeners below reference them.
        View.inflate(context, R.layout.hw_video_bottom_control_view, this)
        // Full width, content height and bottom gravity, which take effect under a FrameLayout
        // parent.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        }
        visibility = View.VISIBLE

        TouchAreaHelper.expandTouchAreaDp(speed)

        speed.setOnClickListener(object:View.OnClickListener {
            @JvmField var quickRedirect: ChangeQuickRedirect? = null
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view),this,quickRedirect,false,17616).isSupported) {
                    return
                }

                // Clicks arriving before ClickIntervalChecker reports the interval as elapsed are
                // dropped, so a burst of taps yields one onSpeedClick.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                listener?.onSpeedClick()
            }

        })

        seek.setOnSeekBarChangeListener(object:SeekBar.OnSeekBarChangeListener {
            @JvmField var quickRedirect: ChangeQuickRedirect? = null
            override fun onProgressChanged(seekBar:SeekBar?, progress:Int, fromUser:Boolean) {
                if (PatchProxy.proxy(arrayOf<Any?>(seekBar, progress, if(fromUser) 1.toByte() else 0.toByte()),
                                this,quickRedirect,false,17617).isSupported) {
                    return
                }

                // Only drags by the user change the thumb offset; progress set by setProgress
                // leaves it alone.
                if (fromUser) {
                    seekBar?.let {
                        // The offset set here holds for the whole drag and is set back to 0 in
                        // onStopTrackingTouch.
                        it.thumbOffset = org.jetbrains.anko.g.a(it.context, 12)
                    }

                }
            }

            // Nothing happens on touch start; the seek is applied only on release.
            override fun onStartTrackingTouch(seekBar:SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar:SeekBar?) {
                if (PatchProxy.proxy(arrayOf<Any?>(seekBar),this,quickRedirect,false,17618).isSupported) {
                    return
                }

                // The player seeks once, on release, with the final progress rather than at every
                // drag step; progress shares units with duration because seek.max is set from
                // duration.
                seekBar?.thumbOffset = 0
                controlWrapper?.seekTo(seekBar!!.progress)
                listener?.onSeekStop()
            }
        })
    }

    fun setListener(listener: ControlListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener),this,quickRedirect,false,17596).isSupported) {
            return
        }

        this.listener = listener
    }


    override fun bindWrapper(wrapper: PlayerFacade) {
        if (PatchProxy.proxy(arrayOf<Any?>(wrapper),this,quickRedirect,false,17597).isSupported) {
            return
        }

        this.controlWrapper = wrapper
    }

    override fun onPlayStateChanged(state: PlayState) {
        if (PatchProxy.proxy(arrayOf<Any?>(state),this,quickRedirect,false,17598).isSupported) {
            return
        }

        // Setting max to the duration makes progress map one to one onto player positions, e.g.
        // with a duration of 90000, progress 45000 puts the thumb halfway.
        seek.max = controlWrapper!!.duration
        total_time.text = "${TimeFormatter.formatDuration(controlWrapper!!.duration.toLong())}"
        // The listener hears of the new state only after the bar and the total label are
        // refreshed.
        listener?.onStateChanged(state)
    }

    override fun setProgress(progress: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(progress),this,quickRedirect,false,17599).isSupported) {
            return
        }

        // The bar and the elapsed label are both driven by this one value, so they stay in step.
        seek.progress = progress
        play_time.text = "${TimeFormatter.formatDuration(progress.toLong())}"
    }

    override fun onStartChanged(start: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (start) 1.toByte() else 0.toByte()),this,quickRedirect,false,
                        17600).isSupported) {
            return
        }

        // Once playback has completed, start and stop changes are ignored and the bar keeps its
        // current visibility.
        if (controlWrapper!!.isCompleted()) {
            return
        }

        if (start) {
            showControls()
        } else {
            hideControls()
        }
    }

    override fun onDisplayChanged(display: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (display) 1.toByte() else 0.toByte()),this,quickRedirect,false,
                        17601).isSupported) {
            return
        }

        // A false value leaves the bar and the player untouched.
        if (display) {
            val controlWrapper = controlWrapper!!
            seek.max = controlWrapper.duration

            play_time.text = "00:00"
            total_time.text = "${TimeFormatter.formatDuration(controlWrapper.duration.toLong())}"

            // Entering display resets the labels to the start and starts the player, so the bar
            // shows 00:00 against the full duration as playback begins.
            controlWrapper.start()
        }
    }

    override fun onVisibilityChanged(visibility: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (visibility) 1.toByte() else 0.toByte()),this,quickRedirect,false,
                        17602).isSupported) {
            return
        }

        // A true value sets the bar to GONE; a false value leaves its visibility as it is.
        if (visibility) {
            this.visibility = View.GONE
        }
    }

    // The layer hands itself over as its view.
    override fun getView(): BottomControlView {
        return this
    }

    // Shows the plain label at normal speed, otherwise the current speed factor.
    fun updateSpeedText(normal: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (normal) 1.toByte() else 0.toByte()),this,quickRedirect,false,
                        17603).isSupported) {
            return
        }

        // The choice follows the normal flag, not a comparison with 1; with a listener reporting
        // 1.5 and normal false the label reads 1.5X.
        speed.text = if (listener == null) {
            "倍速"
        } else if (normal) {
            "倍速"
        } else {
            listener!!.getSpeed().toString() + "X"
        }
    }

    private fun showControls() {
        if (PatchProxy.proxy(arrayOf<Any?>(),this,quickRedirect,false,17604).isSupported) {
            return
        }

        // The view is made visible before the animation so the slide-in is drawn.
        visibility = View.VISIBLE
        speed.text = if (listener == null) {
            "倍速"
        } else {
            // A speed of exactly 1f shows the fixed label; a speed of 2f shows 2.0X, since
            // Float.toString keeps the decimal.
            if (listener!!.getSpeed() == 1f) {
                "倍速"
            } else {
                "${listener!!.getSpeed()}X"
            }
        }

        // The bar starts one full height below its place and slides up while fading from 0 to 1,
        // e.g. with height 120 it moves from a 120 px offset to 0 over 400 ms; the true argument
        // makes both animations share one interpolator.
        val translateAnim = TranslateAnimation(0f, 0f, height.toFloat(), 0f)
        val alphaAnim = AlphaAnimation(0f, 1f)
        AnimationSet(true).apply {
            addAnimation(translateAnim)
            addAnimation(alphaAnim)
            duration = 400
            // The bar is already visible, so nothing has to run when the slide-in ends.
            setAnimationListener(EmptyAnimationListener())
            startAnimation(this)
        }

    }
    private fun hideControls() {
        if (PatchProxy.proxy(arrayOf<Any?>(),this,quickRedirect,false,17605).isSupported) {
            return
        }
        // The reverse of showControls: the bar slides down by its own height while fading out.
        val translateAnim = TranslateAnimation(0f, 0f, 0f, height.toFloat())
        val alphaAnim = AlphaAnimation(1f, 0f)
        AnimationSet(true).apply {
            addAnimation(translateAnim)
            addAnimation(alphaAnim)
            duration = 400
            setAnimationListener(object:Animation.AnimationListener {
                @JvmField var quickRedirect: ChangeQuickRedirect? = null
                override fun onAnimationStart(animation:Animation) {
                    if (PatchProxy.proxy(arrayOf<Any?>(animation),this,quickRedirect,false,17619).isSupported) {
                        return
                    }
                }

                override fun onAnimationRepeat(animation:Animation) {
                    if (PatchProxy.proxy(arrayOf<Any?>(animation),this,quickRedirect,false,17621).isSupported) {
                        return
                    }
                }

                override fun onAnimationEnd(animation:Animation) {
                    if (PatchProxy.proxy(arrayOf<Any?>(animation),this,quickRedirect,false,17620).isSupported) {
                        return
                    }
                    // The bar is set to GONE only when the slide ends, so the animation stays
                    // visible; without this the bar would reappear once the finished animation
                    // stops applying.
                    visibility = View.GONE
                }
            })
            startAnimation(this)
        }
    }

    // A listener whose callbacks do nothing past the PatchProxy gate, used where showControls
    // needs no end action.
    internal class EmptyAnimationListener:Animation.AnimationListener {
        companion object {
            @JvmField var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun onAnimationStart(animation:Animation) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation),this,quickRedirect,false,17622).isSupported) {
                return
            }
        }

        override fun onAnimationRepeat(animation:Animation) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation),this,quickRedirect,false,17624).isSupported) {
                return
            }
        }

        override fun onAnimationEnd(animation:Animation) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation),this,quickRedirect,false,17623).isSupported) {
                return
            }
        }
    }

    // Implemented by the host: getSpeed feeds the speed label, and the other three are called on a
    // speed click, a play-state change and a seek release.
    interface ControlListener {
        public abstract fun getSpeed(): Float

        public abstract fun onSpeedClick()

        public abstract fun onStateChanged(state: PlayState)

        public abstract fun onSeekStop()
    }

    // This and the overrides below only pass through the PatchProxy gate and then defer to the
    // ControlLayer default, adding no handling of their own.
    override fun onSpeedChanged(speed: Float, normal: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(speed, if (normal) 1.toByte() else 0.toByte()),this,quickRedirect,
                        false, 17611).isSupported) {
            return
        }

        super<ControlLayer>.onSpeedChanged(speed, normal)
    }

    override fun onBufferingChanged(bufferProgress: Int, isFullCache: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(bufferProgress, if (isFullCache) 1.toByte() else 0.toByte()),this,
                        quickRedirect, false, 17607).isSupported) {
            return
        }

        super<ControlLayer>.onBufferingChanged(bufferProgress, isFullCache)
    }

    override fun onError(error: Exception) {
        if (PatchProxy.proxy(arrayOf<Any?>(error),this,quickRedirect,false,17608).isSupported) {
            return
        }

        super<ControlLayer>.onError(error)
    }

    override fun onLoadStateChanged(loadState: LoadState) {
        if (PatchProxy.proxy(arrayOf<Any?>(loadState),this,quickRedirect,false,17609).isSupported) {
            return
        }

        super<ControlLayer>.onLoadStateChanged(loadState)
    }

    override fun onLoadingChanged(loading: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (loading) 1.toByte() else 0.toByte()),this,quickRedirect,false,
                        17606).isSupported) {
            return
        }

        super<ControlLayer>.onLoadingChanged(loading)
    }

    override fun onLockChanged(lock: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (lock) 1.toByte() else 0.toByte()),this,quickRedirect,false,
                        17610).isSupported) {
            return
        }

        super<ControlLayer>.onLockChanged(lock)
    }

    // Buffering progress is not drawn on this bar; the call goes straight to the ControlLayer
    // default.
    override fun setBufferingProgress(progress: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(progress),this,quickRedirect,false,17613).isSupported) {
            return
        }

        super<ControlLayer>.setBufferingProgress(progress)
    }

    // Unlike setProgress, this progress callback does not touch the seek bar or labels here.
    override fun onProgressChanged2(progress: Int, animate: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(progress, if (animate) 1.toByte() else 0.toByte()),this,quickRedirect,
                        false, 17612).isSupported) {
            return
        }

        super<ControlLayer>.onProgressChanged2(progress, animate)
    }
}
