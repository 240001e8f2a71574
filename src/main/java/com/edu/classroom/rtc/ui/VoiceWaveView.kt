/*
 * Draws a row of rounded bars that rise and fall in a staggered wave to show a voice level. The
 * init block reads bar count, sizes, spacing and direction from XML attributes and builds the
 * bars. setAmplitude posts one delayed runnable per bar on a main-thread handler, and each
 * runnable starts a short height animation whose animator is kept in the bar's tag.
 * cancelAnimations clears both the pending runnables and those animators. Each method first asks
 * PatchProxy whether a patch redirect handles the call; if so it dispatches there and returns
 * without running its own body.
 */
package com.edu.classroom.rtc.ui

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VoiceWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Bound to the main looper so the delayed runnables and the animators they start run on the UI
     * thread; being private, removing all its callbacks touches no other poster.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var columnCount = defaultColumnCount
    private var minAmplitude = 4
    private var maxAmplitude = 24
    private var columnMargin = minAmplitude
    /**
     * 0 means not yet measured; animateColumn fills it from the first bar it animates, then reuses
     * it for every bar, since all bars share one vertically centred row.
     */
    private var centerY = 0f

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        private var defaultColumnCount: Int = 6
        private var defaultDirection: Int = 0
    }
    private var direction = defaultDirection

    /**
     * Attributes must be read before setWaveView, which builds the bars from columnCount and
     * columnMargin; each size falls back to a dimension resource, and recycle sits in finally so
     * the TypedArray is released even if a read throws.
     */
    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.VoiceWaveView, 0, 0)
        try {
            columnCount = typedArray.getInt(R.styleable.VoiceWaveView_column, defaultColumnCount)
            minAmplitude = typedArray.getDimensionPixelOffset(R.styleable.VoiceWaveView_column_min_amplitude, resources.getDimensionPixelOffset(R.dimen.speech_voice_wave_min_height))
            maxAmplitude = typedArray.getDimensionPixelOffset(R.styleable.VoiceWaveView_column_max_amplitude, resources.getDimensionPixelOffset(R.dimen.speech_voice_wave_max_height))
            columnMargin = typedArray.getDimensionPixelOffset(R.styleable.VoiceWaveView_column_margin, resources.getDimensionPixelOffset(R.dimen.speech_voice_wave_margin))
            direction = typedArray.getInt(R.styleable.VoiceWaveView_column_direction, defaultDirection)
        } finally {
            typedArray.recycle()
        }
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        setWaveView(columnCount)
    }

    private fun setWaveView(columnCount: Int) {
        if (PatchProxy.isSupport(arrayOf<Any>(columnCount), this, patchRedirect, false, 16354, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(columnCount), this, patchRedirect, false, 16354, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        val width = columnMargin
        val height = columnMargin
        for (i in 0 until columnCount) {
            val view = View(context)
            view.background = resources.getDrawable(R.drawable.bg_speech_voice_wave_corner)
            val layoutParams = LinearLayout.LayoutParams(width,
                    height)
            // 此函数设置的是 child 内容相对于整个 parent的位置
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            // The last bar gets no right margin, so the row has no trailing gap: with 6 bars and
            // margin m the row is 6m of bars plus 5m of gaps, 11m wide.
            if (i != columnCount - 1) {
                layoutParams.rightMargin = columnMargin
            }
            view.layoutParams = layoutParams
            addView(view)
        }
    }

    /**
     * Animates one bar from its current laid-out height to the target, keeping it centred on
     * centerY; the animator is stored in the tag just before starting, which is how the listener
     * and later calls recognise the bar's current owner.
     */
    private fun animateColumn(column: View, height: Float, duration: Long) {
        if (PatchProxy.isSupport(arrayOf(column, height, duration), this, patchRedirect, false, 16355, arrayOf<Class<*>?>(View::class.java, Float::class.javaPrimitiveType, Long::class.javaPrimitiveType), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(column, height, duration), this, patchRedirect, false, 16355, arrayOf<Class<*>?>(View::class.java, Float::class.javaPrimitiveType, Long::class.javaPrimitiveType), Void.TYPE)
            return
        }

        //获取y轴的起始值
        if (centerY == 0f) {
            centerY = (column.y + column.height / 2).toFloat()
        }
        val valueAnimator = ValueAnimator.ofFloat(column.height.toFloat(), height)
        valueAnimator.duration = duration
        valueAnimator.interpolator = PathInterpolatorCompat.create(.48f, .04f, .52f, .96f)
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (PatchProxy.isSupport(arrayOf(animation), this, patchRedirect, false, 16365, arrayOf<Class<*>>(ValueAnimator::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(animation), this, patchRedirect, false, 16365, arrayOf<Class<*>>(ValueAnimator::class.java), Void.TYPE)
                    return
                }
                val value = animation.animatedValue as Float
                // A missing tag maps to hash 0, so an animator whose bar has since been handed
                // another animator stops resizing it.
                if ((column.tag as? ValueAnimator)?.hashCode() ?: 0 != animation.hashCode()) {
                    // 只允许当前绑定在该View上的动画更新它
                    return
                }
                // Skipping updates that leave the integer height unchanged avoids needless layout
                // passes; y is then set so the bar grows equally up and down, e.g. centerY 30 and
                // height 16 puts its top at 22.
                if (animation.isRunning && column.height != value.toInt()) {
                    column.layoutParams.height = value.toInt()
                    column.y = centerY - value.toInt() / 2
                    requestLayout()
                }
            }
        })
        column.tag = valueAnimator
        valueAnimator.start()
    }

    fun setAmplitude(amplitude: Float) {
        if (PatchProxy.isSupport(arrayOf<Any>(amplitude), this, patchRedirect, false, 16356, arrayOf<Class<*>?>(Float::class.javaPrimitiveType), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(amplitude), this, patchRedirect, false, 16356, arrayOf<Class<*>?>(Float::class.javaPrimitiveType), Void.TYPE)
            return
        }
        // With minAmplitude 4 and maxAmplitude 24, amplitude 0 gives 4, 0.5 gives 16 and 1 gives
        // 28, so the tallest bar is maxAmplitude plus minAmplitude.
        val height = amplitude * maxAmplitude + minAmplitude
        for (i in 0 until childCount) {
            // Any direction other than defaultDirection walks the children from the last, so the
            // wave starts at the opposite end.
            val column = if (direction == defaultDirection) {
                getChildAt(i)
            } else {
                getChildAt(childCount - 1 - i)
            }
            // Staggers bars 100 ms apart: with 6 bars the last starts 500 ms after the first,
            // giving the travelling wave.
            val delay = i * 100L
            scheduleAnimation(column, height, delay)
        }
    }

    /**
     * Removes runnables already posted, so they start no new animators, and cancels animators
     * stored in tags.
     */
    fun cancelAnimations() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 16357, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 16357, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        handler.removeCallbacksAndMessages(null)
        for (i in 0 until childCount) {
            getChildAt(i).let {
                (it.tag as? ValueAnimator)?.cancel()
            }
        }
    }

    /**
     * Each runnable cancels whatever animator the bar's tag holds before starting a new 200 ms
     * animation, so overlapping setAmplitude calls replace a bar's animation instead of stacking.
     */
    private fun scheduleAnimation(column: View, height: Float, delay: Long) {
        if (PatchProxy.isSupport(arrayOf(column, height, delay), this, patchRedirect, false, 16358, arrayOf<Class<*>?>(View::class.java, Float::class.javaPrimitiveType, Long::class.javaPrimitiveType), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(column, height, delay), this, patchRedirect, false, 16358, arrayOf<Class<*>?>(View::class.java, Float::class.javaPrimitiveType, Long::class.javaPrimitiveType), Void.TYPE)
            return
        }
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 16366, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 16366, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                (column.tag as? ValueAnimator)?.cancel()
                animateColumn(column, height, 200L)
            }
        }, delay)
    }
}
