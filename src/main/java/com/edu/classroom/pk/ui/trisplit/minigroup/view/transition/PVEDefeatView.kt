/*
 * Shows a mini group's defeat result and plays the timed defeat animation for it. bindGroup fills
 * the points badge and the result group view from a MiniGroup. playDefeatAnimation returns a
 * Completable that builds its animators on each subscription. It starts them only when the defeat
 * Lottie reports that it has started, and it completes when the final fade-out ends. Child views
 * are looked up through findViewCached, which remembers each id it finds.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.MiniGroup
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks
import com.edu.classroom.pk.ui.utils.createFadeAnimator
import com.edu.classroom.pk.ui.utils.createFloatAnimator
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class PVEDefeatView : ConstraintLayout {

    private var pointsView: PointsView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.trisplit_minigroup_pve_defeat, this)
        pointsView = findViewById(R.id.pve_defeat_points)
    }

    /**
     * Sets the points and badge background, then passes the group with false to the result view.
     * It does nothing for views missing from the layout.
     */
    fun bindGroup(group: MiniGroup) {
        pointsView?.let {
            it.setPoints(group.groupPoints)
            it.setBackgroundRes(R.drawable.blue_points_container)
        }

        findViewCached<PVEResultGroupView>(R.id.group_result)?.let {
            it.bindResult(group, false)
        }
    }

    /**
     * The Completable is cold, so each subscription starts the whole sequence again.
     */
    fun playDefeatAnimation() = Completable.create(DefeatAnimationSubscriber(this))

    private class DefeatAnimationSubscriber(private val defeatView: PVEDefeatView) : CompletableOnSubscribe {

        override fun subscribe(emitter: CompletableEmitter) {
            // The view starts fully transparent, so nothing shows before the Lottie's start
            // callback starts the set.
            defeatView.alpha = 0f

            val animatorSet = AnimatorSet()

            val animDuration0 = 400L
            val animDuration1 = 120L
            val animDuration2 = 200L
            val animDuration3 = 120L

            // The fade-out waits 3385 ms and runs for 120 ms, so it ends about 3505 ms after the
            // set starts. It is the last animator to end, so it decides when the Completable
            // completes.
            val animDelay3 = 3385L

            // Slides the result group from an offset derived from 30f to one derived from 0f over
            // 400 ms, slowing toward the end.
            val animator1 = createFloatAnimator(
                n.b(defeatView.context, 30f).toFloat(),
                n.b(defeatView.context, 0f).toFloat(),
                animDuration0,
                DecelerateInterpolator(2.5f)
            ) {
                defeatView.findViewCached<PVEResultGroupView>(R.id.group_result)?.translationY =
                    it
            }

            val animator2 = createFadeAnimator(defeatView, 0f, 1f, animDuration1)

            // This lookup uses !!, so a layout without group_result throws here instead of being
            // skipped like the other lookups.
            val animator3 =
                createFadeAnimator(defeatView.findViewCached<PVEResultGroupView>(R.id.group_result)!!, 0f, 1f, animDuration2)
                .apply {
                    // The title Lottie starts once the result group's 200 ms fade-in has finished.
                    addListener(TitleStartListener(this@DefeatAnimationSubscriber, emitter))
                }

            val animator4 =
                createFadeAnimator(defeatView, 1f, 0f, animDuration3, delay = animDelay3)
                .apply {
                   addListener(CompletionListener(this@DefeatAnimationSubscriber, emitter))
                }

            // All four animators begin together, and their delays and durations alone set the
            // timeline.
            animatorSet.playTogether(animator1, animator2, animator3, animator4)

            // The animator set and the sound start together with the defeat lottie
            defeatView.findViewCached<LottieAnimationView>(R.id.pve_lottie_view_defeat)?.run {
                // The listener is attached before playAnimation, so the start callback is not
                // missed.
                addAnimatorListener(AnimatorSetStarter(animatorSet))
                playAnimation()
            }
        }

        private class AnimatorSetStarter(private val set: AnimatorSet) : AnimatorCallbacks {

            override fun onAnimationStart(animation: Animator?) {
                set.start()
                SoundEffectPlayer.getInstance().playSound(R.raw.pk_defeat_sound)
            }
        }

        private class CompletionListener(private val subscriber: DefeatAnimationSubscriber,
                                         private val emitter: CompletableEmitter) : AnimatorCallbacks {

            /**
             * Completion is signalled first. Then both Lotties are stopped and the result group's
             * profiles are reset.
             */
            override fun onAnimationEnd(animation: Animator?) {
                emitter.onComplete()
                subscriber.defeatView.findViewCached<LottieAnimationView>(R.id.pve_defeat_title)?.cancelAnimation()
                subscriber.defeatView.findViewCached<LottieAnimationView>(R.id.pve_lottie_view_defeat)?.cancelAnimation()
                subscriber.defeatView.findViewCached<PVEResultGroupView>(R.id.group_result)?.resetProfiles()
            }
        }

        private class TitleStartListener(private val subscriber: DefeatAnimationSubscriber,
                                         private val emitter: CompletableEmitter) : AnimatorCallbacks {

            override fun onAnimationEnd(animation: Animator?) {
                subscriber.defeatView.findViewCached<LottieAnimationView>(R.id.pve_defeat_title)?.playAnimation()
            }
        }
    }

    // Child views looked up by id are cached here
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Returns null when the id is absent or the view is not a T. A null entry is looked up again
     * on the next call, because the ?: falls through to findViewById.
     */
    fun <T : View> findViewCached(resId: Int): T? {
        if (viewCache == null) viewCache = HashMap()
        val targetView = viewCache!![resId] ?: findViewById<View>(resId)
        viewCache!![resId] = targetView
        @Suppress("UNCHECKED_CAST")
        return targetView as? T
    }
}
