/*
 * Animates an icon's parent view and a content view between a collapsed and an expanded state, and
 * also covers width changes, a spring slide-in and a fade-out. Each public method reads the
 * current sizes and layout params once, builds a ValueAnimator, and gives a private update
 * listener those captured values. On every frame the listener rewrites layout params, rotation,
 * tint and alpha. The shared baseSize is set only by whichever of expandIcon or collapseContent
 * runs first, and both updaters then size toward that value.
 */
package com.edu.classroom.animation

import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.bytedance.common.utility.n
import org.jetbrains.anko.dip

class ViewAnimations {
    companion object {
        // Collapsed size of the icon's parent, computed on first use
        private var baseSize = -1
        /**
         * Shrinks the icon's parent from the content's full size down to baseSize over 300 ms.
         * Meanwhile the content fades out and the icon turns -180 degrees as a blue tint fades in.
         */
        @JvmStatic
        fun expandIcon(content: View, icon: ImageView, hasImageMarginChange: Boolean) {
            // Once baseSize is set, later calls keep it, so hasImageMarginChange only matters if
            // this runs before collapseContent.
            if (baseSize <= 0) {
                baseSize = (if (hasImageMarginChange) content.context.dip(40)
                else content.context.dip(52))
            }

            // Throws if the icon has no parent. The same params object is then changed in place on
            // every frame.
            val parent = icon.parent as View
            val params = parent.layoutParams
            // Sizes are read once at the start, so a content view that has not been laid out yet
            // gives 0 here.
            val fullWidth = content.width
            val fullHeight = content.height
            val margin = content.context.dip(6)
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.duration = 300
            val interpolator: TimeInterpolator
            // PathInterpolator needs API 21. Older devices fall back to a linear curve.
            interpolator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            } else {
                LinearInterpolator()
            }
            valueAnimator.interpolator = interpolator
            valueAnimator.addUpdateListener(
                ExpandUpdater(
                    icon,
                    hasImageMarginChange,
                    margin,
                    fullWidth,
                    fullHeight,
                    params,
                    parent,
                    content
                )
            )
            valueAnimator.start()
        }

        /**
         * Frame values run from 0 to 1, so size moves from the full size at 0 to baseSize at 1.
         */
        private class ExpandUpdater(
            private val expandImage: ImageView,
            private val hasImageMarginChange: Boolean,
            private val margin: Int,
            private val fullWidth: Int,
            private val fullHeight: Int,
            private val params: ViewGroup.LayoutParams?,
            private val parent: View,
            private val container: View
        ) : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // A non-Float animated value is treated as the end state.
                val value = (animation.animatedValue as? Float) ?: 1f
                val alpha = (255 * value).toInt()
                expandImage.setColorFilter(Color.argb(alpha, 22, 144, 255))
                expandImage.rotation = -value * 180
                if (hasImageMarginChange) {
                    // Needs the icon to sit in a ConstraintLayout. Otherwise this cast throws.
                    val imageParams = expandImage.layoutParams as ConstraintLayout.LayoutParams
                    imageParams.topMargin = (value * margin).toInt()
                    imageParams.rightMargin = (value * margin).toInt()
                    expandImage.layoutParams = imageParams
                }
                // Example: fullWidth 300 and baseSize 120 at value 0.5 give widthDiff 90, so width
                // is 210. At value 1 the width reaches 120.
                val widthDiff = (value * (fullWidth - baseSize)).toInt()
                val heightDiff = (value * (fullHeight - baseSize)).toInt()
                // Throws if the parent had no layout params.
                params!!.width = (fullWidth - widthDiff)
                params.height = (fullHeight - heightDiff)
                parent.layoutParams = params
                container.alpha = 1 - value
            }

        }

        /**
         * Reverses expandIcon. The parent grows from baseSize to the row-based width and the
         * content's starting height, while the content fades back in.
         */
        @JvmStatic
        fun collapseContent(
            content: View,
            icon: ImageView,
            row: Int,
            width: Int,
            padding: Int,
            animatorListenerAdapter: AnimatorListenerAdapter?,
            animatorUpdateListener: AnimatorUpdateListener?
        ) {
            if (baseSize <= 0) {
                baseSize = content.context.dip(44)
            }
            // Example: width 40 and padding 8 give dip(48) for one row and dip(128) for three
            // rows.
            val iconWidth = (if (row <= 1) content.context.dip(width + padding)
            else content.context.dip(width * row + padding))
            val startHeight = content.height
            val parent = icon.parent as View
            val params = parent.layoutParams
            val containerParams = content.layoutParams
            // The content takes its final width at once, before the animation starts.
            if (containerParams.width != iconWidth) {
                containerParams.width = iconWidth
                content.layoutParams = containerParams
            }
            // Runs from 1 down to 0, so the updater starts at baseSize and ends at the full size.
            val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
            valueAnimator.duration = 300
            val interpolator: TimeInterpolator
            interpolator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            } else {
                LinearInterpolator()
            }
            valueAnimator.interpolator = interpolator
            valueAnimator.addUpdateListener(
                CollapseUpdater(
                    icon,
                    animatorUpdateListener,
                    iconWidth,
                    startHeight,
                    params,
                    parent,
                    content,
                    animatorListenerAdapter
                )
            )
            // Lets the caller react to the start and end of the collapse.
            if (animatorListenerAdapter != null) {
                valueAnimator.addListener(animatorListenerAdapter)
            }
            valueAnimator.start()
        }

        private class CollapseUpdater(
            private val expandImage: ImageView,
            private val animatorUpdateListener: AnimatorUpdateListener?,
            private val fullWidth: Int,
            private val fullHeight: Int,
            private val params1: ViewGroup.LayoutParams,
            private val parent: View,
            private val container: View,
            private val adapter: AnimatorListenerAdapter?
        ) : AnimatorUpdateListener {
            /**
             * Same size formula as ExpandUpdater, but it moves the other way because the animator
             * counts down.
             */
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = (animation.animatedValue as? Float) ?: 0f
                val alpha = (255 * value).toInt()
                expandImage.setColorFilter(Color.argb(alpha, 22, 144, 255))
                expandImage.rotation = -value * 180
                // The caller's listener sees each frame before the layout is resized.
                animatorUpdateListener?.onAnimationUpdate(animation)
                // Example: with fullWidth 128 and baseSize 132 at value 1, width is 132. At value
                // 0 it is 128.
                val widthDiff = (value * (fullWidth - baseSize)).toInt()
                val heightDiff = (value * (fullHeight - baseSize)).toInt()
                params1.width = (fullWidth - widthDiff)
                params1.height = (fullHeight - heightDiff)
                parent.layoutParams = params1
                // The content alpha goes from 0 up to 1 as the value drops.
                container.alpha = 1 - value
            }

        }

        /**
         * Animates the content view and its wrapper from the current width to the row-based width
         * over 300 ms.
         */
        @JvmStatic
        fun animateWidth(
            container: View,
            row: Int,
            width: Int,
            padding: Int,
            classType: String
        ) {
            val iconWidth = (if (row <= 1) container.context.dip(width + padding)
            else container.context.dip(width * row + padding))
            val startWidth = container.width
            val wrapper = container.parent as View
            // This is the wrapper's grandparent. It is null if either level is missing.
            val parent = wrapper.parent?.parent as View?
            val containerParams = container.layoutParams
            val params = wrapper.layoutParams
            // Skips the animation only when both the wrapper's params and the measured width
            // already match the target.
            if (params.width == iconWidth && startWidth == iconWidth) {
                return
            }
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.duration = 300
            val interpolator: TimeInterpolator
            interpolator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            } else {
                LinearInterpolator()
            }
            valueAnimator.interpolator = interpolator
            valueAnimator.addUpdateListener(
                WidthUpdater(
                    startWidth,
                    iconWidth - startWidth,
                    classType,
                    parent,
                    container,
                    containerParams,
                    params,
                    wrapper
                )
            )
            // Stores the running animator in the content view's tag, replacing whatever tag was
            // there.
            container.tag = valueAnimator
            valueAnimator.start()
        }

        /**
         * second is the total width change, added in proportion to the frame value.
         */
        private class WidthUpdater(
            private val startWidth: Int,
            private val second: Int,
            private val classType: String,
            private val parent: View?,
            private val contentView: View,
            private val containerParams: ViewGroup.LayoutParams,
            private val params: ViewGroup.LayoutParams,
            private val container: View
        ) : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = (animation.animatedValue as? Float) ?: 1f
                // Example: startWidth 200 and second 100 at value 0.25 give 225.
                val width = (startWidth + value * second).toInt()
                if (classType == "trisplitgroup") {
                    // For trisplitgroup, the width is capped at the grandparent's width minus
                    // twice n.b(context, 14f). With no grandparent the cap starts from
                    // Int.MAX_VALUE.
                    val padding = (parent?.width ?: Int.MAX_VALUE) - 2 * n.b(contentView.context, 14f)
                    containerParams.width = (width).coerceAtMost(padding.toInt())
                } else {
                    containerParams.width = width
                }
                // The wrapper copies the possibly capped content width, so the two stay equal.
                params.width = containerParams.width
                contentView.layoutParams = containerParams
                container.layoutParams = params
            }

        }

        /**
         * Puts the view 400 px below its place, fully opaque, then springs its translation back to
         * 0.
         */
        @JvmStatic
        fun springIn(view: View) {
            view.translationY = 400f
            view.alpha = 1f
            val springAnim = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 0f)
            val spring = springAnim.spring
            spring.stiffness = 512.027f
            // The damping ratio is just under 1, so the view settles with almost no overshoot.
            spring.dampingRatio = 0.994f
            springAnim.setStartVelocity(0f)
            springAnim.start()
        }

        /**
         * Fades alpha from 1 to 0 over 200 ms. It leaves visibility alone, so any hiding must
         * happen in the adapter.
         */
        @JvmStatic
        fun fadeOut(view: View, adapter: AnimatorListenerAdapter?) {
            val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
            valueAnimator.duration = 200
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.addUpdateListener(AlphaUpdater(view))
            if (adapter != null) {
                valueAnimator.addListener(adapter)
            }
            valueAnimator.start()
        }

        private class AlphaUpdater(private val content: View) : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // This cast is safe here because fadeOut's animator only produces Floats.
                val value = animation.animatedValue as Float
                content.alpha = value
            }

        }
    }
}
