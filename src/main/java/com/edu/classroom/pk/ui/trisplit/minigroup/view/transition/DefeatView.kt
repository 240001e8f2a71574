/*
 * Shows a two-group defeat result screen: showResults fills the inflated layout with both groups,
 * their points and guideline positions, and playDefeatAnimation runs a timed sequence as an RxJava
 * Completable. The Lottie animation's start triggers an AnimatorSet that fades the view in and out
 * and shifts the left guide, along with a points increment and two sounds. The same scaleAnimator
 * instance is handed to the left group view and played in that set. The Completable finishes when
 * the set ends, and the layout is then torn down.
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
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class DefeatView : ConstraintLayout {
    /**
     * Set in init, after scaleAnimator is created; the animator's update lambda reads it only
     * while running, so the order is harmless.
     */
    private val guideRatio: Float

    private val screenWidth: Float = n.a(context).toFloat()
    private val screenHeight: Float = n.b(context).toFloat()

    private var leftPointsView: PointsView? = null
    private var rightPointsView: PointsView? = null

    private val scaleAnimator = scaleAnimatorCreate()

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)
    /**
     * Worked example: 1600x1200 gives 14400 < 19200, so 0.5 - 0.75 * 0.498 = 0.1265. At exactly
     * 16:9 the formula gives about 0.2199, so it meets the 0.22 branch without a jump.
     */
    init {
        // Screens narrower than 16:9 move the side guides further out
        guideRatio = if (screenWidth * 9 < screenHeight * 16) 0.5f - (screenHeight / screenWidth  * 0.498f) else 0.22f
        inflate(context, R.layout.trisplit_minigroup_pk_defeat, this)
        bindPointsViews()
    }

    private fun bindPointsViews() {
        leftPointsView = findViewById(R.id.left_points_view)
        rightPointsView = findViewById(R.id.right_points_view)
    }

    /**
     * Mirrors the right guideline around the centre so both sides keep the same margin.
     */
    fun showResults(leftGroup: MiniGroup, rightGroup: MiniGroup) {
        findViewById<PKResultGroupView?>(R.id.group_defeat_left)?.bindGroup(leftGroup, winner = true, shouldFlush = true, animator = scaleAnimator)
        findViewById<PKResultGroupView?>(R.id.group_defeat_right)?.bindGroup(rightGroup, winner = false)
        leftPointsView?.apply {
            setBackgroundRes(R.drawable.blue_points_container)
            setPoints(leftGroup.groupPoints)
        }
        rightPointsView?.apply {
            setBackgroundRes(R.drawable.red_points_container)
            setTextShadowColor(Color.parseColor("#F85A32"))
            setPoints(rightGroup.groupPoints)
        }
        findViewById<Guideline?>(R.id.group_vertical_guideline)?.setGuidelinePercent(0.65f)
        findViewById<Guideline?>(R.id.left_guide_line)?.setGuidelinePercent(guideRatio)
        findViewById<Guideline?>(R.id.right_guide_line)?.setGuidelinePercent(1 - guideRatio)
    }

    /**
     * Every subscription adds its own start listener and replays the sequence. Completion comes
     * only from the AnimatorSet's end, about 3970 ms after start, which is the fade-out's 3850 ms
     * delay plus its 120 ms.
     */
    fun playDefeatAnimation(): Completable = Completable.create(CompletableOnSubscribe { emitter ->
        alpha = 0f
        val animator = AnimatorSet().apply {
            playTogether(
                createFadeAnimator(this@DefeatView, 0f, 1f, 120),
                createFadeAnimator(this@DefeatView, 1f, 0f, 120, delay = 3850),
                scaleAnimator
            )
            // Completes the emitter first, then stops the Lottie animation and clears both groups'
            // members so the next showResults starts empty.
            addListener(object: AnimatorCallbacks {
                override fun onAnimationEnd(animation: Animator?) {
                    emitter.onComplete()
                    findViewById<LottieAnimationView?>(R.id.pk_lottie_view_defeat)?.cancelAnimation()
                    findViewById<PKResultGroupView?>(R.id.group_defeat_left)?.clearMembers()
                    findViewById<PKResultGroupView?>(R.id.group_defeat_right)?.clearMembers()
                }
            })
        }
        findViewById<LottieAnimationView?>(R.id.pk_lottie_view_defeat)?.apply {
            addAnimatorListener(object: AnimatorCallbacks {
                override fun onAnimationStart(animation: Animator?) {
                    // Removing itself keeps a later replay of the same Lottie view from restarting
                    // this set through a stale listener.
                    this@apply.removeAnimatorListener(this)
                    animator.start()
                    leftPointsView?.increment()
                    SoundEffectPlayer.getInstance().playSound(R.raw.pk_defeat_sound)
                    // Plays the light sound 250 ms after the defeat sound; the timer is not tied
                    // to the view's lifetime.
                    createLightTimer().subscribe()
                }
            })
        }
        findViewById<LottieAnimationView?>(R.id.pk_lottie_view_defeat)?.playAnimation()
    })

    private fun createLightTimer(): Completable = Completable.timer(250, TimeUnit.MILLISECONDS).doOnComplete(LightAction)

    object LightAction: Action {
        override fun run() {
            SoundEffectPlayer.getInstance().playSound(R.raw.pk_light)
        }
    }

    /**
     * After a 500 ms delay, moves the left guide over 500 ms by up to 0.06, for example from 0.22
     * to 0.28.
     */
    private fun scaleAnimatorCreate(): ValueAnimator = createFloatAnimator(
        0f, 1f,
        duration = 500,
        interpolator = DecelerateInterpolator(2.5f),
        delay = 500
    ) { value ->
        findViewById<Guideline?>(R.id.left_guide_line)?.setGuidelinePercent(guideRatio + value * 0.06f)
    }
}
