/*
 * Shows a transfer-progress dialog that cannot be closed by touching outside: two looping Lottie
 * animations, three hint texts revealed in turn, an upload or download label, and a bar whose
 * width and percent text follow setProgress. For transferType 1, onStart chains listeners so a
 * linear head animation runs the bar to 60% over two seconds, and once it ends with
 * finishRequested set, a mid animation takes it to 100% before dismissing. animateProgress sets
 * that flag and, only when neither of those two is running, drives the tail animator toward the
 * target or to 100%. dismiss and onDetachedFromWindow tear down the hint subscription and
 * animators.
 */
package com.edu.android.daliketang.videohomework.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import android.animation.AnimatorListenerAdapter
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.rxjava.ioToMainObservable
import com.edu.android.daliketang.exam.video_homework.R

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_video_upload.*

import org.jetbrains.anko.dip

class ProgressDialog @JvmOverloads constructor(
    context: Context,
    @VideoTransferType private val transferType: Int = 0
) : BaseDialog(context, R.style.common_dialog_style) {

  private var progressDisposable: Disposable? = null
  /**
   * Last percent accepted by setProgress, 0 until the first value in 1..100; animateProgress
   * starts the tail animation from it.
   */
  private var progressPercent = 0

  /**
   * Written by every animateProgress call and read by the end listeners to decide whether to
   * continue to 100% and dismiss; volatile makes a write from another thread visible to them.
   */
  @Volatile
  private var finishRequested = false

  /**
   * Which step the next 200 ms hint tick performs, cycling 0, 1, 2, 3.
   */
  private var hintStage = 0

  /**
   * Bar widths in pixels converted from dp; the bar grows from the minimum at 0% to the full width
   * at 100%.
   */
  private val progressFullWidth = context.dip(196)
  private val progressMinWidth = context.dip(14)

  /**
   * Lazy holders backing the delegated animator properties at the end of the class, so each
   * ValueAnimator is built on first access.
   */
  private val originalAnimatorLazy = lazy(ProgressHeadAnimatorFactory)
  private val original2EndAnimatorLazy = lazy(ProgressMidAnimatorFactory)
  private val endAnimatorLazy = lazy(ProgressTailAnimatorFactory)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setCanceledOnTouchOutside(false)
    setContentView(R.layout.dialog_video_upload)
    initViews()
  }

  private fun initViews() {
    findViewById<LottieAnimationView>(R.id.progressLottie).apply {
      repeatMode = LottieDrawable.RESTART
    }.apply {
      repeatCount = LottieDrawable.INFINITE
    }.playAnimation()

    findViewById<LottieAnimationView>(R.id.particleLottie).apply {
      repeatMode = LottieDrawable.RESTART
    }.apply {
      repeatCount = LottieDrawable.INFINITE
    }.playAnimation()

    val progressView = findViewById<View>(R.id.progress)
    val progressViewParams = progressView.layoutParams as ConstraintLayout.LayoutParams
    // Start both the bar and its shell at the minimum width, matching the 0% text.
    progressViewParams.width = progressMinWidth
    progressView.layoutParams = progressViewParams

    val ivProgress: FrameLayout = this.progressShell
    val params = ivProgress.layoutParams as ConstraintLayout.LayoutParams
    params.width = progressMinWidth
    ivProgress.layoutParams = params
    progressPercentText.text = "0%"

    // Shows the three hints one after another every 200 ms, then hides them all and starts over
    Observable.interval(200, TimeUnit.MILLISECONDS)
        .ioToMainObservable()
        .subscribe {
          when (hintStage) {
            0 -> {
              progressHintTextOne.visibility = View.VISIBLE
              hintStage = 1
            }
            1 -> {
              progressHintTextTwo.visibility = View.VISIBLE
              hintStage = 2
            }
            2 -> {
              progressHintTextThree.visibility = View.VISIBLE
              hintStage = 3
            }
            3 -> {
              progressHintTextOne.visibility = View.INVISIBLE
              progressHintTextTwo.visibility = View.INVISIBLE
              progressHintTextThree.visibility = View.INVISIBLE
              hintStage = 0
            }
          }
        }.let { progressDisposable = it }

    // transferType 0 labels the dialog as uploading; any other value as downloading.
    val text = if (transferType == 0) {
      "正在上传中"
    } else {
      "正在下载中"
    }
    dialogText.text = text
  }

  override fun onStart() {
    super.onStart()
    // Only transferType 1 runs the automatic head-then-mid sequence, and the head starts at once.
    if (transferType == 1) {
      originalAnimator.addUpdateListener {
        // The animated fraction times 100 gives the percent, e.g. 0.35 becomes 35; setProgress
        // ignores the leading 0.
        setProgress((it.animatedValue as Float * 100).toInt())
      }
      originalAnimator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
          // If a finish was requested while the head ran, animateProgress could not start the
          // tail, so the mid animation carries the bar from 60 to 100.
          if (finishRequested) {
            original2EndAnimator.start()
          }
        }
      })
      original2EndAnimator.addUpdateListener {
        setProgress((it.animatedValue as Float * 100).toInt())
      }
      original2EndAnimator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
          if (finishRequested) {
            // Wait 500 ms after the bar reaches 100 before dismissing, posted on the bar view.
            progress.postDelayed({ dismiss() }, 500)
          }
        }
      })
      endAnimator.addUpdateListener {
        setProgress((it.animatedValue as Float * 100).toInt())
      }
      endAnimator.addListener(object : AnimatorListenerAdapter() {
        // On Android, cancel fires onAnimationCancel before onAnimationEnd, so this flag keeps a
        // cancelled run from dismissing; each start clears it.
        private var canceled = false

        override fun onAnimationStart(animation: Animator?) {
          canceled = false
        }

        override fun onAnimationCancel(animation: Animator?) {
          canceled = true
        }

        override fun onAnimationEnd(animation: Animator?) {
          if (finishRequested && !canceled) {
            progress.postDelayed({ dismiss() }, 500)
          }
        }
      })
      originalAnimator.start()
    }
  }

  /**
   * Values outside 1..100 are ignored. Width is the minimum plus that share of the remaining span:
   * with full 196 and min 14 px, 50 gives 91 + 14 = 105 px. The bar and its shell get the same
   * width.
   */
  fun setProgress(progress: Int) {
    if (progress in 1..100) {
      progressPercent = progress
      val progressView = findViewById<View>(R.id.progress)
      val progressViewParams = progressView.layoutParams as ConstraintLayout.LayoutParams
      progressViewParams.width =
          ((progressFullWidth - progressMinWidth) * progress.toFloat() / 100).toInt() + progressMinWidth
      progressView.layoutParams = progressViewParams

      val ivProgress: FrameLayout = this.progressShell
      val params = ivProgress.layoutParams as ConstraintLayout.LayoutParams
      params.width =
          ((progressFullWidth - progressMinWidth) * progress.toFloat() / 100).toInt() + progressMinWidth
      ivProgress.layoutParams = params
      progressPercentText.text = "$progress%"
    }
  }

  /**
   * While the head or mid animation runs, only the flag is recorded, and their end listeners act
   * on it. Otherwise a non-finishing call only moves forward, e.g. from 40 to 70 as 0.4 to 0.7
   * over 500 ms. A target at or below the current percent is ignored.
   */
  fun animateProgress(progress: Int, finish: Boolean = false) {
    finishRequested = finish
    if (!originalAnimator.isRunning &&
        !original2EndAnimator.isRunning
    ) {
      if (finishRequested) {
        // Cancelling first lets a running tail restart from the current percent toward 100.
        endAnimator.cancel()
        endAnimator.setFloatValues(progressPercent.toFloat() / 100, 1f)
        endAnimator.start()
      } else {
        if (progress > progressPercent) {
          endAnimator.setFloatValues(
              progressPercent.toFloat() / 100,
              progress.toFloat() / 100
          )
          endAnimator.start()
        }
      }
    }
  }

  override fun dismiss() {
    // Stops the hint ticks before closing.
    progressDisposable?.dispose()
    super.dismiss()
  }

  override fun onDetachedFromWindow() {
    progressDisposable?.dispose()
    progressLottie.cancelAnimation()
    particleLottie.cancelAnimation()

    // Cancel the chained animators so their listeners stop touching the views after detach.
    if (transferType == 1) {
      originalAnimator.cancel()
      original2EndAnimator.cancel()
      endAnimator.cancel()
    }

    super.onDetachedFromWindow()
  }

  private val originalAnimator: ValueAnimator by originalAnimatorLazy

  private val original2EndAnimator: ValueAnimator by original2EndAnimatorLazy

  private val endAnimator: ValueAnimator by endAnimatorLazy

  /**
   * Head stage: 0 to 0.6, linear, 2000 ms, built on first access through originalAnimatorLazy.
   */
  private object ProgressHeadAnimatorFactory : () -> ValueAnimator {
    override fun invoke(): ValueAnimator {
      return ValueAnimator.ofFloat(0f, 0.6f).apply {
        duration = 2000
        interpolator = LinearInterpolator()
      }
    }
  }

  private object ProgressMidAnimatorFactory : () -> ValueAnimator {
    override fun invoke(): ValueAnimator {
      return ValueAnimator.ofFloat(0.6f, 1f).apply {
        duration = 1000
        interpolator = LinearInterpolator()
      }
    }
  }

  /**
   * Its 0.6 to 1 range is replaced by setFloatValues before every start in animateProgress, so
   * only the 500 ms linear timing is kept.
   */
  private object ProgressTailAnimatorFactory : () -> ValueAnimator {
    override fun invoke(): ValueAnimator {
      return ValueAnimator.ofFloat(0.6f, 1f).apply {
        duration = 500
        interpolator = LinearInterpolator()
      }
    }
  }
}
