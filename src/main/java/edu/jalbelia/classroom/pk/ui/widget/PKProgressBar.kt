/*
 * Draws a pill-shaped PK bar: a rounded background, a left-hand progress block with a slanted
 * right edge, and a white slanted gap after it. setProgress rejects values outside 0..100, then
 * runs a short ValueAnimator that steps currentProgress toward the new value. Each frame calls
 * invalidate, so onDraw rebuilds the three paths from the measured size. When an animation starts,
 * the registered listener gets the direction and the gap's distance from the right edge, from
 * getProgressOffset, which uses the same width formula as onDraw.
 */
package edu.jalbelia.classroom.pk.ui.widget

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
import edu.jalbelia.classroom.pk.core.PkLogConfig

// PK 进度条：底部为两端圆角的背景，左侧色块表示进度，进度末端以一段倾斜的白色间隙分隔
class PKProgressBar : View {

  /**
   * The paths are reset and refilled at the start of each onDraw rather than allocated per frame.
   */
  private val backgroundPath = Path()
  private val progressPath = Path()
  private val indicatorPath = Path()

  private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * Both values start at the midpoint. A new animation starts from currentProgress, and
   * targetProgress only takes the new value once an animation ends.
   */
  private var currentProgress = 50
  private var targetProgress = 50
  /**
   * Holds the running animation so that a later setProgress call can cancel it before starting the
   * next one.
   */
  private var progressAnimator: ValueAnimator? = null

  /**
   * Receives (increasing, distance from the right edge in px); it is not called when the new value
   * equals currentProgress.
   */
  private var progressChangedListener: ((Boolean,Int) -> Unit)? = null

  // 中间间隙在倾斜宽度之外额外增加的宽度
  private val separatorWidth = 3f

  constructor(context: Context?):this(context,null)
  constructor(context: Context?, attrs: AttributeSet?): this(context, attrs, 0)

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr) {
    // With a null context the paints keep their default colours.
    if(context == null) return
    backgroundPaint.color = context.resources.getColor(R.color.classroom_primary_color_c0)
    backgroundPaint.style = Paint.Style.FILL_AND_STROKE

    progressPaint.color = context.resources.getColor(R.color.classroom_primary_color_c1)
    progressPaint.style = Paint.Style.FILL_AND_STROKE

    indicatorPaint.color = Color.WHITE
    indicatorPaint.style = Paint.Style.FILL_AND_STROKE
  }

  fun setProgress(progress: Int) {
    // 进度 > 100，则不处理
    if(progress > 100) return
    // 进度 < 0，则不处理
    if(progress < 0) return

    // 正数，进度增加；负数，进度减少
    progressAnimator?.cancel()
    // Captured once, so every frame interpolates from the value on screen when this call began,
    // even if an earlier animation was cancelled halfway.
    val startProgress = this.currentProgress
    val deltaProgress = progress - startProgress
    val animator = ValueAnimator.ofFloat(0f, 1f).apply {
      this.duration = 200
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Below API 21 the animator keeps its default interpolator.
        this.interpolator = PathInterpolator(0.39f, 0.575f, 0.565f, 1f)
      }
      this.addUpdateListener {
        // The result is truncated, so 50 to 80 at fraction 0.5 gives 65; fraction 1 lands exactly
        // on the target.
        currentProgress = (startProgress + deltaProgress * (it.animatedValue as Float)).toInt()
        invalidate()
      }
      this.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {
          // Stores the target when the animation ends, which also happens after a cancel.
          this@PKProgressBar.targetProgress = progress
        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationStart(animation: Animator?) {
          // 动画开始时，通知进度变化的方向以及对应的位置
          if (deltaProgress > 0) {
            // On a decrease the same distance is further reduced by separatorWidth.
            progressChangedListener?.invoke(true,measuredWidth - getProgressOffset(progress))
          } else if(deltaProgress < 0) {
            progressChangedListener?.invoke(false,measuredWidth - getProgressOffset(progress) - separatorWidth.toInt())
          }
        }
      })
    }
    progressAnimator = animator
    animator.start()
  }

  /**
   * 根据进度值，计算进度末端在 X 轴上的位置
   * @param progress : 进度
   * @return : 对应进度所在的 X 轴的位置
   */
  fun getProgressOffset(progress: Int): Int {
    // Uses the same usable width as onDraw (measuredHeight * 2 / 2 is the height, i.e. both end
    // radii), scaled by progress, plus radius and tilt, which gives the top corner where the gap
    // begins. For example, width 300, height 20 and progress 50 give 10 + 8 + 261 * 0.5 = 148.5,
    // truncated to 148, so the listener gets 152.
    return (measuredHeight / 2f + measuredHeight * 0.4f + (measuredWidth - measuredHeight * 0.4 - measuredHeight * 0.4 - separatorWidth - measuredHeight * 2 / 2) * (progress / 100f)).toInt()
  }

  fun setProgressChangedListener(progressChanged: (Boolean,Int) -> Unit) {
    this.progressChangedListener = progressChanged
  }

  override fun onDraw(canvas: Canvas?) {
    val floatMeasuredWidth = measuredWidth.toFloat()
    val floatMeasuredHeight = measuredHeight.toFloat()
    val radius = floatMeasuredHeight / 2
    backgroundPath.reset()
    // 两端为半圆的背景
    backgroundPath.addCircle(radius, radius, radius, Path.Direction.CW)
    backgroundPath.addCircle(floatMeasuredWidth - radius, radius, radius, Path.Direction.CW)
    backgroundPath.moveTo(radius, 0f)
    backgroundPath.lineTo(floatMeasuredWidth - radius, 0f)
    backgroundPath.lineTo(floatMeasuredWidth - radius, floatMeasuredHeight)
    backgroundPath.lineTo(radius, floatMeasuredHeight)
    backgroundPath.close()
    canvas?.drawPath(backgroundPath, backgroundPaint)

    // 倾斜部分的水平宽度（高度的 40%）
    val tiltWidth = floatMeasuredHeight * 0.4f
    // 中间间隙的宽度
    val gapWidth = separatorWidth + tiltWidth
    // 进度所占的绝对宽度
    val progressWidth = (floatMeasuredWidth - tiltWidth - gapWidth - 2 * radius) * (currentProgress / 100f)
    PkLogConfig.d("floatMeasuredWidth : $floatMeasuredWidth floatMeasuredHeight : $floatMeasuredHeight radius : $radius tiltWidth :  $tiltWidth gapWidth : $gapWidth progressWidth : $progressWidth")

    progressPath.reset()
    // 进度条左侧的圆弧
    progressPath.addCircle(radius, radius, radius, Path.Direction.CW)

    // 左侧进度区域
    progressPath.moveTo(radius, 0f)
    // The top edge runs tiltWidth further than the bottom edge, which slants the right side; even
    // at progress 0 a tiltWidth sliver remains at the top.
    progressPath.lineTo(radius + tiltWidth + progressWidth, 0f) // 上部横线
    progressPath.lineTo(progressWidth + radius, floatMeasuredHeight) // 右侧斜线
    progressPath.lineTo(radius, floatMeasuredHeight) // 下部横线
    progressPath.close()
    canvas?.drawPath(progressPath, progressPaint)

    // 中间的倾斜间隙
    indicatorPath.reset()
    // The gap is a parallelogram gapWidth wide that starts at the block's top right corner and
    // shares its slant, so the white strip borders the block exactly.
    indicatorPath.moveTo(radius + tiltWidth + progressWidth, 0f)
    indicatorPath.lineTo(radius + tiltWidth + progressWidth + gapWidth, 0f)
    indicatorPath.lineTo(radius + tiltWidth + progressWidth + gapWidth - tiltWidth, floatMeasuredHeight)
    indicatorPath.lineTo(radius + tiltWidth + progressWidth - tiltWidth, floatMeasuredHeight)
    indicatorPath.close()
    canvas?.drawPath(indicatorPath, indicatorPaint)
  }
}
