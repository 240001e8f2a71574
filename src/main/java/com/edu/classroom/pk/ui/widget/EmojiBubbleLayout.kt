/*
 * Spawns small emoji images that fly along a curve for 400 ms while fading, and removes each one
 * when its animation ends or is cancelled. addEmoji returns false when the layout is not visible
 * or the type is outside 0..3. Otherwise it adds an ImageView, records a new id in bubbleIds and
 * starts the fly animator with a RemoveListener. The size captured in onMeasure bounds the default
 * path and the horizontal mirroring done in PathUpdateListener. clearBubbles hides the layout and
 * drops every bubble view.
 */
package com.edu.classroom.pk.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.edu.android.daliketang.R
import com.edu.classroom.pk.ui.utils.BezierEvaluator
import kotlin.math.abs
import kotlin.math.pow
import kotlin.random.Random

/**
 * emoji view container
 */
class EmojiBubbleLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : RelativeLayout(
    context, attributeSet) {

    /**
     * Size from the last measure pass; this is 0 until the layout has been measured.
     */
    private var measuredWidth = 0
    private var measuredHeight = 0

    /**
     * Incremented once per added bubble; bubbleIds holds the ids of bubbles still animating, and
     * RemoveListener removes each id.
     */
    private var bubbleCounter = 0L
    private val bubbleIds = mutableListOf<Long>()
    private var lastType = -1

    private val emojiDrawables = arrayOf(
        resources.getDrawable(R.drawable.pk_hot_small_emoji0),
        resources.getDrawable(R.drawable.pk_hot_small_emoji1),
        resources.getDrawable(R.drawable.pk_hot_small_emoji2),
        resources.getDrawable(R.drawable.pk_hot_small_emoji3)
    )

    /**
     * Every bubble uses the first drawable's intrinsic size.
     */
    private var emojiHeight = emojiDrawables[0].intrinsicHeight
    private var emojiWidth = emojiDrawables[0].intrinsicWidth
    /**
     * One LayoutParams instance is shared by every bubble view.
     */
    private var emojiLayoutParams = LayoutParams(emojiWidth, emojiHeight)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = getMeasuredWidth()
        measuredHeight = getMeasuredHeight()
    }

    /**
     * @param type 类型
     * @param startPoint 开始点
     * @param endPoint 结束
     *
     */
    fun addEmoji(type: Int, startPoint: PointF, endPoint: PointF): Boolean {
        //不可见时
        if (this.visibility != VISIBLE) {
            return false
        }
        //已经有几个在显示时不能变化类型
        if (lastType != -1 && lastType != type && bubbleIds?.isNullOrEmpty() == false) {
            return false
        }

        val bubbleView = ImageView(context).apply {

            if (type < 0 || type > 3) {
                // This return leaves addEmoji itself, so the ImageView is never added.
                return false
            }
            setImageDrawable(emojiDrawables[type])
            layoutParams = this@EmojiBubbleLayout.emojiLayoutParams

        }
        addView(bubbleView)
        bubbleCounter++
        bubbleIds?.add(bubbleCounter)


        createFlyAnimator(bubbleView, startPoint, endPoint).apply {
            // The listener captures the counter value now, which matches the id just added.
            addListener(RemoveListener(bubbleCounter, bubbleView))
            start()
        }

        return true
    }

    private fun createFlyAnimator(target: View, startPoint: PointF?, endPoint: PointF?) =
        createPathAnimator(target, startPoint, endPoint).let { pathAnimator ->
            AnimatorSet().apply {
                play(pathAnimator)
                interpolator = LinearInterpolator()
                setTarget(target)
            }
        }

    private fun createPathAnimator(target: View, startPoint: PointF?, endPoint: PointF?): ValueAnimator {
        // These defaults apply only when a point is null. The start is the top middle and the end
        // is a random x at the bottom. Example: width 300 and emoji 60 give start x 120 and end x
        // in 0..239; coerceAtLeast(1) keeps the Random.nextInt bound positive.
        val width = (abs(measuredWidth - emojiWidth) / 2).coerceAtLeast(1).toFloat()
        val start = PointF(width, 0f)
        val end = PointF(
            Random.nextInt(abs(measuredWidth - emojiWidth).coerceAtLeast(1)).toFloat(),
            abs(measuredHeight - emojiHeight).coerceAtLeast(1).toFloat()
        )
        return ValueAnimator.ofObject(BezierEvaluator(startPoint ?: start, endPoint ?: end), startPoint, endPoint).apply {
            addUpdateListener(PathUpdateListener(target))
            duration = 400
            setTarget(target)
            interpolator = LinearInterpolator()
        }
    }


    inner class PathUpdateListener(private val targetView: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {

            val pathPoint = valueAnimator.animatedValue as PointF
            // When the bubble's centre passes the right edge, x is mirrored back. Example: width
            // 300, emoji 60 and path x 290 give 600 - 120 - 290 = 190; abs keeps x non-negative.
            if (pathPoint.x + emojiWidth / 2 > measuredWidth) {
                targetView.x = measuredWidth * 2f - emojiWidth * 2f - pathPoint.x
                targetView.x = abs(targetView.x)
            } else {
                targetView.x = pathPoint.x
            }

            targetView.y = pathPoint.y
            // Alpha is 1 - t², so the fade starts slowly: 0.75 at the halfway point and 0 at the
            // end.
            targetView.alpha = (1 - valueAnimator.animatedFraction.pow(2f))
        }

    }


    inner class RemoveListener(
        private val bubbleId: Long,
        private val bubbleView: View
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            removeView(bubbleView)
            bubbleIds?.remove(bubbleId)
        }

        /**
         * Cancel cleans up the same way as end, so a cancelled bubble does not stay in the layout
         * or in bubbleIds.
         */
        override fun onAnimationCancel(animation: Animator?) {
            super.onAnimationCancel(animation)
            removeView(bubbleView)
            bubbleIds?.remove(bubbleId)
        }

    }


    /**
     * Hides the layout and removes all child views at once, then restarts the id counter at 0.
     */
    fun clearBubbles() {
        visibility = View.GONE
        removeAllViews()
        bubbleCounter = 0L
        bubbleIds?.clear()
    }
}
