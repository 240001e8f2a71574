/*
 * Provides two helpers for view transitions. One animates a view's size and top-left margins from
 * a start box to a target box by driving a ValueAnimator from 0 to 1 and rewriting the view's
 * existing layout params on each frame. The other copies a TextureView frame into an ImageView.
 * The view must already have layout params, and its margins change only when those params are
 * MarginLayoutParams.
 */
package com.edu.classroom.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.view.TextureView
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import com.edu.classroom.base.ui.interpolator.BezierInterpolator
import kotlin.math.max

fun animateViewSize(view: View, sizeData: AnimationSizeData, locData: AnimationLocData, onEnd: (() -> Unit)?) {
    val (oriWidth, oriHeight, tarWidth, tarHeight) = sizeData
    val (oriLeft, oriTop, tarLeft, tarTop) = locData
    // Runs for 350 ms, eased by a Bezier curve, as the animated fraction goes from 0 to 1.
    val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 350L
        interpolator = BezierInterpolator(0.32f, 0.94f, 0.6f, 1f)
    }
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            // Snaps to the start box before the first frame, so the animation begins from the
            // given values and not from the view's current ones.
            view.layoutParams.width = oriWidth
            view.layoutParams.height = oriHeight
            if (view.layoutParams is MarginLayoutParams) {
                val lp = view.layoutParams as MarginLayoutParams
                lp.leftMargin = oriLeft
                lp.topMargin = oriTop
            }
        }

        override fun onAnimationEnd(animation: Animator?) {
            view.layoutParams.width = tarWidth
            view.layoutParams.height = tarHeight
            if (view.layoutParams is MarginLayoutParams) {
                val lp = view.layoutParams as MarginLayoutParams
                lp.leftMargin = tarLeft
                lp.topMargin = tarTop
            }
            onEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator?) {
            // A cancelled run still lands on the target box and calls onEnd, the same as a normal
            // finish.
            view.layoutParams.width = tarWidth
            view.layoutParams.height = tarHeight
            if (view.layoutParams is MarginLayoutParams) {
                val lp = view.layoutParams as MarginLayoutParams
                lp.leftMargin = tarLeft
                lp.topMargin = tarTop
            }
            onEnd?.invoke()
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }
    })
    animator.addUpdateListener {
        val value = it.animatedValue as Float
        // Linear blend by fraction: oriWidth 100, tarWidth 300 and value 0.5 give 100 + 200 * 0.5
        // = 200.
        view.layoutParams.width = (oriWidth + (tarWidth - oriWidth) * value).toInt()
        view.layoutParams.height = (oriHeight + (tarHeight - oriHeight) * value).toInt()
        if (view.layoutParams is MarginLayoutParams) {
            val lp = view.layoutParams as MarginLayoutParams
            lp.leftMargin = (oriLeft + (tarLeft - oriLeft) * value).toInt()
            lp.topMargin = (oriTop + (tarTop - oriTop) * value).toInt()
        }
        view.invalidate()
        // The layout params are changed in place, so requestLayout is needed for the new size and
        // margins to take effect.
        view.requestLayout()
    }
    animator.start()
}

fun createSnapshotView(textureView: TextureView?, width: Int, height: Int, context: Context?): ImageView {
    // Bitmap.createBitmap rejects zero or negative sizes, so each dimension is clamped to at least
    // 1.
    val bitmap = Bitmap.createBitmap(max(width, 1), max(height, 1), Bitmap.Config.ARGB_8888)
    // With a null TextureView, the bitmap is never filled.
    textureView?.getBitmap(bitmap)

    val snapshotView = ImageView(context)
    snapshotView.setImageBitmap(bitmap)
    snapshotView.scaleType = ImageView.ScaleType.CENTER_CROP

    return snapshotView
}
