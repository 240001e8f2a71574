/*
 * Shows a success overlay for a mini group, with a points badge, a result group view and two
 * Lottie animations. bindGroup fills the points badge and result group. playEntrance returns a
 * Completable whose EntranceSubscriber builds an AnimatorSet but starts it only from the success
 * Lottie's start callback, so all the view motion lines up with that animation. The title Lottie
 * waits for the result group to fade in. The whole view fades out after a long delay, and then the
 * Completable completes and the animations and profiles are reset.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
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
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class PVESuccessView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up once in init and read again by EnterAnimationListener, which increments the points
     * when the entrance starts.
     */
    private var pointsView: PointsView? = null

    init {
        inflate(context, R.layout.trisplit_minigroup_pve_success, this)
        pointsView = findViewById(R.id.pve_success_points)
    }

    /**
     * Only sets the data; the entrance motion and the points increment wait for playEntrance.
     */
    fun bindGroup(group: MiniGroup) {
        pointsView?.apply {
            setPoints(group.groupPoints)
            setBackgroundRes(R.drawable.red_points_container)
            setTextShadowColor(Color.parseColor("#F85A32"))
        }
        findViewById<PVEResultGroupView?>(R.id.group_result)?.bindResult(group, true)
    }

    /**
     * Completable.create runs EntranceSubscriber.subscribe on each subscription, so each
     * subscriber gets a fresh AnimatorSet and a fresh Lottie listener.
     */
    fun playEntrance(): Completable {
        return Completable.create(
            EntranceSubscriber(
                this
            )
        )
    }

    private fun scheduleFireworkSound(): Completable {
        // Counted from the moment the success Lottie starts, so the firework sound comes 900 ms
        // into that animation.
        return Completable.timer(900L, TimeUnit.MILLISECONDS)
            .doOnComplete(FireworkAction)
    }

    object FireworkAction : Action {
        override fun run() {
            SoundEffectPlayer.getInstance().playSound(R.raw.pk_success_firework)
        }
    }

    class EntranceSubscriber(private val successView: PVESuccessView) : CompletableOnSubscribe {
        override fun subscribe(emitter: CompletableEmitter) {
            // Keeps the view hidden until the 120 ms noise fade in the set brings it to full
            // alpha.
            successView.alpha = 0f
            val set = AnimatorSet()
            // Slides the result group from an offset of 30 up to 0 over 400 ms, easing out.
            val groupEnter = createFloatAnimator(
                n.b(successView.context, 30f),
                n.b(successView.context, 0f),
                400L,
                DecelerateInterpolator(2.5f)
            ) {
                successView.findViewById<PVEResultGroupView?>(R.id.group_result)?.translationY = it
            }
            val noise = createFadeAnimator(successView, 0f, 1f, 120L)
            val title = createFadeAnimator(successView.findViewById(R.id.group_result), 0f, 1f, 200L)
                .apply { addListener(
                    TitleAnimationListener(
                        this@EntranceSubscriber,
                        emitter
                    )
                ) }
            // The delay of 3385 ms plus the 120 ms fade means the exit ends, and the Completable
            // completes, about 3505 ms after the set starts.
            val exit = createFadeAnimator(successView, 1f, 0f, 120L, delay = 3385L)
                .apply { addListener(
                    ExitAnimationListener(
                        this@EntranceSubscriber,
                        emitter
                    )
                ) }
            // Together all four start at once, and their own delays and durations stagger them.
            set.playTogether(groupEnter, noise, title, exit)
            // The set is started only from this Lottie's start callback, so completion depends on
            // this view being in the layout and its animation starting.
            successView.findViewById<LottieAnimationView?>(R.id.pve_lottie_view_success)?.apply {
                addAnimatorListener(
                    EnterAnimationListener(
                        this@EntranceSubscriber,
                        set
                    )
                )
                playAnimation()
            }
        }

        class TitleAnimationListener(
            private val subscriber: EntranceSubscriber,
            private val emitter: CompletableEmitter
        ) : AnimatorCallbacks {
            /**
             * Starts the title Lottie only after the 200 ms fade-in of the result group ends.
             */
            override fun onAnimationEnd(animation: Animator?) {
                subscriber.successView.findViewById<LottieAnimationView?>(
                    R.id.pve_success_title
                )?.playAnimation()
            }
        }

        class ExitAnimationListener(
            private val subscriber: EntranceSubscriber,
            private val emitter: CompletableEmitter
        ) : AnimatorCallbacks {
            override fun onAnimationEnd(animation: Animator?) {
                // Completion is signalled before the Lottie animations are cancelled and the
                // profiles reset, so downstream work runs while the views still show their last
                // frame.
                emitter.onComplete()
                subscriber.successView.findViewById<LottieAnimationView?>(
                    R.id.pve_lottie_view_success
                )?.cancelAnimation()
                subscriber.successView.findViewById<LottieAnimationView?>(
                    R.id.pve_success_title
                )?.cancelAnimation()
                subscriber.successView.findViewById<PVEResultGroupView?>(
                    R.id.group_result
                )?.resetProfiles()
            }
        }

        class EnterAnimationListener(
            private val subscriber: EntranceSubscriber,
            private val set: AnimatorSet
        ) : AnimatorCallbacks {
            override fun onAnimationStart(animation: Animator?) {
                set.start()
                // The returned subscription is not kept, so the sound timer runs on its own and is
                // not tied to the entrance Completable.
                subscriber.successView.scheduleFireworkSound().subscribe()
                subscriber.successView.pointsView?.increment(true)
            }
        }
    }
}
