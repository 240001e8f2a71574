/*
 * Draws a row of rounded bars that animate their height to follow a sound amplitude. Each bar
 * keeps a fixed outer height of minAmplitude plus maxAmplitude. Its visible height changes only
 * through equal top and bottom padding, so bars grow and shrink about the centre. setAmplitude
 * starts a staggered animation on each bar, and each bar keeps its running animator in its tag so
 * a newer one can cancel and replace it. Becoming visible resets every bar to the minimum height.
 */
package com.edu.android.daliketang.exam.widget

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.edu.android.daliketang.exam.R

/**
 * 声音波纹
 */
class VoiceWaveView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Pixel values used until init overrides them with theme attributes or dimension resources;
     * styled values win.
     */
    private var maxAmplitude: Int = 24 //圆角矩形最大值
    private var minAmplitude: Int = 4 //圆角矩形最小值
    private var columnMargin: Int = minAmplitude  // 波纹间隔
    private var direction: Int = 0  // 波纹方向 左到右 或者右到左
    /**
     * Default bar count. Init reads the column attribute into a local copy, so this field itself
     * never changes.
     */
    private val columnCount: Int = 6
    private var centerY = 0f
    /**
     * Posts the staggered per-bar animation starts on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    init {
        var columnCount = columnCount
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.VoiceWaveView, 0, 0)
        try {
            columnCount = typedArray.getInt(R.styleable.VoiceWaveView_column, columnCount)
            minAmplitude = typedArray.getDimensionPixelOffset(R.styleable.VoiceWaveView_column_min_amplitude, resources.getDimensionPixelOffset(R.dimen.speech_voice_wave_min_height))
            maxAmplitude = typedArray.getDimensionPixelOffset(R.styleable.VoiceWaveView_column_max_amplitude, resources.getDimensionPixelOffset(R.dimen.speech_voice_wave_max_height))
            columnMargin = typedArray.getDimensionPixelOffset(R.styleable.VoiceWaveView_column_margin, resources.getDimensionPixelOffset(R.dimen.speech_voice_wave_margin))
            direction = typedArray.getInt(R.styleable.VoiceWaveView_column_direction, DIRECTION_START)
        } finally {
            typedArray.recycle()
        }
        orientation = HORIZONTAL
        gravity = (Gravity.CENTER)
        setWaveView(columnCount)
    }

    /**
     * Each bar is columnMargin wide and minAmplitude + maxAmplitude tall. It starts with
     * maxAmplitude / 2 padding on top and bottom, so with 4 and 24 a bar is 28 tall with 4 px of
     * visible content. Every bar but the last also gets a right margin of columnMargin.
     */
    private fun setWaveView(columnCount: Int) {
        var lp: LayoutParams
        var v: ImageView
        val margin = columnMargin
        for (i in 0 until columnCount) {
            v = ImageView(context)
            v.setImageResource(R.drawable.exam_speech_voice_wave_corner)

            v.scaleType = (ImageView.ScaleType.FIT_XY)
            v.setPadding(0, maxAmplitude / 2, 0, maxAmplitude / 2)
            lp = LayoutParams(
                    margin, minAmplitude + maxAmplitude
            )
            lp.gravity = (Gravity.CENTER_VERTICAL)
            if (i != columnCount - 1) {
                lp.rightMargin = (columnMargin)
            }
            v.layoutParams = (lp)
            addView(v)
        }
    }

    /**
     * Animates the bar from its current content height to the target over the given duration, with
     * a symmetric ease curve.
     */
    private fun animateColumn(column: View, amplitude: Float, duration: Long) {
        if (centerY == 0f) {
            centerY = column.y + column.height / 2
        }
        val anim = ValueAnimator.ofFloat(getColumnContentHeight(column).toFloat(), amplitude)
        anim.duration = duration
        anim.interpolator = PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f)
        anim.addUpdateListener { animation ->
            val currentHeight = animation.animatedValue as Float
            // only the animator currently attached to the column may update it
            val previousAnimation = column.tag as? ValueAnimator
            // The tag holds the newest animator for this bar. An older animator that still ticks
            // after being replaced sees a different object here and stops touching the padding.
            if (previousAnimation.hashCode() != animation.hashCode()) {
                return@addUpdateListener
            }
            if (animation.isRunning) {
                // Skips setPadding when the rounded height has not changed, which avoids needless
                // layout requests.
                if (getColumnContentHeight(column) != currentHeight.toInt()) {
                    setColumnPadding(column, currentHeight.toInt())
                }
            }
        }
        // Must be stored before start(), so that the first update already finds this animator in
        // the tag.
        column.tag = anim
        anim.start()
    }

    /**
     * The target content height is maxAmplitude * amplitude + minAmplitude. For example, with 24
     * and 4 an amplitude of 0.5 gives 16, and 1 fills the full 28-pixel bar. Bar i starts i * 100
     * ms after the call, counted from the left for DIRECTION_START and from the right otherwise.
     */
    fun setAmplitude(amplitude: Float) {
        val anim = maxAmplitude * amplitude + minAmplitude
        val count = childCount
        var k: Long = 0
        for (i in 0 until count) {
            val columnIndex: Int
            columnIndex = if (direction == DIRECTION_START) {
                i
            } else {
                childCount - 1 - i
            }
            val column: View = getChildAt(columnIndex)

            postAnimateColumn(column, anim, k)
            k += 100
        }
    }

    /**
     * The cancel and restart run when the delayed task fires, not when it is posted, so a fast
     * series of calls ends with the newest target for each bar.
     */
    private fun postAnimateColumn(column: View, amplitude: Float, offset: Long) {
        handler.postDelayed(object : Runnable {
            override fun run() {
                val previousAnimation = column.tag as? ValueAnimator
                if (previousAnimation != null) {
                    // cancel the running animation of this column
                    previousAnimation.cancel()
                }
                animateColumn(column, amplitude, 200)
            }
        }, offset)
    }

    /**
     * This also fires when an ancestor's visibility changes, so the bars reset whenever the row
     * comes back into view.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            animateAllColumns()
        }
    }

    /**
     * Despite its name, this starts no animation; it only snaps every bar to minAmplitude by
     * padding.
     */
    private fun animateAllColumns() {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            setColumnPadding(child, minAmplitude)
        }
    }

    /**
     * Splits the unused height evenly between top and bottom. For example, with 24 and 4 a height
     * of 16 gives (28 - 16) / 2 = 6 px on each side, and integer division drops an odd pixel.
     */
    private fun setColumnPadding(column: View, amplitude: Int) {
        val amplitudePadding = (maxAmplitude + minAmplitude - amplitude) / 2
        column.setPadding(0, amplitudePadding, 0, amplitudePadding)
    }

    /**
     * Visible bar height, meaning the outer height minus the vertical padding. It reads 0 before
     * the first layout.
     */
    private fun getColumnContentHeight(column: View): Int {
        return column.height - column.paddingTop - column.paddingBottom
    }

    companion object {
        private val DIRECTION_START = 0
        private val DIRECTION_END = 1
    }
}
