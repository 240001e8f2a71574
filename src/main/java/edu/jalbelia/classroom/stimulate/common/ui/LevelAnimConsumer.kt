/*
 * Plays the honor-level pop-up, a 550 ms scale animation on the level layout. When it starts, it
 * launches the star Lottie animation, and the shared subject completes when it ends or is
 * cancelled. With no level, or when the layout is hidden or no honor was just earned, the subject
 * completes at once, so anything waiting on it never stalls.
 */
package edu.jalbelia.classroom.stimulate.common.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Build
import android.view.animation.PathInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.CompletableSubject

/**
 * 处理升级动画
 */
class LevelAnimConsumer(private val fragment: GoldAnimFragment, private val level:GoldAnimFragment.HonorLevelData?, private val subject: CompletableSubject):
    Consumer<Any> {
    /**
     * The argument must be a Disposable, or the cast throws.
     */
    override fun accept(t: Any) {
        playLevelAnim(t as Disposable)
    }

    fun playLevelAnim(disposable: Disposable){
        if(null != level && level.showHonorLevelLayout&&level.justGetHonor){
            // The keyframes are evenly spaced: scale overshoots to 1.5 at a third of the progress,
            // dips to 0.96 at two thirds, then settles at 1.
            val animator = ValueAnimator.ofFloat(0f,1.5f,0.96f,1f)
            // PathInterpolator needs API 21; older devices keep the default easing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animator.interpolator =
                    PathInterpolator(0.445f,0.05f,0.55f,0.95f)
            }
            animator.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // The view can be gone once the fragment is torn down, and the safe calls then
                    // skip the update.
                    fragment.view?.findViewById<ConstraintLayout>(R.id.levelAnimLayout)?.scaleX = animator.animatedValue as Float
                    fragment.view?.findViewById<ConstraintLayout>(R.id.levelAnimLayout)?.scaleY = animator.animatedValue as Float

                }
            })
            animator.addListener(object :AnimatorListenerAdapter(){
                override fun onAnimationStart(animation: Animator?) {
                    fragment.requireView().findViewById<LottieAnimationView>(R.id.honorStarAnimView).imageAssetsFolder =
                        "honor_star_anim"
                    fragment.requireView().findViewById<LottieAnimationView>(R.id.honorStarAnimView).setAnimation(
                        R.raw.classroom_honor_star
                    )
                    fragment.requireView().findViewById<LottieAnimationView>(R.id.honorStarAnimView).a()
                }
                // A cancel also triggers this, but the subject completes only once.
                override fun onAnimationEnd(animation: Animator?) {
                    subject.onComplete()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    subject.onComplete()
                }

            })
            animator.duration = 550L
            animator.start()

        }else{
            // 直接结束
            subject.onComplete()
        }
    }
}
