/*
 * Shows the draw result of a two-group PK. bindGroups fills both result panels and point badges
 * and places the guidelines. playDrawAnimation returns a deferred Completable: once subscribed, it
 * plays the Lottie animation, and on its first start it fades the view in and out, bumps both
 * point counters and schedules two sounds. When the fade set ends, the Completable completes and
 * the panels' member animations are cancelled.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.MiniGroup
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks
import com.edu.classroom.pk.ui.utils.createFadeAnimator
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class DrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A stateless singleton, so every delayed sound shares one Action instance.
     */
    private object SuccessFireworkAction : Action {
        override fun run() {
            SoundEffectPlayer.getInstance().playSound(R.raw.pk_success_firework)
        }
    }
    private object LightSoundAction : Action {
        override fun run() {
            SoundEffectPlayer.getInstance().playSound(R.raw.pk_light)
        }
    }
    private val screenWidth: Float = n.a(context).toFloat()
    private val screenHeight: Float = n.b(context).toFloat()

    // Guideline position derived from the screen aspect ratio
    private val guidePercent: Float =
        if (9 * screenWidth < 16 * screenHeight) {
            // Taken only when width/height is below 16:9. For example, 1600x1000 gives wr 0.625
            // and 0.5 - 0.311 = 0.189. At exactly 16:9 the formula gives about 0.2199, matching
            // the fixed 0.22 used for wider screens.
            val wr = screenHeight / screenWidth
            (0.5f - wr * 0.498f)
        } else 0.22f

    private var viewCache: HashMap<Int, View>? = null
    private var leftPointsView: PointsView? = null
    private var rightPointsView: PointsView? = null

    /**
     * The layout must be inflated before initViews, or findViewById finds nothing.
     */
    init {
        View.inflate(context, R.layout.trisplit_minigroup_pk_draw, this)
        initViews()
    }

    private fun initViews() {
        leftPointsView = findViewById(R.id.left_points_view)
        rightPointsView = findViewById(R.id.right_points_view)
    }

    /**
     * The left group is always bound winner-styled and the right not, with no member flush. The
     * left and right guidelines sit at p and 1 - p, keeping the panels symmetric.
     */
    fun bindGroups(leftGroup: MiniGroup, rightGroup: MiniGroup) {
        (findCachedView(R.id.group_draw_left) as? PKResultGroupView)?.bindGroup(leftGroup, true, false, null)
        (findCachedView(R.id.group_draw_right) as? PKResultGroupView)?.bindGroup(rightGroup, false, false, null)
        leftPointsView?.apply {
            setBackgroundRes(R.drawable.blue_points_container)
            setPoints(leftGroup.groupPoints)
        }

        rightPointsView?.apply {
            setBackgroundRes(R.drawable.red_points_container)
            setTextShadowColor(Color.parseColor("#F85A32"))
            setPoints(rightGroup.groupPoints)
        }

        (findCachedView(R.id.group_vertical_guideline) as? Guideline)?.setGuidelinePercent(0.65f)
        (findCachedView(R.id.left_guide_line) as? Guideline)?.setGuidelinePercent(guidePercent)
        (findCachedView(R.id.right_guide_line) as? Guideline)?.setGuidelinePercent(1-guidePercent)
    }

    /**
     * Alpha drops to 0 at call time, not at subscription. The fade-in runs 120 ms and the fade-out
     * starts 3850 ms in, so the set ends about 3970 ms after the Lottie animation starts.
     */
    fun playDrawAnimation(): Completable {
        alpha = 0f
        val completable = Completable.create(CompletableOnSubscribe { emitter ->

            val anim = AnimatorSet()
            anim.playTogether(
                createFadeAnimator(this@DrawView, 0f, 1f, 120),
                createFadeAnimator(this@DrawView, 1f, 0f, 120L, delay = 3850L)
            )
            // Completion is signalled first, then the Lottie animation and both panels' member
            // animations are stopped.
            anim.addListener(object : AnimatorCallbacks {
                override fun onAnimationEnd(animation: Animator?) {
                    emitter?.onComplete()
                    (findCachedView(R.id.pk_lottie_view_draw)as? LottieAnimationView)?.cancelAnimation()
                    (findCachedView(
                        R.id.group_draw_left
                    ) as? PKResultGroupView)?.clearMembers()
                    (findCachedView(
                        R.id.group_draw_right
                    ) as? PKResultGroupView)?.clearMembers()
                }
            })
            (findCachedView(R.id.pk_lottie_view_draw) as? LottieAnimationView)?.apply {
                addAnimatorListener(
                    object : AnimatorCallbacks {
                        // The listener removes itself, so a Lottie repeat or restart doesn't rerun
                        // the fades, increments and sounds.
                        override fun onAnimationStart(animation: Animator?) {
                            this@apply.removeAnimatorListener(this)
                            anim.start()
                            leftPointsView?.increment()
                            rightPointsView?.increment(true)
                            // These subscriptions are independent of the returned Completable. The
                            // light sound plays 250 ms and the firework 900 ms after the Lottie
                            // start.
                            delayedLightSound().subscribe()
                            delayedFireworkSound().subscribe()
                        }
                    }
                )
                playAnimation()
            }
        })
        return completable
    }

    private fun delayedLightSound(): Completable {
        return Completable.timer(250, TimeUnit.MILLISECONDS).doOnComplete(
            LightSoundAction
        )
    }

    private fun delayedFireworkSound(): Completable {
        return Completable.timer(900, TimeUnit.MILLISECONDS).doOnComplete(
            SuccessFireworkAction
        )
    }

    /**
     * Looks the view up on first use. A null result is stored but counts as missing, so it is
     * looked up again on the next call.
     */
    fun findCachedView(Id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        if (viewCache!![Id] == null) {
            viewCache!![Id] = findViewById(Id)
        }
        return viewCache!![Id]
    }
}
