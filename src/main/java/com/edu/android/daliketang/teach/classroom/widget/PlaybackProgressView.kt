/*
 * Gesture layer for playback: a touch listener turns horizontal drags into seeking, hands off
 * vertical drags, and passes the events it keeps to a GestureDetector whose taps go to
 * playbackViewModel. On down it records the seek bar's progress and the touch point. Once
 * horizontal travel reaches touchSlop it calls onStartSeek, then moves the seek bar and reports
 * onSeeking as the finger moves. On up or cancel it seeks the view model, restores the thumb and
 * resumes play unless the drop point is at the end. Seeking and tap handling depend on duration,
 * playbackSeekBar and playbackViewModel being set before touches arrive.
 */
package com.edu.android.daliketang.teach.classroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.n
import com.edu.android.daliketang.teach.R
import com.edu.android.daliketang.teach.playback.viewmodel.PlaybackViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.jetbrains.anko.dip
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 全局手势监听相关
 *
 * 垂直滑动则让出手势，
 * 单击、双击通知playbackViewModel，双击播放/暂停.
 * 横向滑动时拖动播放进度.
 *
 */
class PlaybackProgressView(c: Context?, set: AttributeSet?) : View(c, set) {
    /**
     * Length in the seek bar's progress units; drag offsets are scaled by it and seek targets are
     * clamped to 0..duration.
     */
    var duration: Int = 0
    var playbackViewModel : PlaybackViewModel? = null
    var playbackSeekBar : SeekBar? = null
    var targetTextView : View? = null
    var targetProgressView : View? = null
    /**
     * Set once a move is judged vertical; later moves in that gesture skip seeking until up or
     * cancel clears it.
     */
    var isVerticalTouch = false

    private var dragging = false
    private var seekTarget = 0
    private var activePointerId = 0 // 当前手指id
    private var touchProgress = 0 // 手指按下时的播放位置
    private val screenWidth = n.a(c)
    /**
     * Compared directly with MotionEvent pixel distances, so this is 15 px whatever the screen
     * density.
     */
    private val touchSlop = 15// Touch事件有效配置
    private val maxTranslation = context.dip(10f) // TextView背景最大平移距离

    private var downX = 0
    private var downY = 0
    /**
     * startX/startY track the last point where seeking was applied, while downX/downY stay at the
     * touch-down point.
     */
    private var startX = 0
    private var startY = 0
    private var lastX = 0
    private var lastY = 0

    /**
     * Receives only events that the touch listener did not reject early.
     */
    private val gestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (PatchProxy.isSupport(
                    arrayOf<Any>(e),
                    this,
                    changeQuickRedirect,
                    false,
                    6394,
                    arrayOf<Class<*>>(MotionEvent::class.java),
                    Boolean::class.javaPrimitiveType
                )
            ) {
                return PatchProxy.accessDispatch(
                    arrayOf<Any>(e),
                    this,
                    changeQuickRedirect,
                    false,
                    6394,
                    arrayOf<Class<*>>(MotionEvent::class.java),
                    Boolean::class.javaPrimitiveType
                ) as Boolean
            }
            // GestureDetector delivers this only after the double-tap timeout passes without a
            // second tap, so a double tap does not also trigger a single tap.
            playbackViewModel?.onSingleTap()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (PatchProxy.isSupport(
                    arrayOf<Any>(e),
                    this,
                    changeQuickRedirect,
                    false,
                    6395,
                    arrayOf<Class<*>>(
                        MotionEvent::class.java
                    ),
                    Boolean::class.javaPrimitiveType
                )
            ) {
                return PatchProxy.accessDispatch(
                    arrayOf<Any>(e),
                    this,
                    changeQuickRedirect,
                    false,
                    6395,
                    arrayOf<Class<*>>(
                        MotionEvent::class.java
                    ),
                    Boolean::class.javaPrimitiveType
                ) as Boolean
            }
            playbackViewModel?.let {
                // A null isPlaying value counts as not playing, so the double tap calls play().
                if (it.isPlaying().getValue() == true) {
                    it.pause()
                } else {
                    it.play()
                }
            }
            return true
        }
    }
    private val gestureDetector = GestureDetector(context, gestureListener)

    init {
        setOnTouchListener(object : OnTouchListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // When PatchProxy takes over this method, its Boolean result is returned and none
                // of the touch handling below runs.
                if (PatchProxy.isSupport(
                        arrayOf(v, event),
                        this,
                        changeQuickRedirect,
                        false,
                        6393,
                        arrayOf<Class<*>>(
                            View::class.java,
                            MotionEvent::class.java
                        ),
                        Boolean::class.javaPrimitiveType
                    )
                ) {
                    return PatchProxy.accessDispatch(
                        arrayOf(v, event),
                        this,
                        changeQuickRedirect,
                        false,
                        6393,
                        arrayOf<Class<*>>(
                            View::class.java,
                            MotionEvent::class.java
                        ),
                        Boolean::class.javaPrimitiveType
                    ) as Boolean
                }
                // Holds the pointer id at the index packed into the action; for ACTION_DOWN and
                // ACTION_MOVE the index bits are 0, so this is the first pointer's id.
                val pointerIndex =
                    event.getPointerId((event.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT)

                //判断索引是否有效
                if (activePointerId != pointerIndex) {
                    // Events from any pointer other than the tracked one return false and reach
                    // neither the seek logic nor gestureDetector.
                    return false
                }
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Seeking is relative: the drag offset is later added to the progress captured
                    // here.
                    playbackSeekBar?.let { touchProgress = it.progress }
                    activePointerId = event.getPointerId(
                        (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    )
                    downX = event.x.toInt()
                    downY = event.y.toInt()
                    startX = downX
                    startY = downY
                }

                //多触点抬起
                if (event.action == MotionEvent.ACTION_POINTER_UP || event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {

                    // 一次全部滑动结束
                    if (dragging) {
                        // Only a gesture that became a drag commits a seek; taps and vertical
                        // swipes just reset the flags below.
                        playbackSeekBar?.let { seekBar ->
                            playbackViewModel?.let {
                                it.seekTo(seekBar.progress)
                                // Undo the pressed thumb and 12dp offset that were applied when
                                // dragging started.
                                seekBar.thumbOffset = 0
                                seekBar.thumb = ContextCompat.getDrawable(
                                    c!!, R.drawable.teach_bg_playback_seekbar_thumb
                                )
                                // Play resumes only when the drop point is before the end;
                                // dragging to max leaves play() uncalled.
                                if (seekBar.progress < seekBar.max) {
                                    it.play()
                                }
                            }
                        }
                    }
                    // Both flags are cleared on every up or cancel, so the next gesture starts
                    // undecided.
                    isVerticalTouch = false
                    dragging = false
                }

                //有效滑动
                if (event.action == MotionEvent.ACTION_MOVE && !isVerticalTouch) {

                    lastX = event.x.toInt()
                    lastY = event.y.toInt()

                    //只在开始和结束两个点判断是否是垂直滑动
                    if (!dragging
                        && (abs(lastY - downY) > touchSlop
                                || abs(lastX - downX) > touchSlop)
                        && abs(lastY - downY) > abs(lastX - downX)
                    ) {
                        // The vertical check runs only before a drag has started: once either axis
                        // passes touchSlop with more vertical travel, e.g. dx 5 and dy 20, the
                        // rest of the gesture's moves are handed out.
                        isVerticalTouch = true
                        //垂直滑动交给外部处理
                        return false
                    }

                    // Horizontal travel of at least touchSlop from the down point starts dragging;
                    // onStartSeek fires only on the first such move, while the pressed thumb is
                    // reapplied on each one.
                    if (abs(lastX - downX) >= touchSlop) {
                        if (!dragging) {
                            //通知外部，我接受横线滑动，不再接受垂直滑动
                            playbackViewModel?.onStartSeek()
                        }
                        dragging = true
                        playbackSeekBar?.let {
                            it.thumbOffset = it.context.dip(12f)
                            it.thumb = ContextCompat.getDrawable(
                                c!!, R.drawable.teach_bg_playback_seekbar_thumb_pressed
                            )
                        }
                    }

                    // Moves shorter than 3 px from the last applied point are ignored, which
                    // throttles seek updates.
                    if (dragging && Math.sqrt(
                            (lastX - startX) * (lastX - startX) + (lastY - startY) * (lastY - startY).toDouble()
                        ) > 3
                    ) {

                        // A full screen width of drag covers one fifth of duration: with
                        // screenWidth 1080 and duration 600000, dx 540 gives 540 / 5400 * 600000 =
                        // 60000.
                        val targetDiff = ((lastX - downX).toFloat() / (screenWidth * 5f) * duration).toInt()
                        // Clamped to 0..duration, e.g. a progress of 30000 with a diff of -60000
                        // becomes 0.
                        seekTarget = min(max(touchProgress + targetDiff, 0), duration)

                        // The seek bar, the view model and the labels update only when the target
                        // actually changes.
                        if (playbackSeekBar?.progress != seekTarget) {
                            playbackSeekBar?.progress = seekTarget
                            playbackViewModel?.onSeeking(seekTarget)
                            // Half a screen width of drag reaches the full maxTranslation, e.g. dx
                            // 270 on a 1080 screen gives 0.5 * maxTranslation; larger drags are
                            // capped in both directions.
                            val translationX = (lastX - downX).toFloat() * 2 / screenWidth * maxTranslation //悬浮字体跟随手指移动

                            val finalTranslationX = if (translationX > 0) {
                                min(translationX, maxTranslation.toFloat())
                            } else {
                                max(translationX, -maxTranslation.toFloat())
                            }
                            targetTextView?.translationX = finalTranslationX
                            targetProgressView?.translationX = finalTranslationX
                        }
                        // Moves the reference point, so the next 3 px check is measured from this
                        // update.
                        startX = lastX
                        startY = lastY
                    }
                }
                // Every event that gets this far also reaches gestureDetector for taps, and
                // returning true keeps the rest of the gesture coming to this view.
                gestureDetector.onTouchEvent(event)
                return true
            }
        })
    }
}
