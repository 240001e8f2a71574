package com.edu.android.daliketang.videohomework.ui.newcontrol

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.n
import com.edu.android.daliketang.exam.video_homework.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.math.sqrt

class NewQuickShootRecordLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : StoryRecordLayout(context, attributeSet, defStyle) {

    companion object {
        @JvmField
        var patchRedirect13: ChangeQuickRedirect? = null
    }

    private var tapThreshold = 0L

    private var isLongPressPending = false

    var onRadiusChangeListener : ((Float) -> Unit)? = null

    var onRecordingListener: (() -> Unit)? = null

    var onIdleListener: (() -> Unit)? = null

    var onStartIdleListener: (() -> Unit)? = null

    private val longPressRunnable = object : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect13, false, 17456).isSupported) {
                return
            }
            // With no recordListener nothing happens, and isLongPressPending stays true until
            // resolveRecordState clears it.
            if (recordListener != null) {
                isLongPressPending = false
                recordListener?.onRecordStart() // 启动录制
                setState(2)
                // Mode 1000 records in subState 1. Other modes start in subState 0, where a drag
                // can still lock or switch to zoom.
                setSubState(if (mode == 1000) 1 else 0)
                invalidate()
            }
        }
    }
    private var isTapCompleted = false

    private val progressPaint = Paint()

    private val ringPaint = Paint()
    private val squarePaint = Paint()

    private val whitePaint = Paint()

    init {
        progressPaint.style = Paint.Style.FILL
        progressPaint.color = ContextCompat.getColor(context, R.color.video_homework_record_progress)
        progressPaint.isAntiAlias = true

        whitePaint.style = Paint.Style.FILL
        whitePaint.color = ContextCompat.getColor(context, R.color.ConstTextInverse)
        whitePaint.isAntiAlias = true

        squarePaint.style = Paint.Style.FILL
        squarePaint.color = ContextCompat.getColor(context, R.color.video_homework_record_progress)
        squarePaint.isAntiAlias = true

        ringPaint.isAntiAlias = true
    }

    override fun canRecord(): Boolean {
        return mode == 1000 || mode == 1001
    }

    override fun setMode(value: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect13, false, 17436).isSupported) {
            return
        }
        // Once the mode is 1000 or 1001, this override ignores every later mode change.
        if (canRecord()) {
            return
        }
        super.setMode(value)
    }

    override fun updateColorSchemeIcon() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect13, false, 17437).isSupported) {
            return
        }
        // Hidden first so the icon stays hidden unless the super path or showColorSchemeIcon shows
        // it again.
        colorSchemeIcon?.visibility = View.GONE
        if (!canRecord()) {
            super.updateColorSchemeIcon()
            return
        }
        colorSchemeIcon?.setImageResource(R.drawable.av_record_color_scheme_quick_shoot)
    }

    override fun showColorSchemeIcon() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect13, false, 17438).isSupported) {
            return
        }
        // The icon is not shown again while a scale is in progress.
        if (this.scaling) {
            return
        }
        if (!canRecord()) {
            super.showColorSchemeIcon()
            return
        }
        colorSchemeIcon?.visibility = View.VISIBLE
    }

    override fun hideColorSchemeIcon() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect13, false, 17439).isSupported) {
            return
        }
        if (!canRecord()) {
            super.hideColorSchemeIcon()
            return
        }
        colorSchemeIcon?.visibility = View.GONE
    }

    override fun updateColorSchemeBackground() {

        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect13, false, 17440).isSupported) {
            return
        }
        if (!canRecord()) {
            super.updateColorSchemeBackground()
            return
        }
        colorSchemeBackground?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, patchRedirect13, false, 17441).isSupported) {
            return
        }
        if (!canRecord()) {
            super.dispatchDraw(canvas)
            return
        }
        // States 6 to 8 have no drawing here and are treated as idle.
        if (state == 6 || state == 7 || state == 8) {
            setState(1)
        }
        canvas?.let { super.drawVideoMode(it) }
    }

    override fun drawRingWithStyle(canvas: Canvas?, style: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas, style), this, patchRedirect13, false, 17442).isSupported) {
            return
        }
        val resolvedSize = resolveSize(state)
        var previewSize = getPreviewSize(state, stateStartTime)
        when (state) {
            1, 4, 12 -> {
                ringPaint.color = ContextCompat.getColor(context, R.color.white)
                ringPaint.strokeWidth = n.b(context, 4f)
                // A stroke straddles its radius, so half the stroke width is removed to keep the
                // ring's outer edge at the computed size.
                previewSize -= (ringPaint.strokeWidth / 2).toInt()
                ringPaint.style = Paint.Style.STROKE
            }
            else -> {
                // In the tap-completed case ringPaint keeps whatever style and colour the last
                // draw left on it.
                if (!isTapCompleted) {
                    ringPaint.style = Paint.Style.FILL
                    ringPaint.color = ContextCompat.getColor(context, R.color.ConstTextInverse4)
                }
            }
        }
        if (previewSize > 0 && canvas != null) {
            canvas.drawCircle((measuredWidth shr 1).toFloat(), (measuredHeight shr 1).toFloat(), previewSize.toFloat(), ringPaint)
        }
        if (canvas != null) {
            canvas.drawCircle((measuredWidth shr 1).toFloat(), (measuredHeight shr 1).toFloat(), resolvedSize.toFloat(), progressPaint)
        }
        val whiteRadius = getOuterSize(state, stateStartTime)
        Logger.i("QuickShootRecordLayout", "whiteRadius: $whiteRadius")
        if (whiteRadius > 0 && canvas != null) {
            canvas.drawCircle((measuredWidth shr 1).toFloat(), (measuredHeight shr 1).toFloat(), whiteRadius, whitePaint)
        }

        val radius = getAnimatedSize(state, stateStartTime)
        val width = measuredWidth / 2
        val height = measuredHeight / 2
        val ringWidth = getRingWidth(state, stateStartTime)
        rectF.left = (width - ringWidth).toFloat()
        rectF.top = (height - ringWidth).toFloat()
        rectF.right = (width + ringWidth).toFloat()
        rectF.bottom = (height + ringWidth).toFloat()
        // The alpha comes from the view's state field. The subState argument only gates the locked
        // case.
        squarePaint.alpha = getInnerSize(subState, stateStartTime)
        if (canvas != null) {
            // When the corner radius equals half the side, the round rect is a circle. At 0.8 it
            // is a circle, and at width 0.2 with radius 0.1 it is a rounded square.
            canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), squarePaint)
        }
    }

    override fun drawPhotoState(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, patchRedirect13, false, 17443).isSupported) {
            return
        }
        if (!feedbackEnabled && expanded) {
            innerPaint.style = Paint.Style.STROKE
        } else {
            // isLocked is set before drawing so the inner square's alpha follows the locked rules.
            isLocked = true
            drawRingWithStyle(canvas, 0)
        }
    }

    override fun applyColorScheme() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect13, false, 17445).isSupported) {
            return
        }
        super.applyColorScheme()
        // These two paints are private to this class, so applying the colour scheme again sets
        // their record-progress colour here. The base's constructor applies the scheme before they
        // exist; the init block gives them the colour then.
        @Suppress("SENSELESS_COMPARISON")
        if (progressPaint != null) {
            progressPaint.color = ContextCompat.getColor(context, R.color.video_homework_record_progress)
            squarePaint.color = ContextCompat.getColor(context, R.color.video_homework_record_progress)
        }
    }

    private fun getInnerSize(subState: Int, stateStartTime: Long): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(subState, stateStartTime), this, patchRedirect13, false, 17446)
        if (result.isSupported) {
            return result.result as Int
        }
        val uptimeMillis = SystemClock.uptimeMillis() - stateStartTime
        // f is the fraction of a 300 ms transition and is not clamped. State 9 fades from 255 to
        // 0, and at 150 ms the alpha is 127.
        val f = uptimeMillis.toFloat() / 300
        return when (state) {
            3 -> if (subState == 0 && isLocked) 255 else 0
            9 -> if (subState == 0 && isLocked) (255.toFloat() - (f * 255.0f)).toInt() else 0
            10 -> 0
            11 -> if (subState == 0 && isLocked) (0 + 255.0f * f).toInt() else 0
            else -> 255
        }
    }

    private fun getOuterSize(state: Int, stateStartTime: Long): Float {
        val result = PatchProxy.proxy(arrayOf<Any>(state, stateStartTime), this, patchRedirect13, false, 17447)
        if (result.isSupported) {
            return result.result as Float
        }
        val uptimeMillis = SystemClock.uptimeMillis() - stateStartTime
        val f = uptimeMillis.toFloat() / 300
        return when {
            isTapCompleted -> smallSize * 0.8f
            state == 1 -> smallSize * 0.8f
            // Shrinks from 0.8 to 0.6 of smallSize over 300 ms. With smallSize 100 at 150 ms this
            // gives 70.
            state == 2 -> smallSize * 0.8f - f * smallSize * 0.2f
            state == 4 -> smallSize * 0.6f + f * smallSize * 0.2f
            state == 3 || state == 9 || state == 10 || state == 11 || state == 12 -> smallSize * 0.6f
            else -> 0f
        }
    }

    override fun getAnimatedSize(state: Int, stateStartTime: Long): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(state, stateStartTime), this, patchRedirect13, false, 17448)
        if (result.isSupported) {
            return result.result as Int
        }
        val uptimeMillis = SystemClock.uptimeMillis() - stateStartTime
        val f = uptimeMillis.toFloat() / 300
        if (isTapCompleted) return (mediumSize * 0.8f).toInt()
        // Switches on the current state rather than the passed one
        return when (this.state) {
            1 -> (mediumSize * 0.8f).toInt()
            // The corner radius shrinks from 0.8 to 0.1 of mediumSize. With mediumSize 100 at 150
            // ms this gives 10 + 70 × 0.5 = 45.
            2 -> (mediumSize * 0.1f + mediumSize * 0.7f * (1 - f * 1.0f)).toInt()
            3, 9, 10, 11 -> {
                (mediumSize * 0.1f).toInt() }
            4, 12 -> (mediumSize * 0.1f + mediumSize * 0.7f * f).toInt()
            else -> 0
        }
    }

    private fun getRingWidth(state: Int, stateStartTime: Long): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(state, stateStartTime), this, patchRedirect13, false, 17449)
        if (result.isSupported) {
            return result.result as Int
        }
        val uptimeMillis = SystemClock.uptimeMillis() - stateStartTime
        val f = uptimeMillis.toFloat() / 300
        if (isTapCompleted) return (mediumSize * 0.8f).toInt()
        return when (state) {
            1 -> (mediumSize * 0.8f).toInt()
            // The half-width shrinks from 0.8 to 0.2 of mediumSize over the same 300 ms as the
            // corner radius.
            2 -> (mediumSize * 0.2f + mediumSize * 0.6f * (1 - f * 1.0f)).toInt()
            3, 9, 10, 11 ->
                (mediumSize * 0.2f).toInt()
            4, 12 -> (mediumSize * 0.2f + mediumSize * 0.6f * f).toInt()
            else -> 0
        }
    }

    private fun resolveSize(state: Int): Int {
        // The filled inner circle is drawn only when idle or right after a tap.
        if (state == 1 || isTapCompleted) {
            return (smallSize * 0.8f).toInt()
        } else {
            return 0
        }
    }

    private fun getPreviewSize(state: Int, stateStartTime: Long): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(state, stateStartTime), this, patchRedirect13, false, 17450)
        if (result.isSupported) {
            return result.result as Int
        }
        val uptimeMillis = (SystemClock.uptimeMillis() - stateStartTime).toFloat()
        val f = uptimeMillis / 300
        // Branches mix Int and Float, so the whole result is converted to Int once at the end. The
        // listeners here fire on every frame drawn in those states, not once per state change.
        return when {
            isTapCompleted -> (smallSize * 0.95f).toInt()
            state == 2 -> {
                smallSize + ((largeSize - smallSize) * f).toInt() }
            state == 3 -> {
                onRecordingListener?.invoke()
                val size = smallSize + (largeSize - smallSize)
                onRadiusChangeListener?.invoke(size.toFloat())
                size
            }
            state == 4 -> {
                onStartIdleListener?.invoke()
                smallSize + ((largeSize - smallSize) * (1 - uptimeMillis * 1.0f / 300)).toInt()
            }
            state == 1 -> {
                onIdleListener?.invoke()
                smallSize * 0.95f
            }
            state == 9 -> {
                // Shrinks from largeSize to 7/8 of it over 300 ms. With largeSize 80 at 300 ms
                // this gives 70.
                val size = largeSize - largeSize * 1.0f / 8 * f
                onRadiusChangeListener?.invoke(size)
                size
            }
            state == 10 -> {
                val size = largeSize * 7.0f / 8
                onRadiusChangeListener?.invoke(size)
                size
            }
            state == 11 -> {
                // Grows back from 7/8 to largeSize. The amount added is taken from the truncated
                // 7/8 value.
                val size = largeSize * 7.0f / 8 + (largeSize - (largeSize * 7.0f / 8).toInt()) * f
                onRadiusChangeListener?.invoke(size)
                size
            }
            state == 12 -> {
                onStartIdleListener?.invoke()
                // Eases from 7/8 of largeSize down to the idle ring size of 0.95 × smallSize.
                largeSize * 7.0f / 8 - (largeSize * 7.0f / 8 - smallSize * 0.95f) * f
            }
            else -> 0
        }.toInt()
    }

    private fun resolveRecordState() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect13, false, 17451).isSupported) {
            return
        }
        if (isLongPressPending) {
            removeCallbacks(longPressRunnable)
            isLongPressPending = false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(event), this, patchRedirect13, false, 17452)
        if (result.isSupported) {
            return result.result as Boolean
        }

        if (!canRecord()) {
            return super.onTouchEvent(event)
        }
        // 如果不可以点击
        if (!isEnabled) {
            resolveRecordState()
            // Only ACTION_DOWN reports a disabled touch, so a whole gesture produces one callback.
            if (recordListener != null && event.action == MotionEvent.ACTION_DOWN) {
                recordListener?.onPress()
            }
            return true
        }
        val action = event.action
        // Action 261 is ACTION_POINTER_DOWN for pointer index 1, and 517 is the same for pointer
        // index 2. That is 5 plus the index shifted left by 8, so a second or third finger picks
        // the scale mode.
        if (action == 261) {
            currentScaleMode = 1
        } else if (action == 517) {
            currentScaleMode = 2
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // This is cleared on every event, so the tap-completed sizes only last until the next
        // touch arrives.
        isTapCompleted = false
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownTime = SystemClock.uptimeMillis()
            touchDownX = event.x
            touchDownY = event.y
            touchDownRawX = event.rawX
            touchDownRawY = event.rawY
            // 如果是空闲状态
            if (state == 1) {
                // 延迟 long press
                postDelayed(longPressRunnable, tapThreshold) // 长按触发录制
                isLongPressPending = true
            } else if ((state == 3 || state == 2) && subState == 0) {
                recordListener!!.onStop()
                setState(4)
                invalidate()
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (state == 3 || state == 2) {
                translateX = event.x - touchDownX
                translateY = event.y - touchDownY
                if (subState == 0) {
                    val diffX = event.rawX.toDouble() - touchDownRawX
                    val diffY = event.rawY.toDouble() - touchDownRawY
                    val distance = sqrt(diffX * diffX + diffY * diffY)
                    // Dragging farther than half of defaultSize while unlocked switches to
                    // subState 2. Later moves then zoom instead of re-testing the distance.
                    if (distance > defaultSize / 2 && !isLocked) {
                        setSubState(2)
                    } else if (isLocked) {
                        translateX = 0f
                        translateY = 0f
                        setHasBeenMoveScaled(false)
                        recordListener!!.onRecordCancel()
                    }
                } else if (currentScaleMode == 0 || currentScaleMode == 1) {
                    // The sign is flipped so that dragging upward (negative translateY) zooms in a
                    // positive direction.
                    recordListener!!.onZoom(-translateY)
                }
            }
            invalidate()
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mode == 1000) {
                val touchDuration = SystemClock.uptimeMillis() - touchDownTime
                Logger.i("QuickShootRecordLayout", "ACTION_UP: touchDuration = $touchDuration")

                // 检查是否为点按事件
                if (state < 2 && touchDuration <= tapThreshold) {
                    playPressAnimation()
                    recordListener!!.onRecordEnd()
                    // The pending long press is cancelled before leaving, so a quick tap never
                    // also starts recording.
                    resolveRecordState()
                    setState(4)
                    isTapCompleted = true
                } else {
                    resolveRecordState()
                    recordListener!!.onStop()
                    setState(4)
                }
            } else if (mode == 1001) {
                if (subState == 0) {
                    // In mode 1001, lifting within 350 ms of the down while recording locks it.
                    // Recording goes on with no finger held, and the offsets and zoom are reset.
                    if ((state == 3 || state == 2) && uptimeMillis - touchDownTime < 350) {
                        setHasBeenMoveScaled(false)
                        recordListener!!.onRecordCancel()
                        isLocked = true
                        translateX = 0f
                        translateY = 0f
                        setSubState(0)
                        recordListener!!.onLockChange(true)
                    }
                } else {
                    // The scale is reset only if a move-scale actually happened during the drag.
                    if ((currentScaleMode == 0 || currentScaleMode == 1) && isHasBeenMoveScaled()) {
                        setHasBeenMoveScaled(false)
                        recordListener!!.onRecordCancel()
                    }
                    recordListener!!.onStop()
                    setState(4)
                }
            }
            invalidate()
        }
        // While a scale was recent, events are not fed to the detector. Every event is still
        // consumed.
        if (scaleGestureDetector != null && !isRecentlyScaled()) {
            scaleGestureDetector?.onTouchEvent(event)
        }
        return true
    }

    private fun playPressAnimation() {

        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect13, false, 17453).isSupported) {
            return
        }
        // 按下回弹动画
        this.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
            if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect13, false, 17457).isSupported) {
                return@withEndAction
            }
            this.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start()
        }.start()

        // Color Scheme Icon 动画
        colorSchemeIcon!!.animate().scaleX(1.2f).scaleY(1.2f)
            .setDuration(100).withEndAction {
                if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect13, false, 17458).isSupported) {
                    return@withEndAction
                }
                colorSchemeIcon!!.animate().scaleX(1.0f).scaleY(1.0f)
                    .setDuration(100).start()
            }.start()
    }
}
