/*
 * Draws a row of rounded bars whose heights follow a volume level. The constructor reads the
 * count, color, sizes and direction from styled attributes and adds the bars. setVolumeLevel posts
 * one delayed task per bar on a main-thread Handler, and each task starts a 200 ms height
 * animation that is kept in the bar's tag. A newer animation cancels the one in the tag, and
 * cancelAnimations drops both pending tasks and running animators. setDelayArr only affects later
 * setVolumeLevel calls.
 */
package com.edu.classroom.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.edu.android.daliketang.R

class VoiceWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var measuredWidthSpec: Int = 0
    private var measuredHeightSpec: Int = 0
    private var layoutLeft: Int = 0
    private var layoutTop: Int = 0
    private var layoutRight: Int = 0
    private var layoutBottom: Int = 0

    private val defaultColumnCount: Int = 6
    private val handler = Handler(Looper.getMainLooper())
    private var maxAmplitude = 24
    private var minAmplitude = 4
    private var columnMargin = minAmplitude
    private var columnColor = Color.WHITE
    private var columnBackground = 0
    private var direction = defaultDirection
    private var delayArr: Array<Long>? = null

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.VoiceWaveView,
            0, 0
        )
        var columnCount = defaultColumnCount
        try {
            columnCount = typedArray.getInt(R.styleable.VoiceWaveView_column, defaultColumnCount)
            minAmplitude = typedArray.getDimensionPixelOffset(
                R.styleable.VoiceWaveView_column_min_amplitude,
                resources.getDimensionPixelOffset(R.dimen.speech_voice_wave_min_height)
            )
            columnColor = typedArray.getColor(R.styleable.VoiceWaveView_column_color, Color.WHITE)
            maxAmplitude = typedArray.getDimensionPixelOffset(
                R.styleable.VoiceWaveView_column_max_amplitude,
                resources.getDimensionPixelOffset(R.dimen.speech_voice_wave_max_height)
            )
            columnMargin = typedArray.getDimensionPixelOffset(
                R.styleable.VoiceWaveView_column_margin,
                resources.getDimensionPixelOffset(R.dimen.speech_voice_wave_margin)
            )
            columnBackground = typedArray.getResourceId(
                R.styleable.VoiceWaveView_column_background,
                R.drawable.bg_speech_voice_wave_corner
            )
            direction = typedArray.getInt(R.styleable.VoiceWaveView_column_direction, defaultDirection)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setWaveView(columnCount)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidthSpec = widthMeasureSpec
        measuredHeightSpec = heightMeasureSpec
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutLeft = left
        layoutTop = top
        layoutRight = right
        layoutBottom = bottom
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun requestLayout() {
        // Invalidating here as well makes each height change requested by an animation redraw the
        // row.
        super.requestLayout()
        invalidate()
    }

    private fun setWaveView(columnCount: Int) {
        // Each bar starts as a square with columnMargin pixels on each side, and its height
        // changes only through animation.
        val waveHeight: Int = columnMargin
        for (i in 0 until columnCount) {
            val child = View(context)
            // mutate gives each bar its own drawable state, so the color filter does not tint
            // other users of the same resource.
            val drawable = resources.getDrawable(R.drawable.bg_speech_voice_wave_corner).mutate()
            drawable.setColorFilter(columnColor, PorterDuff.Mode.SRC_ATOP)
            child.background = drawable
            val layoutParams = LayoutParams(columnMargin, waveHeight)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            // Margins sit only between bars, so six bars of 4 px take 6*4 + 5*4 = 44 px.
            if (i != columnCount - 1) {
                layoutParams.rightMargin = columnMargin
            }
            child.layoutParams = layoutParams
            addView(child)
        }
    }

    private fun animateColumn(c: View, toAmplitude: Float, duration: Long) {
        // Starts from the bar's current height, so a level that arrives mid-animation continues
        // from where the canceled animation stopped.
        val anim = ValueAnimator.ofFloat(c.height.toFloat(), toAmplitude)
        anim.duration = duration
        anim.interpolator =
            PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f)
        anim.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            // Only the animator currently stored in the tag may update the column.
            if (((c.tag as? ValueAnimator)?.hashCode() ?: 0) != animation.hashCode()) {
                return@addUpdateListener
            }
            // Skips layout work when the rounded value already equals the current height.
            if (animation.isRunning && c.height != animatedValue.toInt()) {
                c.layoutParams.apply {
                    this.height = animatedValue.toInt()
                }
                requestLayout()
            }
        }
        // Storing the animator in the tag makes it the only one allowed to update this bar, and
        // lets the next task or cancelAnimations cancel it.
        c.tag = anim
        anim.start()
    }

    fun setVolumeLevel(level: Float) {
        // The level is not clamped: with 4 and 24 px, a level of 0.5 gives 16 px and a level of
        // 1.0 gives 28 px.
        val amplitude = minAmplitude + maxAmplitude * level
        val childCount = childCount
        for (i in 0 until childCount) {
            // Direction 0 walks the bars from first to last, while any other value walks from last
            // to first, so the last bar gets the first delay.
            val child: View = when (direction) {
                defaultDirection -> getChildAt(i)
                else -> getChildAt(childCount - 1 - i)
            }
            // The delay comes from delayArr at the walk index, or else 100 ms per step, giving 0,
            // 100, ... 500 ms for six bars.
            scheduleColumnAnimation(child, amplitude, delayArr?.getOrNull(i) ?: 100 * i.toLong())
        }
    }

    /**
     * Start delays of the bars, one a bar in their order (the group chat's speech panel staggers its waves so); bars
     * past its end keep the 100 ms step.
     */
    fun setDelayArr(delays: Array<Long>) {
        delayArr = delays
    }

    /** The volume as a percentage (0 to 100). */
    fun updateEnergy(energy: Int) = setVolumeLevel(energy / 100f)

    fun cancelAnimations() {
        // Removes every pending delayed task before canceling, so no queued task can start a new
        // animation afterward.
        handler.removeCallbacksAndMessages(null)
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            (childAt.tag as? ValueAnimator)?.cancel()
        }
    }

    private fun scheduleColumnAnimation(c: View, toAmplitude: Float, duration: Long) {
        // The third argument is the wait before the bar moves; the cancel and the new 200 ms
        // animation both run on the main thread.
        handler.postDelayed({
            (c.tag as? ValueAnimator)?.cancel()
            animateColumn(c, toAmplitude, 200L)
        }, duration)
    }

    companion object {
        private val defaultDirection: Int = 0
        private val defaultCount: Int = 1
    }
}
