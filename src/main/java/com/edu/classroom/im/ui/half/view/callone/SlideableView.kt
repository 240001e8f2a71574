/*
 * Base FrameLayout for a row that enters by fading in or by sliding in from one edge, and that can
 * swap its bound data with a shrink-and-grow animation on a count view. Subclasses supply the key
 * and count views and draw the data in bindData. showData is the entry point: it either binds at
 * once or runs fadeInWithData, which shrinks the count view, binds the new data, then grows the
 * view back through fadeIn. Slide motions run on the animation field and the count effect on
 * secondaryAnimation, and each finished motion calls the overridable onSlideEnd hook. The view
 * starts invisible, so one of the slide methods must run before it shows.
 */
package com.edu.classroom.im.ui.half.view.callone

import android.content.Context
import android.os.Build
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup

abstract class SlideableView<DATA : CallOneItem<*>>(context: Context) : FrameLayout(context) {
   /**
    * Holds the most recent slide or fade-in group; each new call replaces the reference without
    * cancelling what was there.
    */
   private var animation: AnimatorGroup.AnimatorGroupBuilder? = null
   /**
    * Kept apart from animation so that a count swap does not replace the reference to a running
    * slide.
    */
   private var secondaryAnimation: AnimatorGroup.AnimatorGroupBuilder? = null
   /**
    * Set by attachParentContainer; reading it before then throws
    * UninitializedPropertyAccessException.
    */
   lateinit var parentContainer: BaseCallOneLayout<DATA, out SlideableView<DATA>>

   init {
      // Starts fully transparent; only the alpha animations in slideInWithCallback and slideIn
      // bring it to 1.
      alpha = 0f
   }

   abstract fun provideKeyView(): View
   abstract fun provideCountView(): View

   /**
    * Each access calls the provider again rather than caching the view.
    */
   private val keyView: View
      get() = provideKeyView()

   private val countView: View
      get() = provideCountView()

   abstract fun bindData(
      data: DATA,
      animate: Boolean
   )

   /**
    * Fades the view from alpha 0 to 1 over 120 ms in place, with no translation, then runs
    * onAnimEnd with this view as receiver.
    */
   open fun slideInWithCallback(onAnimEnd: View.() -> Unit) {
      animation = animatorGroup {
         addAnimatorSet {
            addAnimator {
               targets = listOf(this@SlideableView)
               interpolator = LinearInterpolator()
               animateAlpha(0f, 1f)
               duration = 120L
            }

            onEnd = {
               onAnimEnd(this@SlideableView)
            }
         }
      }
      animation?.start()
   }

   open fun showData(
      data: DATA,
      animate: Boolean
   ) {
      // With animate true, mData is not set until the shrink phase of fadeInWithData ends, so data
      // still returns the previous item during that phase.
      if (animate) {
         fadeInWithData(data)
      } else {
         mData = data
         bindData(data, animate)
      }
   }

   fun attachParentContainer(parentContainer: BaseCallOneLayout<DATA, out SlideableView<DATA>>) {
      this.parentContainer = parentContainer
   }

   open fun onSlideEnd() = Unit

   /**
    * The offset is one full measured size toward the chosen edge. For example, TOP with
    * measuredHeight 200 gives -200, so the view starts just above its slot and settles at 0.
    * Before layout the measured sizes are 0, so no movement shows.
    */
   open fun slideIn(movement: From) {
      val offset = when (movement) {
         From.TOP -> -measuredHeight

         From.BOTTOM -> measuredHeight

         From.LEFT -> -measuredWidth

         From.RIGHT -> measuredWidth
      }
      animation =
         animatorGroup {
            // Resets alpha and applies the start offset inside onStart, so the view does not flash
            // at its final position before the group begins.
            onStart = {
               onAnimationStart()
               this@SlideableView.alpha = 0f
               when (movement) {
                  From.TOP, From.BOTTOM -> setTranslationY(offset.toFloat())

                  From.LEFT, From.RIGHT -> setTranslationX(offset.toFloat())
               }
            }

            addAnimatorSet {
               addAnimator {
                  targets = listOf(this@SlideableView)
                  when (movement) {
                     From.TOP, From.BOTTOM -> animateTranslationY(offset.toFloat(), 0f)
                     From.LEFT, From.RIGHT -> animateTranslationX(offset.toFloat(), 0f)
                  }
                  interpolator = ElasticOutInterpolator(2.514f)
                  duration = 593L
               }

               // Alpha runs over the same 593 ms as the translation, without the elastic
               // interpolator.
               addAnimator {
                  targets = listOf(this@SlideableView)
                  animateAlpha(0f, 1f)
                  duration = 593L
               }
            }

            // Sets the end values explicitly, so the view rests at exactly alpha 1 and zero
            // translation whatever the last animated frame was.
            onEnd = {
               this@SlideableView.alpha = 1f
               when (movement) {
                  From.TOP, From.BOTTOM -> this@SlideableView.translationY = 0f
                  From.LEFT, From.RIGHT -> this@SlideableView.translationX = 0f
               }
               onSlideEnd()
            }
         }
      animation?.start()
   }

   /**
    * Runs the same offset-to-zero translation as slideIn, with the same interpolator and duration,
    * but leaves alpha untouched.
    */
   open fun slideOut(movement: From) {
      val offset = when (movement) {
         From.TOP -> -measuredHeight

         From.BOTTOM -> measuredHeight

         From.LEFT -> -measuredWidth

         From.RIGHT -> measuredWidth
      }
      animation =
         animatorGroup {
            onStart = {
               onAnimationStart()
               when (movement) {
                  From.TOP, From.BOTTOM -> setTranslationY(offset.toFloat())
                  From.LEFT, From.RIGHT -> setTranslationX(offset.toFloat())
               }
            }

            addAnimatorSet {
               addAnimator {
                  targets = listOf(this@SlideableView)
                  when (movement) {
                     From.TOP, From.BOTTOM -> animateTranslationY(offset.toFloat(), 0f)
                     From.LEFT, From.RIGHT -> animateTranslationX(offset.toFloat(), 0f)
                  }
                  interpolator = ElasticOutInterpolator(2.514f)
                  duration = 593L
               }
            }

            onEnd = {
               when (movement) {
                  From.TOP, From.BOTTOM -> this@SlideableView.translationY = 0f
                  From.LEFT, From.RIGHT -> this@SlideableView.translationX = 0f
               }
               onSlideEnd()
            }
         }
      animation?.start()
   }

   /**
    * Only written by the non-animated branch of showData; reading data before any showData call
    * throws.
    */
   private lateinit var mData: DATA

   val data: DATA get() = mData

   private fun fadeInWithData(data: DATA) {
      // Puts the pivot at the centre, so the scale to 0 collapses toward the middle. For example,
      // a 40 by 30 count view gets pivot (20, 15).
      countView.pivotX = countView.measuredWidth / 2f
      countView.pivotY = countView.measuredHeight / 2f
      secondaryAnimation =
         animatorGroup {
            onStart = {
               onAnimationStart()
            }

            addAnimatorSet {
               addAnimator {
                  targets = listOf(countView)
                  animateScale(1f, 0f)
                  // The cubic Bézier easing is only set on Lollipop and newer; older devices keep
                  // the group's default interpolator.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                     interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
                  }
                  duration = 120
               }

               addAnimator {
                  targets = listOf(countView)
                  interpolator = LinearInterpolator()
                  animateAlpha(1f, 0f)
                  duration = 120
               }

               // When the inner set ends, it binds the new item without animation and then starts
               // fadeIn, which replaces secondaryAnimation; fadeIn's own end also calls
               // onSlideEnd.
               onEnd = {
                  showData(data, false)
                  fadeIn()
               }
            }

            onEnd = {
               onSlideEnd()
            }
         }
      secondaryAnimation?.start()
   }

   /**
    * Grows the count view from 1.5 to 1 while fading it from 0 to 1 over 120 ms, so the new value
    * appears enlarged and then settles to normal size.
    */
   private fun fadeIn() {
      secondaryAnimation =
         animatorGroup {
            onStart = {
               onAnimationStart()
            }

            addAnimatorSet {
               addAnimator {
                  targets = listOf(countView)
                  animateScale(1.5f, 1f)
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                     interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
                  }
                  duration = 120
               }
               addAnimator {
                  targets = listOf(countView)
                  animateAlpha(0f, 1f)
                  interpolator = LinearInterpolator()
                  duration = 120
               }
            }

            onEnd = {
               onSlideEnd()
            }
         }
      secondaryAnimation?.start()
   }

   /**
    * Function object that sets up a given AnimatorGroup to slide the view in from its right edge.
    * Translation starts at measuredWidth and animates to 0 with the same elastic interpolator and
    * 593 ms duration as slideIn.
    */
   private class RightSlideAnimation(private val view: SlideableView<*>) : (AnimatorGroup) -> Unit {
      override fun invoke(group: AnimatorGroup) {
         group.apply {
            onStart = {
               view.setTranslationX(view.measuredWidth.toFloat())
               view.onAnimationStart()
            }

            addAnimator {
               targets = listOf(view)
               animateTranslationX(view.measuredWidth.toFloat(), 0f)

               interpolator = ElasticOutInterpolator(2.514f)
               duration = 593L
            }

            onEnd = {
               view.setTranslationX(0f)
               view.onSlideEnd()
            }
         }
      }
   }

   /**
    * Sets up a group to animate translation on the axis of movement from `from` to `to`. When it
    * ends, it calls onSlideEnd and then sets translation back to `from`, so the view finishes at
    * its start position, not at `to`.
    */
   private class ReverseSlideAnimation(
      private val view: SlideableView<*>,
      private val movement: From,
      private val from: Float,
      private val to: Float
   ) : (AnimatorGroup) -> Unit {
      override fun invoke(group: AnimatorGroup) {
         group.apply {
            onStart = {
               view.onAnimationStart()
               when (movement) {
                  From.TOP, From.BOTTOM -> view.setTranslationY(from)
                  From.LEFT, From.RIGHT -> view.setTranslationX(from)
               }
            }

            addAnimatorSet {
               addAnimator {
                  targets = listOf(view)
                  when (movement) {
                     From.TOP, From.BOTTOM -> animateTranslationY(from, to)
                     From.LEFT, From.RIGHT -> animateTranslationX(from, to)
                  }

                  interpolator = ElasticOutInterpolator(2.514f)
                  duration = 593L
               }
            }

            onEnd = {
               view.onSlideEnd()
               when (movement) {
                  From.TOP, From.BOTTOM -> view.setTranslationY(from)
                  From.LEFT, From.RIGHT -> view.setTranslationX(from)
               }
            }
         }
      }
   }
}
