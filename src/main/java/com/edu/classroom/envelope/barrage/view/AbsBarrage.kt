/*
 * Base class for one barrage item that draws a single bitmap inside a padded rectangle and runs
 * lifecycle hooks as its state moves forward. Setting state calls onStateChanged, which rejects
 * backward moves and then calls the hook for the new state: onAdded, prepare, onVisible or
 * onHidden. prepare sizes bounds from the subclass's getBitmap, and draw paints that bitmap only
 * while the state is VISIBLE. When a touch gesture ends with ACTION_UP, the listener receives a
 * click.
 */
package com.edu.classroom.envelope.barrage.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.AsyncTask
import android.view.MotionEvent
import androidx.annotation.MainThread
import com.edu.classroom.envelope.barrage.bitmap.BitmapPool
import com.edu.classroom.envelope.barrage.bitmap.SharedBitmapPool
import java.util.concurrent.Executor
import kotlin.LazyThreadSafetyMode

/**
 * 仅提供生命周期管理以及其他必要
 * 不对任何逻辑做强制要求
 *
 */
abstract class AbsBarrage(private val speed: Float, val config: Config) {

    /**
     * 状态只能按 [State] 的顺序向后切换，切换时触发对应的生命周期回调
     */
    @Volatile
    var state = State.CREATED
        set(value) {
            // The old value is saved before the write so onStateChanged can compare it with the
            // new one, and the field already holds the new value when the hook runs.
            val prev = field
            field = value
            onStateChanged(prev, value)
        }

    interface BarrageListener {
        fun onClick(barrage: AbsBarrage)
    }

    /**
     * alpha is copied into paint, and setSize adds each padding on both sides of the bitmap; draw
     * uses the same padding to offset where the bitmap is placed.
     */
    data class Config(val alpha: Int = 255,
                      val paddingHorizontal: Int = 0,
                      val paddingVertical: Int = 0,
                      val bitmapProvider: BitmapPool = SharedBitmapPool,
                      val workingExecutor: Executor = AsyncTask.THREAD_POOL_EXECUTOR)

    private var index: Int = -1

    private var listener: BarrageListener? = null

    val isEnabled: Boolean
        get() = enabled

    private var enabled = false

    /**
     * left and top give the item's position, and setSize derives right and bottom from them plus
     * the padded bitmap size.
     */
    @JvmField
    val bounds = RectF(0f, 0f, 0f, 0f)

    open var offsetX: Float = 0f

    open var offsetY: Float = 0f

    open var ready = false

    @Suppress("MemberVisibilityCanBePrivate")
    val paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            style = Paint.Style.FILL
            isDither = true
            isAntiAlias = true
            this.alpha = config.alpha
        }
    }

    // region configs

    abstract fun getBitmap(): Bitmap?

    // endregion

    // region plugins

    @MainThread
    open fun prepare() {
        // A null bitmap leaves bounds unchanged, but ready is still set to true.
        val bitmap = getBitmap()
        if (bitmap != null) {
            setSize(bitmap.width.toFloat(),
                    bitmap.height.toFloat())
        }
        ready = true
    }

    abstract fun onUpdate(progress: Float, frame: Int)

    @MainThread
    open fun onAdded() {}

    @MainThread
    open fun onVisible() {}

    @MainThread
    open fun onHidden() {}

    @MainThread
    open fun draw(canvas: Canvas) {
        val bitmap = getBitmap()
        if (bitmap == null) {
            return
        }

        // Items that are ADDED, PREPARING or HIDDEN are not drawn, and neither is a bitmap that
        // has already been recycled.
        if (state == State.VISIBLE) {
            if (bitmap.isRecycled) {
                return
            }
            canvas.drawBitmap(bitmap, bounds.left + config.paddingHorizontal,
                    bounds.top + config.paddingVertical, paint)
        }
    }

    @MainThread
    open fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                true
            }
            MotionEvent.ACTION_UP -> {
                listener?.onClick(this)
                true
            }
            else -> {
                false
            }
        }
    }

    // endregion

    enum class State {
        CREATED, ADDED, PREPARING, VISIBLE, HIDDEN
    }

    @MainThread
    open fun setSize(width: Float, height: Float) {
        // For example, left 20, width 100 and paddingHorizontal 5 give right 130, and draw places
        // the bitmap at x 25.
        bounds.right = bounds.left + width + config.paddingHorizontal * 2
        bounds.bottom = bounds.top + height + config.paddingVertical * 2
    }

    // -- private --
    private fun onStateChanged(prev: State, target: State) {
        // States are compared by enum order, so moving from VISIBLE to ADDED throws. Skipping
        // states, such as going from ADDED straight to VISIBLE, is accepted and runs only
        // onVisible, not prepare.
        if (prev == target) return
        if (prev > target) {
            throw IllegalStateException("Wrong state! Prev: $prev, Target: $target")
        }
        when (target) {
            State.CREATED -> {
                throw IllegalStateException("Shouldn't set state to CREATED.")
            }
            State.ADDED -> {
                onAdded()
            }
            State.PREPARING -> {
                prepare()
            }
            State.VISIBLE -> {
                onVisible()
            }
            State.HIDDEN -> {
                onHidden()
            }
            else -> {
            }
        }
    }
}
