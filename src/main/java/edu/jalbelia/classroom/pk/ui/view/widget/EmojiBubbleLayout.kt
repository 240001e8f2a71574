/*
 * Spawns short-lived emoji image views that fly along a curve from a start point to an end point
 * while fading, then removes them. addBubble adds the view, records its id in activeBubbles and
 * starts the animator built by createBubbleAnimator and createPathAnimator. BubbleUpdateListener
 * moves and fades the view on each frame, and BubbleEndListener removes the view and its id when
 * the animation ends or is cancelled. The fallback curve points use the size stored in onMeasure,
 * which is 0 before the first measure.
 */
package edu.jalbelia.classroom.pk.ui.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.edu.android.daliketang.R

import edu.jalbelia.classroom.pk.ui.anim.BezierEvaluator

import kotlin.math.absoluteValue
import kotlin.math.pow
import kotlin.random.Random

class EmojiBubbleLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {
    /**
     * Ids of bubbles whose animation is still running: added in addBubble, removed by
     * BubbleEndListener and emptied by clearBubbles.
     */
    private val activeBubbles = mutableListOf<Long>()

    /**
     * Incremented before use, so the first bubble gets id 1; clearBubbles resets it to 0.
     */
    private var nextBubbleId = 0L

    private var layoutHeight: Int = 0

    private var layoutWidth: Int = 0

    private var lastEmojiIndex = -1

    private var emojiDrawables = arrayOf<Drawable>(

        resources.getDrawable(R.drawable.classroom_pk_hot_small_emoji0),

        resources.getDrawable(R.drawable.classroom_pk_hot_small_emoji1),

        resources.getDrawable(R.drawable.classroom_pk_hot_small_emoji2),

        resources.getDrawable(R.drawable.classroom_pk_hot_small_emoji3)

    )

    private var bubbleHeight: Int = 0

    private var bubbleWidth: Int = 0
    private var bubbleLayoutParams: LayoutParams

    /**
     * Every bubble takes the intrinsic size of the first drawable, and all bubble views share this
     * one LayoutParams instance.
     */
    init {
        bubbleHeight = emojiDrawables[0].intrinsicHeight
        bubbleWidth = emojiDrawables[0].intrinsicWidth
        bubbleLayoutParams = LayoutParams(bubbleWidth, bubbleHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        layoutWidth = measuredWidth
        layoutHeight = measuredHeight
    }

    /**
     * Returns false and adds nothing when the layout is not visible or emojiIndex is outside 0..3,
     * the indices of the four drawables. Otherwise it adds the view, starts its 400 ms animation
     * and returns true.
     */
    fun addBubble(emojiIndex: Int, startPointF: PointF, endPointF: PointF): Boolean {
        if (this.visibility != View.VISIBLE) {
            return false
        }
        if (lastEmojiIndex != -1 && lastEmojiIndex != emojiIndex && !activeBubbles.isNullOrEmpty()) {
            return false
        }
        val emojiImageView = ImageView(context)
        if (emojiIndex < 0 || emojiIndex > 3) {
            return false
        }
        emojiImageView.setImageDrawable(emojiDrawables[emojiIndex])
        emojiImageView.layoutParams = bubbleLayoutParams
        addView(emojiImageView)
        nextBubbleId++
        activeBubbles.add(nextBubbleId)
        val animatorSet = createBubbleAnimator(emojiImageView, startPointF, endPointF)
        animatorSet.addListener(BubbleEndListener(nextBubbleId, emojiImageView))
        animatorSet.start()
        return true
    }

    private fun createBubbleAnimator(
        target: View,
        startPointF: PointF?,
        endPointF: PointF?
    ): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.play(createPathAnimator(target, startPointF, endPointF))
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.setTarget(target)
        return animatorSet
    }

    /**
     * The two fallback points replace a null start or end. The first sits at half the free width
     * on the top edge, and the second at a random x on the free height. For a 300 px layout and a
     * 40 px bubble, the first is (130, 0) and the second's x falls in 0..259.
     */
    private fun createPathAnimator(target: View, startPointF: PointF?, endPointF: PointF?): ValueAnimator {
        val controlPointF1 =
            PointF(((layoutWidth - bubbleWidth).absoluteValue / 2).coerceAtLeast(1).toFloat(), 0.0f)
        // coerceAtLeast(1) keeps the bound positive, because Random.nextInt throws for a bound of
        // 0. That bound would occur before the first measure or when the bubble is as wide as the
        // layout.
        val controlPointF2 =
            PointF(
                Random.nextInt((layoutWidth - bubbleWidth).absoluteValue.coerceAtLeast(1)).toFloat(),
                (layoutHeight - bubbleHeight).absoluteValue.coerceAtLeast(1).toFloat()
            )
        val evaluator = BezierEvaluator(startPointF ?: controlPointF1, endPointF ?: controlPointF2)
        val bezierAnim = ValueAnimator.ofObject(evaluator, startPointF, endPointF)
        bezierAnim.addUpdateListener(BubbleUpdateListener(target))
        bezierAnim.duration = 400L
        bezierAnim.setTarget(target)
        bezierAnim.interpolator = LinearInterpolator()
        return bezierAnim
    }

    /**
     * This also hides the layout, so addBubble keeps returning false until visibility is set back
     * to VISIBLE.
     */
    fun clearBubbles() {
        this.visibility = View.GONE
        removeAllViews()
        nextBubbleId = 0L
        activeBubbles.clear()
    }

    inner class BubbleUpdateListener(private val target: View) : AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val pointF: PointF = animation.animatedValue as PointF
            // Mirror the bubble back from the right edge
            if (pointF.x + bubbleWidth / 2 > layoutWidth) {
                // This reflects x about the right side. With width 300, bubble 40 and x 290, 290 +
                // 20 exceeds 300, so x becomes 600 - 80 - 290 = 230. absoluteValue keeps a very
                // large x from producing a negative position.
                target.x = (layoutWidth * 2 - bubbleWidth * 2 - pointF.x)
                target.x = target.x.absoluteValue
            } else {
                target.x = pointF.x
            }
            target.y = pointF.y
            // Opacity is 1 minus the square of the fraction, so it is 0.75 halfway through and 0
            // at the end.
            bubbleView@ target.alpha = 1 - (animation.animatedFraction.toDouble().pow(2.0)).toFloat()
        }
    }

    inner class BubbleEndListener(private val bubbleId: Long, private val target: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            this@EmojiBubbleLayout.removeView(target)
            activeBubbles.remove(bubbleId)
        }

        override fun onAnimationCancel(animation: Animator?) {
            super.onAnimationCancel(animation)
            this@EmojiBubbleLayout.removeView(target)
            activeBubbles.remove(bubbleId)
        }
    }
}
