/*
 * A custom view that draws a pill-shaped bar: a full track in the primary colour, a progress
 * segment in the secondary colour with a slanted right edge, and a white slanted gap after it.
 * animateProgress eases currentProgress from lastProgress toward a target over 200 ms and
 * invalidates on each frame, so onDraw redraws from currentProgress. When an animation starts, the
 * listener gets the direction of change and an offset from the right edge, computed by
 * progressToPosition. The animator callbacks and animateProgress share currentProgress,
 * lastProgress and progressAnimator.
 */
package com.edu.classroom.pk.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import com.edu.android.daliketang.R
import com.edu.classroom.pk.core.PkLogger

class PKProgressBar(context: Context, attributeSet: AttributeSet?, i: Int) : View(context, attributeSet, i) {

    /**
     * Gets true when the bar grows, plus a pixel offset; while it is null, nothing is reported.
     */
    private var progressChangedListener: ((isIn: Boolean, offset: Int) -> Unit)? = null
    /**
     * The base gap width in pixels; onDraw adds the tilt width to it, and progressToPosition
     * subtracts the same total from the usable width.
     */
    private val gapWidth = 3f
    /**
     * These paths are reset and rebuilt on every draw.
     */
    private val outlinePath = Path()
    private val progressPath = Path()
    private val tiltPath = Path()
    private val primaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val secondaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Progress runs 0..100; lastProgress changes when an animation ends, and when a new animation
     * interrupts a running one it takes the progress drawn at that moment.
     */
    private var currentProgress = 50
    private var lastProgress = 50
    /**
     * Holds the latest animator so that the next call can cancel it while it runs.
     */
    private var progressAnimator: ValueAnimator? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        primaryPaint.let {
            it.color = context.resources.getColor(R.color.primary_color_c0)
            it.style = Paint.Style.FILL_AND_STROKE
        }
        secondaryPaint.let {
            it.color = context.resources.getColor(R.color.classroom_classroom_primary_color_c1)
            it.style = Paint.Style.FILL_AND_STROKE
        }
        whitePaint.let {
            it.color = Color.WHITE
            it.style = Paint.Style.FILL_AND_STROKE
        }
    }

    fun animateProgress(progress: Int) {
        // Targets outside 0..100 are ignored; 0 and 100 themselves are accepted.
        if (progress > 100) {
            return
        }
        if (progress < 0) {
            return
        }
        // cancel() also fires the old onAnimationEnd, which sets lastProgress to the old target.
        // The assignment after cancel() must follow it, so the new animation starts from the value
        // actually drawn.
        progressAnimator?.let {
            if (it.isRunning) {
                it.cancel()
                lastProgress = currentProgress
            }
        }
        // For example, with lastProgress 50 and a target of 80, delta is 30, and halfway through
        // currentProgress is 65.
        val delta = progress - lastProgress
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        progressAnimator = valueAnimator
        valueAnimator.duration = 200

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This easing curve is used only on Lollipop and above; older versions keep the
            // default interpolator.
            val pathInterpolator = PathInterpolator(0.39f, 0.575f, 0.565f, 1f);
            valueAnimator.interpolator = pathInterpolator
        }

        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val animatorValue = valueAnimator.animatedValue as Float
                // toInt truncates toward zero: 50 + (-30 × 0.51) = 34.7 gives 34.
                currentProgress = (lastProgress + (delta * animatorValue)).toInt()
                invalidate()
            }
        })
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                // Storing the target here makes the next call measure its delta from where this
                // animation finished.
                lastProgress = progress
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // When delta is zero, nothing is reported. When the bar shrinks, the base gap
                // width is also subtracted from the offset.
                if (delta > 0) {
                    progressChangedListener?.invoke(
                            true,
                            measuredWidth - progressToPosition(progress)
                    )
                } else if (delta < 0) {
                    progressChangedListener?.invoke(
                        false,
                        measuredWidth - progressToPosition(progress) - gapWidth.toInt()
                    )
                }

            }

        })

        valueAnimator.start()

    }

    // Maps a progress value (0..100) to the x position of the progress edge.
    fun progressToPosition(progress: Int): Int {
        // measuredHeight*2/2 is integer arithmetic and equals the height. With width 300 and
        // height 20, the usable width is 300-8-8-3-20 = 261. At 50, the location is 10+8+130.5,
        // truncated to 148.
        val wholeProgressWidth =
            measuredWidth - measuredHeight * 0.4 - measuredHeight * 0.4 - gapWidth - measuredHeight * 2 / 2
        val location =
            (measuredHeight.toFloat() / 2 + measuredHeight.toFloat() * 0.4f) + wholeProgressWidth * (progress / 100f)
        return location.toInt()
    }

    fun setProgressChangedListener(progressChanged: (isIn: Boolean, offset: Int) -> Unit) {
        progressChangedListener = progressChanged
    }

    /**
     * Layers are drawn in order: the track, then the progress, then the white gap on top.
     */
    public override fun onDraw(canvas: Canvas?) {
        val floatMeasuredWidth = measuredWidth.toFloat()
        val floatMeasuredHeight = measuredHeight.toFloat()

        val radius = floatMeasuredHeight / 2

        outlinePath.reset()
        // The two end circles joined by the rectangle form the pill outline.
        outlinePath.addCircle(radius, radius, radius, Path.Direction.CW)
        outlinePath.addCircle(floatMeasuredWidth - radius, radius, radius, Path.Direction.CW)

        outlinePath.moveTo(radius, 0f)
        outlinePath.lineTo((floatMeasuredWidth - radius), 0f)
        outlinePath.lineTo((floatMeasuredWidth - radius), floatMeasuredHeight)
        outlinePath.lineTo(radius, floatMeasuredHeight)
        outlinePath.close()
        // With a null canvas, nothing is drawn.
        canvas?.drawPath(outlinePath, primaryPaint)

        // The progress top edge reaches tiltWidth further than its bottom edge, which gives the
        // slant.
        val tiltWidth = floatMeasuredHeight * 0.4f
        // This local shadows the field and includes the tilt width.
        val gapWidth = this.gapWidth + tiltWidth
        // At width 300 and height 20, 50% gives (300-8-11-20)×0.5 = 130.5.
        val progressWidth = (floatMeasuredWidth - tiltWidth - gapWidth - radius * 2) * (currentProgress / 100f)

        // This logs on every draw, so it also logs on every animation frame.
        PkLogger.i(
            "floatMeasuredWidth : $floatMeasuredWidth " +
                    "floatMeasuredHeight : $floatMeasuredHeight " +
                    "radius : $radius " +
                    "tiltWidth :  $tiltWidth " +
                    "gapWidth : $gapWidth " +
                    "progressWidth : $progressWidth"
        )

        progressPath.reset()
        // The left circle in the secondary colour covers the track's left cap.
        progressPath.addCircle(radius, radius, radius, Path.Direction.CW)
        progressPath.moveTo(radius, 0f)
        progressPath.lineTo(radius + tiltWidth + progressWidth, 0f)
        progressPath.lineTo(radius + progressWidth, floatMeasuredHeight)
        progressPath.lineTo(radius, floatMeasuredHeight)
        progressPath.close()
        canvas?.drawPath(progressPath, secondaryPaint)

        tiltPath.reset()
        // This parallelogram starts at the progress tip, is the widened gap wide, and has the same
        // slope as the progress edge.
        tiltPath.moveTo(radius + tiltWidth + progressWidth, 0f)
        tiltPath.lineTo(radius + tiltWidth + progressWidth + gapWidth, 0f)
        tiltPath.lineTo(radius + tiltWidth + progressWidth + gapWidth - tiltWidth, floatMeasuredHeight)
        tiltPath.lineTo(radius + tiltWidth + progressWidth - tiltWidth, floatMeasuredHeight)
        tiltPath.close()
        canvas?.drawPath(tiltPath, whitePaint)
    }

}
