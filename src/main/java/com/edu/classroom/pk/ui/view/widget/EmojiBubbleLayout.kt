/*
 * Floats small emoji bubbles across the layout. addBubble adds an ImageView and animates it for
 * 400 ms through points from the evaluator built from the given start and end. It removes the view
 * when the animation ends or is cancelled. The sizes cached in onMeasure feed both the fallback
 * points and the update listener, which moves, mirrors and fades each view. bubbleIds holds the
 * ids of bubbles still in flight. clearBubbles hides the layout and drops every bubble, and
 * addBubble then refuses work until the layout is visible again.
 */
package com.edu.classroom.pk.ui.view.widget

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
 * 气泡上浮Layout
 */
class EmojiBubbleLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {

  private var viewWidth = 0

  // 事件id，用于动画完成时删除。
  private var bubbleIndex = 0L
  private var viewHeight = 0

  /**
   * Ids of bubbles whose animation has not yet ended or been cancelled; each remove listener takes
   * out only its own id.
   */
  private val bubbleIds = mutableListOf<Long>()
  private var lastEmojiIndex = -1
  private var emojiDrawables = arrayOf(
      resources.getDrawable(R.drawable.pk_hot_small_emoji0),
      resources.getDrawable(R.drawable.pk_hot_small_emoji1),
      resources.getDrawable(R.drawable.pk_hot_small_emoji2),
      resources.getDrawable(R.drawable.pk_hot_small_emoji3)
  )

  /**
   * Every bubble is sized from the first drawable's intrinsic size, and the single LayoutParams
   * below is shared by all bubble views.
   */
  private var emojiHeight = emojiDrawables[0].intrinsicHeight
  private var emojiWidth = emojiDrawables[0].intrinsicWidth
  private var emojiLayoutParams = LayoutParams(emojiWidth, emojiHeight)

  public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // Cached for the animators and the update listener; both values stay 0 until the first measure
    // pass.
    viewWidth = measuredWidth
    viewHeight = measuredHeight
  }

  /**
   * @emojiIndex 表情类型下标
   * 添加一个气泡，从点A到点B
   */
  fun addBubble(emojiIndex: Int, startPointF: PointF, endPointF: PointF): Boolean {
    if (visibility != View.VISIBLE) return false
    if (lastEmojiIndex != -1 && lastEmojiIndex != emojiIndex && bubbleIds.isNullOrEmpty().not()) return false
    val bubbleView = ImageView(context)
    // Only indexes 0 to 3 map to the four drawables; anything else returns false before the view
    // is added.
    if (emojiIndex < 0 || emojiIndex > 3) {
      return false
    }
    bubbleView.setImageDrawable(emojiDrawables[emojiIndex])
    bubbleView.layoutParams = emojiLayoutParams
    addView(bubbleView)
    // Ids start again at 1 after each clearBubbles and grow by one per added bubble.
    bubbleIndex++
    bubbleIds.add(bubbleIndex)
    val createAnimator = createAnimator(bubbleView, startPointF, endPointF)
    createAnimator.addListener(BubbleRemoveListener(bubbleIndex, bubbleView))
    createAnimator.start()
    return true
  }

  /**
   * 创建动画
   */
  private fun createAnimator(
      view: View,
      f: PointF?,
      f2: PointF?
  ): Animator {
    val createMoveAnimator = createMoveAnimator(view, f, f2)
    val animSet = AnimatorSet()
    animSet.play(createMoveAnimator)
    animSet.interpolator = LinearInterpolator()
    animSet.setTarget(view)
    return animSet
  }

  /**
   * 利用 BezierEvaluator 计算移动动画
   */
  private fun createMoveAnimator(
      view: View,
      f: PointF?,
      f2: PointF?
  ): ValueAnimator {
    // coerceAtLeast(1) keeps Random.nextInt's bound positive before the first measure, since a
    // bound of 0 throws. With width 300 and emoji width 40, the centre-top point is at x 130 and
    // the bottom point takes an x in 0 until 260.
    val controlPointF = PointF((abs(viewWidth - emojiWidth) / 2).coerceAtLeast(1).toFloat(), 0f)
    val startPointF = PointF(Random.nextInt(abs(viewWidth - emojiWidth).coerceAtLeast(1)).toFloat(), abs(viewHeight - emojiHeight).coerceAtLeast(1).toFloat())
    return ValueAnimator.ofObject(BezierEvaluator(f ?: controlPointF, f2 ?: startPointF), f, f2).apply {
      addUpdateListener(BubbleUpdateListener(view))
      duration = 400
      setTarget(view)
      interpolator = LinearInterpolator()
    }
  }

  fun clearBubbles() {
    visibility = View.GONE
    removeAllViews()
    bubbleIndex = 0
    bubbleIds.clear()
  }

  inner class BubbleRemoveListener(
      private val bubbleIndex: Long,
      private val bubbleView: View
  ) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator?) {
      super.onAnimationCancel(animation)
      removeView(bubbleView)
      bubbleIds.remove(bubbleIndex)
    }

    override fun onAnimationEnd(animation: Animator?) {
      super.onAnimationEnd(animation)
      removeView(bubbleView)
      bubbleIds.remove(bubbleIndex)
    }
  }

  inner class BubbleUpdateListener(private val bubbleView: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
      val pointF = animation.animatedValue as PointF
      // A point whose centre passes the right edge is mirrored back inside. With width 300, emoji
      // width 40 and x 290, the view goes to 600 - 80 - 290 = 230.
      if (pointF.x + emojiWidth / 2 > viewWidth) {
        bubbleView.x = viewWidth * 2 - emojiWidth.times(2) - pointF.x
        bubbleView.x = abs(bubbleView.x)
      } else {
        bubbleView.x = pointF.x
      }
      bubbleView.y = pointF.y
      // Alpha falls as one minus the squared fraction, so it is 0.75 halfway and 0 at the end.
      bubbleView.alpha = 1 - animation.animatedFraction.toDouble().pow(2.toDouble()).toFloat()
    }
  }
}
