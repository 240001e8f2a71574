/*
 * Shows a mini-group PK success screen: bindGroups fills the left and right result groups and
 * their points views and places the layout guidelines, then playAnimation runs the celebration.
 * The Lottie view sets the timing: when it starts, a fade set that also holds the shared scale
 * animator begins, the light and firework sounds fire after their delays, and the right points
 * view increments. The returned Completable finishes when that set ends, and then the Lottie
 * animation is cancelled and both groups' members are cleared.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.MiniGroup
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks
import com.edu.classroom.pk.ui.utils.createFadeAnimator
import com.edu.classroom.pk.ui.utils.createFloatAnimator
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class SuccessView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var leftPointsView: PointsView? = null
    private var rightPointsView: PointsView? = null
    /**
     * One animator is shared: it is handed to the right group in bindGroups and played in
     * playAnimation's set. Its update lambda looks up the guideline only when it runs, so creating
     * it before the layout is inflated works.
     */
    private val scaleAnimator = createScaleAnimator()
    private val screenWidth = n.a(context).toFloat()
    private val screenHeight = n.b(context).toFloat()
    // Left guideline position; screens narrower than 16:9 get it from the aspect ratio
    private val guidePercent = if (9 * screenWidth < 16 * screenHeight) 0.5f - screenHeight / screenWidth * 0.498f else 0.22f

    init {
        inflate(context, R.layout.trisplit_minigroup_pk_success, this)
        bindViews()
    }

    private fun bindViews() {
        leftPointsView = findViewById(R.id.left_points_view)
        rightPointsView = findViewById(R.id.right_points_view)
    }

    fun bindGroups(leftGroup: MiniGroup, rightGroup: MiniGroup) {
        findViewById<PKResultGroupView?>(R.id.group_success_left)?.bindGroup(leftGroup, true)
        // Only the right group gets the scale animator, so only the right side is tied to the
        // guideline slide.
        findViewById<PKResultGroupView?>(R.id.group_success_right)?.bindGroup(rightGroup, false, true, scaleAnimator)
        leftPointsView?.let {
            it.setBackgroundRes(R.drawable.blue_points_container)
            it.setPoints(leftGroup.groupPoints)
        }
        rightPointsView?.let {
            it.setBackgroundRes(R.drawable.red_points_container)
            it.setTextShadowColor(Color.parseColor("#F85A32"))
            it.setPoints(rightGroup.groupPoints)
        }
        findViewById<Guideline?>(R.id.group_vertical_guideline)?.setGuidelinePercent(0.65f)
        findViewById<Guideline?>(R.id.left_guide_line)?.setGuidelinePercent(guidePercent)
        // The guidelines are placed symmetrically, for example 0.22 on the left and 0.78 on the
        // right.
        findViewById<Guideline?>(R.id.right_guide_line)?.setGuidelinePercent(1 - guidePercent)
    }

    fun playAnimation(): Completable {
        return Completable.create { emitter ->
            alpha = 0f
            val set = AnimatorSet()
            // The set ends when its longest child ends, so completion waits at least for the
            // fade-out, which runs from 3850 ms to 3970 ms.
            set.playTogether(
                createFadeAnimator(this, 0f, 1f, 120L),
                createFadeAnimator(this, 1f, 0f, 120L, delay = 3850L),
                scaleAnimator
            )
            set.addListener(object : AnimatorCallbacks {
                override fun onAnimationEnd(animation: Animator?) {
                    // The caller is notified before the Lottie view and both groups are cleared.
                    emitter.onComplete()
                    findViewById<LottieAnimationView?>(R.id.pk_lottie_view_success)?.cancelAnimation()
                    findViewById<PKResultGroupView?>(R.id.group_success_left)?.clearMembers()
                    findViewById<PKResultGroupView?>(R.id.group_success_right)?.clearMembers()
                }
            })
            findViewById<LottieAnimationView?>(R.id.pk_lottie_view_success)?.addAnimatorListener(object : AnimatorCallbacks {
                override fun onAnimationStart(animation: Animator?) {
                    // Everything else starts from the Lottie start callback, so the fades, sounds
                    // and points stay in step with the Lottie animation.
                    set.start()
                    playLight().subscribe()
                    playFirework().subscribe()
                    rightPointsView?.increment(true)
                }
            })
            findViewById<LottieAnimationView?>(R.id.pk_lottie_view_success)?.playAnimation()
        }
    }

    private fun playLight(): Completable {
        // The light sound plays 250 ms after the Lottie start.
        return Completable.timer(250L, TimeUnit.MILLISECONDS).doOnComplete(Light)
    }

    private fun playFirework(): Completable {
        // The firework sound plays 900 ms after the Lottie start, later than the light.
        return Completable.timer(900L, TimeUnit.MILLISECONDS).doOnComplete(Firework)
    }

    private fun createScaleAnimator(): ValueAnimator {
        return createFloatAnimator(0.0f, 1.0f, 500L, DecelerateInterpolator(2.5f), 500L) { f: Float ->
            findViewById<Guideline?>(R.id.right_guide_line)?.setGuidelinePercent(1 - guidePercent - f * 0.06f)
        }
    }

    /**
     * This is a stateless Action, so one shared instance serves every doOnComplete.
     */
    object Light : Action {
        override fun run() {
            SoundEffectPlayer.getInstance().playSound(R.raw.pk_light)
        }
    }

    object Firework : Action {
        override fun run() {
            SoundEffectPlayer.getInstance().playSound(R.raw.pk_success_firework)
        }
    }
}
