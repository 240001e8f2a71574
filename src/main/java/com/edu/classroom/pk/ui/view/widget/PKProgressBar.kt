/*
 * Draws a capsule-shaped progress bar whose filled part ends in a slanted edge followed by a white
 * slanted band. animateProgress eases progress from lastProgress to the target over 200 ms and
 * calls invalidate each frame, so onDraw rebuilds the three paths from the current progress and
 * measured size. When an animation starts, the listener set through setProgressChangedListener is
 * told the direction and the target's distance from the right edge. That distance comes from
 * progressToX, which matches the fill edge that onDraw draws.
 */
package com.edu.classroom.pk.ui.view.widget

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

/**
 * PK进度条
 */
class PKProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

  /**
   * 进度变化监听器，第一个参数true为进度增加，false为进度减少，第二个参数为进度位置距右边缘的距离
   */
  private var progressListener: ((Boolean, Int) -> Unit)? = null

  /**
   * 进度条中间的间隙，单位为 px
   */
  private val gapSize = 3F

  /**
   * 轮廓
   */
  private val outlinePath = Path()

  /**
   * 进度条
   */
  private val fillPath = Path()

  /**
   * 能量头
   */
  private val tailPath = Path()

  /**
   * 无进度轮廓画笔
   */
  private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * 进度条画笔
   */
  private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * 能量头画笔
   */
  private val tailPaint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * 当前进度
   */
  private var progress = 50

  /**
   * 上一次进度，动画起点
   */
  private var lastProgress = 50

  /**
   * The latest animation, kept so that a new call can cancel it midway.
   */
  private var progressAnimator: ValueAnimator? = null

  init {
    outlinePaint.color = context.resources.getColor(R.color.primary_color_c0)
    outlinePaint.style = Paint.Style.FILL_AND_STROKE
    fillPaint.color = context.resources.getColor(R.color.classroom_classroom_primary_color_c1)
    fillPaint.style = Paint.Style.FILL_AND_STROKE
    tailPaint.color = Color.WHITE
    tailPaint.style = Paint.Style.FILL_AND_STROKE
  }

  /**
   * 动画改变进度
   */
  fun animateProgress(d: Int) {
    // 目标进度<0或者>100的时候，说明无效数据，直接return掉
    if (d > 100) {
      return
    }
    if (d < 0) {
      return
    }
    // A running animation is cancelled and the new one starts from the progress drawn now.
    progressAnimator?.let {
      if (it.isRunning) {
        it.cancel()
        lastProgress = progress
      }
    }
    // 差值 = 新一次进度-上一次进度
    val start = lastProgress
    // Going from 50 to 80 gives c = 30, so at an animated value of 0.5 the bar shows 65.
    val c = d.minus(start)

    // valueAnimator用以动画取值，在0f-1f之间取值
    // 在onAnimationUpdate中可以得到当前值
    val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200)
    progressAnimator = animator
    // The eased curve is set only on API 21 and later; older versions keep the animator's default
    // interpolator.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      animator.interpolator = PathInterpolator(.39f, .575f, .565f, 1f)
    }
    animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
      override fun onAnimationUpdate(animator: ValueAnimator) {
        // progress为上一次进度+差值*当前动画值，invalidate触发重绘
        progress = (start + c * (animator.animatedValue as Float)).toInt()
        invalidate()
      }
    })
    animator.addListener(object : Animator.AnimatorListener {

      override fun onAnimationRepeat(animation: Animator?) {
      }

      override fun onAnimationEnd(animation: Animator?) {
        // lastProgress moves when an animation ends; a cancel also ends it, and the next call
        // then replaces lastProgress with the progress drawn at that moment.
        lastProgress = d
      }

      override fun onAnimationCancel(animation: Animator?) {
      }

      override fun onAnimationStart(animation: Animator?) {
        // An equal target gives c = 0 and no callback, and a decrease reports the distance less
        // gapSize.
        if (c > 0) {
          progressListener?.invoke(true, measuredWidth - progressToX(d))
        } else if (c < 0) {
          progressListener?.invoke(false, measuredWidth - progressToX(d) - gapSize.toInt())
        }
      }
    })
    animator.start()
  }

  /**
   * 进度转x坐标
   */
  fun progressToX(i: Int): Int {
    // f equals the span onDraw scales by progress, W - tilt - (gap + tilt) - H, so the result is
    // the fill's top-right x. With W 400 and H 40, f = 325, and i 50 gives 20 + 16 + 162.5 = 198.
    val f = measuredWidth - measuredHeight * 0.4 - measuredHeight * 0.4 - gapSize - measuredHeight * 2 / 2
    return (measuredHeight.toFloat() / 2 + measuredHeight.toFloat() * 0.4f + f * (i / 100f)).toInt()
  }

  fun setProgressChangedListener(progressChanged: (Boolean, Int) -> Unit) {
    progressListener = progressChanged
  }

  public override fun onDraw(canvas: Canvas?) {

    // 控件宽高
    val floatMeasuredWidth = measuredWidth.toFloat()
    val floatMeasuredHeight = measuredHeight.toFloat()

    // 半圆半径
    val radius = floatMeasuredHeight / 2

    // 倾斜部分的宽度
    val tiltWidth = 0.4f * floatMeasuredHeight

    // 间隙
    val gapWidth = gapSize + tiltWidth

    // 进度条填充宽度
    val progressWidth = (floatMeasuredWidth - tiltWidth - gapWidth - radius * 2) * (progress.toFloat() / 100)

    PkLogger.i("floatMeasuredWidth : $floatMeasuredWidth floatMeasuredHeight : $floatMeasuredHeight radius : $radius tiltWidth :  $tiltWidth gapWidth : $gapWidth progressWidth : $progressWidth")

    // 无进度轮廓
    outlinePath.reset()
    // Two end circles plus the rectangle between their centres make the capsule outline.
    outlinePath.addCircle(radius, radius, radius, Path.Direction.CW)
    outlinePath.addCircle(floatMeasuredWidth - radius, radius, radius, Path.Direction.CW)
    outlinePath.moveTo(radius, 0F)
    outlinePath.lineTo(floatMeasuredWidth - radius, 0F)
    outlinePath.lineTo(floatMeasuredWidth - radius, floatMeasuredHeight)
    outlinePath.lineTo(radius, floatMeasuredHeight)
    outlinePath.close()
    canvas?.drawPath(outlinePath, outlinePaint)

    // 进度条填充
    fillPath.reset()
    // The fill's right edge leans: its top ends tiltWidth further right than its bottom.
    fillPath.addCircle(radius, radius, radius, Path.Direction.CW)
    fillPath.moveTo(radius, 0F)
    fillPath.lineTo(radius + tiltWidth + progressWidth, 0F)
    fillPath.lineTo(radius + progressWidth, floatMeasuredHeight)
    fillPath.lineTo(radius, floatMeasuredHeight)
    fillPath.close()
    canvas?.drawPath(fillPath, fillPaint)

    // 能量头
    tailPath.reset()
    // The white band is gapWidth wide and shares the fill's slant. At progress 100 with W 400 and
    // H 40, its top-right corner reaches 380, the right circle's centre.
    tailPath.moveTo(radius + tiltWidth + progressWidth, 0F)
    tailPath.lineTo(radius + tiltWidth + progressWidth + gapWidth, 0F)
    tailPath.lineTo(radius + tiltWidth + progressWidth + gapWidth - tiltWidth, floatMeasuredHeight)
    tailPath.lineTo(radius + tiltWidth + progressWidth - tiltWidth, floatMeasuredHeight)
    tailPath.close()
    canvas?.drawPath(tailPath, tailPaint)

  }
}
