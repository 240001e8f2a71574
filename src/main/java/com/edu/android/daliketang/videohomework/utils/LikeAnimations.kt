/*
 * Plays the two halves of a like-button toggle, using a real icon view and an overlaid fake view.
 * playLikeCardAnimation switches the icon to ic_like_card and fades and shrinks the fake view,
 * which shows ic_like_click. playLikeClickAnimation shrinks and fades the icon while the fake view
 * springs in after a delay. Both first cancel any ViewPropertyAnimator on the two views, and on
 * end or cancel they restore alpha and scale to 1 and hide the fake view.
 */
package com.edu.android.daliketang.videohomework.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.widget.ElasticInterpolator

/**
 * Milliseconds for the icon fade in playLikeClickAnimation, and also the start delay of the fake
 * view, so the fake view begins growing just as the fade ends.
 */
private const val DURATION_ALPHA = 120

/**
 * 将 [view] 切回 ic_like_card，并让 [fakeView] 淡出缩小
 *
 * @param view icon
 */
fun playLikeCardAnimation(view: ImageView, fakeView: ImageView) {
    view.animate()?.cancel()
    fakeView.animate()?.cancel()
    view.setImageResource(R.drawable.ic_like_card)
    fakeView.setImageResource(R.drawable.ic_like_click)
    // The view already shows ic_like_card underneath, so the ic_like_click image on fakeView fades
    // out over it.
    val alpha = ObjectAnimator.ofFloat(fakeView, "alpha", 1.0f, 0.0f)
    // The check is strictly greater than LOLLIPOP, so API 21 itself keeps the default
    // interpolator.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
        alpha.interpolator = PathInterpolator(0f, 0f, 0.58f, 1f)
    }
    val scaleX = ObjectAnimator.ofFloat(fakeView, "scaleX", 1.0f, 0.8f)
    val scaleY = ObjectAnimator.ofFloat(fakeView, "scaleY", 1.0f, 0.8f)
    val set = AnimatorSet()
    // AnimatorSet.setDuration applies 150 ms to every child animator.
    set.duration = 150
    set.playTogether(alpha, scaleX, scaleY)
    set.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        // Resets both views to full alpha and scale 1 so the next animation starts from a clean
        // state, and hides fakeView again.
        override fun onAnimationEnd(animation: Animator?) {
            view?.apply {
                this.alpha = 1.0F
                this.scaleX = 1.0F
                this.scaleY = 1.0F
                setImageResource(R.drawable.ic_like_card)
            }
            fakeView?.apply {
                visibility = View.GONE
                this.scaleX = 1.0F
                this.alpha = 1.0F
                this.scaleY = 1.0F
            }
        }

        // Same reset as on end; an AnimatorSet that is cancelled also goes on to call
        // onAnimationEnd.
        override fun onAnimationCancel(animation: Animator?) {
            view?.apply {
                this.alpha = 1.0F
                this.scaleX = 1.0F
                this.scaleY = 1.0F
                setImageResource(R.drawable.ic_like_card)
            }
            fakeView?.apply {
                visibility = View.GONE
                this.scaleX = 1.0F
                this.alpha = 1.0F
                this.scaleY = 1.0F
            }
        }

        override fun onAnimationStart(animation: Animator?) {
            // fakeView becomes visible only once the set actually starts.
            fakeView?.visibility = View.VISIBLE
        }
    })
    set.start()
}

fun playLikeClickAnimation(view: ImageView, fakeView: ImageView) {
    view.animate()?.cancel()
    fakeView.animate()?.cancel()
    // Only fakeView's image changes here; view keeps its current drawable until set2 finishes.
    fakeView.setImageResource(R.drawable.ic_like_click)

    // fakeView starts at scale 0 so that it grows from nothing once set2 starts.
    fakeView.scaleX = 0.0f
    fakeView.scaleY = 0.0f
    // The fade lasts 120 ms but the scale-down lasts 250 ms, so the icon is fully transparent
    // before it has finished shrinking.
    val playAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
    playAlpha.duration = DURATION_ALPHA.toLong()
    //点赞按钮动画
    val playTewnFirst = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f).apply {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            interpolator = AccelerateDecelerateInterpolator()
        }
        duration = 250L
    }
    val scaleHalf = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f).apply {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            interpolator = AccelerateDecelerateInterpolator()
        }
    }.also {
        it.duration = 250L
    }
    //大心动画
    val fakeScaleHalf = ObjectAnimator.ofFloat(fakeView, "scaleX", 0.0f, 1.0f).apply {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            interpolator = ElasticInterpolator(0.672f)
        }
    }
    val fakeTweenFirst = ObjectAnimator.ofFloat(fakeView, "scaleY", 0.0f, 1.0f).apply {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            interpolator = ElasticInterpolator(0.672f)
        }
    }

    val set = AnimatorSet()
    // This set has no duration of its own, so each child keeps its own 120 ms or 250 ms.
    set.playTogether(playAlpha, playTewnFirst, scaleHalf)
    val set2 = AnimatorSet()
    set2.apply {
        duration = 150L
        playTogether(fakeScaleHalf, fakeTweenFirst)
        // Timeline: the icon fades from 0 to 120 ms and shrinks until 250 ms, while fakeView
        // appears at 120 ms and reaches full size at 270 ms. Because set2 ends after set, the
        // reset in its end listener is not overwritten by set.
        startDelay = (DURATION_ALPHA).toLong()
        addListener(object : Animator.AnimatorListener {
            // The real icon is restored at full size with ic_like_click as fakeView is hidden;
            // fakeView's alpha is never animated in this function, so it is not reset.
            override fun onAnimationEnd(animation: Animator?) {
                view?.apply {
                    alpha = 1.0F
                    scaleX = 1.0F
                    scaleY = 1.0F
                    setImageResource(R.drawable.ic_like_click)
                }

                fakeView?.apply {
                    visibility = View.GONE
                    scaleX = 1.0F
                    scaleY = 1.0F
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                view?.apply {
                    alpha = 1.0F
                    scaleX = 1.0F
                    scaleY = 1.0F
                    setImageResource(R.drawable.ic_like_click)
                }

                fakeView?.apply {
                    visibility = View.GONE
                    scaleX = 1.0F
                    scaleY = 1.0F
                }
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                fakeView?.visibility = View.VISIBLE
            }

        })
    }

    // Both sets start on the same call; set2's start delay, not the order of these calls,
    // separates them.
    set.start()
    set2.start()
}
