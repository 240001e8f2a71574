/*
 * Turns touches on a video surface into player controls and fans playback events out to a list of
 * ControlLayer overlays. A GestureDetector watches each gesture. A vertical drag away from the
 * screen edges sets volume or brightness, a horizontal drag reports a seek distance, and a
 * confirmed single tap toggles the overlays. Volume and brightness are read once at onDown, and
 * every later scroll step is measured against that snapshot. A player bound through bindPlayer is
 * wrapped in a PlayerFacade and handed to every overlay. The play state starts or stops a
 * one-second poll that pushes the current position to the overlays.
 */
package com.edu.android.daliketang.videoplayer.facade

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.edu.android.daliketang.videoplayer.callback.GestureListener
import com.edu.android.daliketang.videoplayer.entity.LoadState
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer
import com.edu.android.daliketang.videoplayer.interfaces.ScreenController
import com.edu.android.daliketang.videoplayer.interfaces.IVideoPlayer
import com.edu.android.daliketang.videoplayer.util.ScreenUtils
import org.jetbrains.anko.g
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

open class VideoControlLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr), View.OnTouchListener,
    ScreenController {
    /**
     * Overlays in the order they were added; every notify and set method below loops over this
     * list.
     */
    private val viewControls = mutableListOf<ControlLayer>()

    /**
     * Stays null until bindPlayer runs; the progress task dereferences it with !!.
     */
    private var playbackMonitor: PlayerFacade? = null
    private var controlsVisible = false

    /**
     * Every write, even of the same value, is passed on to all overlays; while true, showControls
     * does nothing.
     */
    open var locked = false
        set(locked) {
            field = locked
            applyLockState()
        }

    private var progressUpdating = false
    private var gestureDetector: GestureDetector? = null
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Snapshots taken at onDown; adjustBrightness and adjustVolume offset from these, not from the
     * previous scroll step.
     */
    private var startBrightness: Float = 0f  //起始亮度
    private var startVolume: Int = 0    //起始音量
    private var isVolume = false
    private var isBrightness = false

    var scrollProgressListener: GestureListener? = null

    init {
        // Runs before the properties declared below the init block are initialized, so it must not
        // touch hideControlsTask or progressTask.
        setGestureDetector(true)
    }

    private fun setGestureDetector(open:Boolean){
        gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onShowPress(e: MotionEvent?) {}

            override fun onSingleTapUp(e: MotionEvent?) = false

            // Returning true keeps the detector tracking the rest of the gesture, so later scroll
            // and tap callbacks still arrive.
            override fun onDown(e: MotionEvent?): Boolean {
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // A screenBrightness of -1 means the window follows the system setting;
                // adjustBrightness turns that into 0.5.
                startBrightness = (context as Activity).window?.attributes?.screenBrightness ?: 0f
                isVolume = false
                isBrightness = false

                e?.let {
                    scrollProgressListener?.onScroll(it.x,it.y)
                }
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float) = false

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                // e1 is the down event and e2 the current one, so these distances add up from the
                // start of the gesture.
                val angle = Math.atan((abs(e1!!.y - e2!!.y) / abs(e1.x - e2.x)).toDouble())
                val width = measuredWidth / 2

                // A drag counts as vertical only when its total rise is larger than its total run.
                if (abs(e1.y - e2.y) > abs(e1.x - e2.x) && angle < Math.PI / 2) {
                    // 滑动空白区边缘不生效
                    if (isEdgeTouch(e1)) {
                        return false
                    }
                    if (e1.x > width) {
                        isBrightness = true
                    } else {
                        isVolume = true
                    }
                    // Each vertical step first clears the seek indicator on the overlays, then
                    // reports a fresh volume or brightness value.
                    viewControls.forEach { it.onSpeedChanged(0F, false) }
                    if (isBrightness) {
                        adjustVolume(e1.y - e2.y)
                    } else if (isVolume) {
                        adjustBrightness(e1.y - e2.y)
                    }
                } else {
                    // A horizontal drag clears both the volume and brightness indicators before
                    // any seek is reported.
                    viewControls.forEach {
                        it.onBufferingChanged(0, false)
                        it.onProgressChanged2(0, false)
                    }

                    // With open false, horizontal drags still clear the indicators but report no
                    // seek.
                    if (open) {
                        seekBy(e2.x - e1.x)
                    }
                }
                return false
            }

            override fun onLongPress(e: MotionEvent?) {}
        })

    if(open){
        // The single-tap toggle exists only when open is true; passing false removes it.
        gestureDetector?.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onSingleTapConfirmed(e: MotionEvent?) = false.also {
                if (controlsVisible) hideControls() else showControls()
            }
            override fun onDoubleTap(e: MotionEvent?) = false
            override fun onDoubleTapEvent(e: MotionEvent?) = false
        })
    }else{
        gestureDetector?.setOnDoubleTapListener(null)
    }

        setOnTouchListener(this)
    }

    /**
     *  如果值小于3不更新
     */
    fun seekBy(delta: Float) {
        // Small movements are dropped: a delta of 2.5 returns here, while 10 calls
        // onSpeedChanged(10, true) on each overlay.
        if (delta < 3 && delta > -3) {
            return
        }
        viewControls.forEach { it.onSpeedChanged(delta, true) }
    }

    /**
     * 操作时间,音量,亮度需要区分边缘触摸
     * 做法是 : 以 40 为是否边缘的分界线
     */
    private fun isEdgeTouch(event: MotionEvent): Boolean {
        // The edge margin is the value returned for 40; rawX and rawY are screen coordinates, so
        // the margin is measured from the screen border, not from the view's border.
        val edge = g.a(context, 40)
        return event.rawX < edge || event.rawX > ScreenUtils.getScreenWidth(context) - edge
                || event.rawY < edge || event.rawY > ScreenUtils.getScreenHeight(context) - edge
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only events the detector did not consume reach this branch. On UP or CANCEL it resets
        // every indicator to zero and hidden. UP also passes the lift position to
        // scrollProgressListener.
        if (!gestureDetector!!.onTouchEvent(event)) {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    viewControls.forEach {
                        it.onBufferingChanged(0, false)
                        it.onProgressChanged2(0, false)
                        it.onSpeedChanged(0F, false)
                    }
                    scrollProgressListener?.onFling(event.x,event.y)
                }
                MotionEvent.ACTION_CANCEL -> viewControls.forEach {
                    it.onBufferingChanged(0, false)
                    it.onProgressChanged2(0, false)
                    it.onSpeedChanged(0F, false)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    //调整亮度 - 百分比
    private fun adjustBrightness(deltaY: Float) {
        val window = (context as Activity).window
        val lp = window?.attributes
        var mNewBrightness: Float
        val mWindowHeight = measuredHeight
        val mDeltaError = 2 // 表示微调的幅度
        // Example: the snapshot is 0.5, the finger moves up 100 px and the view is 1000 px tall.
        // 0.5 + 100*2/1000 gives 0.7, which shows as 70.
        if (startBrightness == -1f) {
            startBrightness = 0.5f      // 默认中间显示
        }
        val mOldBrightness = startBrightness
        mNewBrightness =
            mOldBrightness + (deltaY * mDeltaError) / mWindowHeight * 1.0f
        // 做一些限制处理，恰好达到你滑动到头，还可以继续滑动，导致百分比的误差
        if (mNewBrightness < 0) {
            mNewBrightness = 0f
        }
        if (mNewBrightness > 1.0f) {
            mNewBrightness = 1.0f
        }
        val percent = (mNewBrightness * 100).toInt()    // 反馈给界面百分比
        lp?.screenBrightness = mNewBrightness       // 设置当前亮度
        // Writing the attributes back is what makes the window apply the new brightness.
        window?.attributes = lp                     // 更新显示
        viewControls.forEach { it.onProgressChanged2(percent, true) }
    }

    //调整声音 - 音量
    private fun adjustVolume(deltaY: Float) {
        val mMaxSound = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)  // 获取最大音量
        val mWindowHeight = measuredHeight
        val mDeltaError = 2                     // 表示要头条的幅度，数值越大，越灵敏，反之就延迟
        // Example: the maximum is 15, the snapshot is 5 and the finger moves up 300 px on a 1000
        // px view. 300*2/1000*15 + 5 gives 14, so the stream is set to 14 and the overlays get 93.
        val deltaV : Float = (deltaY * mDeltaError) / mWindowHeight * mMaxSound + startVolume
        var newVolume = deltaV
        newVolume = min(newVolume, mMaxSound.toFloat())  // 修正最大值
        newVolume = max(newVolume, 0f)                   // 修正最小值
        val percent: Int = (newVolume / mMaxSound * 100).toInt()  // 计算百分比，反馈给界面的提示信息

        // toInt truncates, so the stream gets the whole step below the computed float.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume.toInt(), 0)
        viewControls.forEach { it.onBufferingChanged(percent, true) }
    }

    /**
     * Overlays added before this call are bound here; those added after it are bound in
     * addViewControls.
     */
    fun bindPlayer(player: IVideoPlayer) {
        playbackMonitor = PlayerFacade(player, this)
        viewControls.forEach { it.bindWrapper(playbackMonitor!!) }
    }

    open fun showControls() {
        if (!locked) {
            setControlsVisible(true)
            controlsVisible = true
            // Schedules an automatic hide after mDefaultFadeTime milliseconds; hideControls
            // cancels that hide when it runs.
            postDelayed(hideControlsTask, mDefaultFadeTime)
        }
    }

    open fun hideControls() {
        if (controlsVisible) {
            removeCallbacks(hideControlsTask)

            setControlsVisible(false)
            controlsVisible = false
        }
    }

    private val hideControlsTask = Runnable {
        hideControls()
    }

    open fun startProgressUpdates() {
        progressUpdating = true
        // Clears any pending run first, so repeated starts keep a single polling chain.
        removeCallbacks(progressTask)
        postDelayed(progressTask, 1000)
    }

    open fun stopProgressUpdates() {
        if (progressUpdating) {
            removeCallbacks(progressTask)
            progressUpdating = false
        }
    }

    private val progressTask: Runnable = object : Runnable {
        override fun run() {
        setPlaybackProgress(playbackMonitor!!.getCurrentPosition())
        // The task reposts every 1000 ms only while isPlaying() is true. Otherwise it stops and
        // clears the flag.
        if (playbackMonitor!!.isPlaying()) postDelayed(this, 1000)
        else progressUpdating = false
        }
    }

    open fun release() {
        stopProgressUpdates()
        removeAllViewControls()
    }

    open fun addViewControls(vararg viewControl: ControlLayer) {
        for (child in viewControl) {
            viewControls.add(child)
            if (playbackMonitor != null)
                child.bindWrapper(playbackMonitor!!)
            // Index 0 puts each new overlay view beneath the children that are already there.
            addView(child.getView(), 0)
        }
    }

    open fun removeViewControls(vararg viewControl: ControlLayer) {
        for (child in viewControl) {
            viewControls.remove(child)
            removeView(child.getView())
        }
    }

    /**
     * 移除所有播控
     */
    open fun removeAllViewControls() {
        // Removes every child view, not only the overlays' views.
        removeAllViews()
        viewControls.clear()
    }

    fun setControlsVisible(visible: Boolean) {
        viewControls.forEach { it.onStartChanged(visible) }
    }

    private fun applyLockState() {
        viewControls.forEach { it.onLockChanged(locked) }
    }

    private fun setPlaybackProgress(progress: Int) {
        viewControls.forEach { it.setProgress(progress) }
    }

    override fun onPositionChanged(position: Int) {
        setPlaybackProgress(position)
    }

    private fun notifyPlayStateChanged(playState: PlayState) {
        viewControls.forEach { it.onPlayStateChanged(playState) }
    }

    var playState = PlayState.READY
        set(state) {
            field = state

            // Only COMPLETE and PLAYING affect polling; every assignment is still passed on to the
            // overlays.
            if (state == PlayState.COMPLETE) {
                stopProgressUpdates()
            }
            if (state == PlayState.PLAYING) {
                startProgressUpdates()
            }
            notifyPlayStateChanged(state)
        }

    fun setBufferingProgress(progress: Int) {
        viewControls.forEach { it.setBufferingProgress(progress) }
    }

    fun notifyError(e: Exception) {
        viewControls.forEach { it.onError(e) }
    }

    fun notifyLoadState(state: LoadState) {
        viewControls.forEach { it.onLoadStateChanged(state) }
    }

    fun setLoadingVisible(visible: Boolean) {
        viewControls.forEach { it.onVisibilityChanged(visible) }
    }

    fun setBufferingVisible(visible: Boolean) {
        viewControls.forEach { it.onDisplayChanged(visible) }
    }

    fun setControlsEnabled(enabled: Boolean) {
        viewControls.forEach { it.onLoadingChanged(enabled) }
    }

    /**
     * The view registers itself as its own touch listener. When this returns true, Android skips
     * onTouchEvent for that event, so the reset branch there only sees events the detector left
     * unconsumed.
     */
    override fun onTouch(v: View?, event: MotionEvent?) = gestureDetector!!.onTouchEvent(event)

    open var mDefaultFadeTime: Long = 4000
    /**
     * Lets an overlay update the visibility flag without a callback, so the next tap toggles from
     * the right state.
     */
    override fun setVisibleChange(change: Boolean) {
        controlsVisible = change
    }
}
