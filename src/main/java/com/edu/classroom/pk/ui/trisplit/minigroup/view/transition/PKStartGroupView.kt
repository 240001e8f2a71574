/*
 * Shows one PK group as a name, a points badge and up to three member profiles, styled as the left
 * (blue) or right (red) side. The constructor inflates the layout and sets an italic name
 * typeface. `bindGroup` then fills in the group, picks the side's colours and backgrounds, and
 * attaches the shared looping Lottie arc to that side's container. `reset` stops that loop.
 * `createAnimatorSet` builds a sway of the name and arc containers that the caller starts.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.interpolator.BezierInterpolator
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.MiniGroup
import com.edu.classroom.pk.ui.utils.createFloatAnimator

class PKStartGroupView : ConstraintLayout {
    /**
     * One Lottie view is created with this view and reused. `bindGroup` places it in the arc
     * container for the chosen side, and `reset` cancels its playback.
     */
    private val lottieView = LottieAnimationView(context)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating with `this` as root attaches the layout's children here, which is what lets
        // every later `findViewById` call find them.
        inflate(context, R.layout.trisplit_minigroup_pk_start_group, this)
        findViewById<TextView>(R.id.group_name_start)?.typeface =
            Typeface.create(UiConfig.get().fontSupport.getPrimaryTypeface(), Typeface.ITALIC)
    }

    fun bindGroup(group: MiniGroup, isLeft: Boolean) {
        findViewById<TextView>(R.id.group_name_start)?.text = " ${group.groupName} "
        findViewById<PointsView>(R.id.group_points)?.setPoints(group.groupPoints)

        if (isLeft) {
            findViewById<TextView>(R.id.group_name_start)?.setShadowLayer(
                4F,
                1F,
                2F,
                Color.parseColor("#297DEE")
            )
            // The composition loads asynchronously. The view is added to its container right away
            // and stays blank until `onResult` runs. The asset folder is set before the
            // composition so its images resolve from `arc_light_left`. A repeat count of -1 loops
            // the animation until `reset` cancels it.
            LottieCompositionFactory.fromRawRes(context, R.raw.arc_light_left)
                .addListener(object : LottieListener<LottieComposition> {
                    override fun onResult(composition: LottieComposition) {
                        lottieView.setImageAssetsFolder("arc_light_left")
                        lottieView.setComposition(composition)
                        lottieView.repeatCount = -1
                        lottieView.playAnimation()
                    }
                })
            findViewById<FrameLayout>(R.id.arc_left_container)?.addView(lottieView)
            findViewById<PointsView>(R.id.group_points)?.setBackgroundRes(R.drawable.blue_points_container)
        } else {
            findViewById<TextView>(R.id.group_name_start)?.setShadowLayer(
                4F,
                1F,
                2F,
                Color.parseColor("#FE562B")
            )
            LottieCompositionFactory.fromRawRes(context, R.raw.arc_light_right)
                .addListener(object : LottieListener<LottieComposition> {
                    override fun onResult(composition: LottieComposition) {
                        lottieView.setImageAssetsFolder("arc_light_right")
                        lottieView.setComposition(composition)
                        lottieView.repeatCount = -1
                        lottieView.playAnimation()
                    }
                })
            // On the right side the Lottie view goes into `arc_right_container`, so
            // `arc_left_container` stays empty.
            findViewById<FrameLayout>(R.id.arc_right_container)?.addView(lottieView)
            // Only the right side overrides the points text shadow colour. The left side keeps
            // whatever `PointsView` already has.
            findViewById<PointsView>(R.id.group_points)?.let {
                it.setTextShadowColor(Color.parseColor("#F85A32"))
                it.setBackgroundRes(R.drawable.red_points_container)
            }
        }

        // 初始化成员为GONE
        findViewById<ProfileView>(R.id.group_member_1)?.visibility = View.GONE // 成员1
        findViewById<ProfileView>(R.id.group_member_2)?.visibility = View.GONE
        findViewById<ProfileView>(R.id.group_member_3)?.visibility = View.GONE

        // Members fill the slots by index, and anything past index 2 is ignored. For example, two
        // members make slots 1 and 2 visible while slot 3 stays hidden from the step above. An
        // empty list leaves all three hidden.
        group.groupMembers.getOrNull(0)?.let {
            findViewById<ProfileView>(R.id.group_member_1)?.apply {
                visibility = View.VISIBLE
                bindMember(it, false, isLeft)
            }
        }
        group.groupMembers.getOrNull(1)?.let {
            findViewById<ProfileView>(R.id.group_member_2)?.apply {
                visibility = View.VISIBLE
                bindMember(it, false, isLeft)
            }
        }
        group.groupMembers.getOrNull(2)?.let {
            findViewById<ProfileView>(R.id.group_member_3)?.apply {
                visibility = View.VISIBLE
                bindMember(it, false, isLeft)
            }
        }
    }

    /**
     * This stops only the Lottie loop. Translations applied by the animators are not touched here.
     */
    fun reset() {
        lottieView.cancelAnimation()
    }

    /**
     * This plays four 1000 ms legs in sequence, 4000 ms in total: out, back, out, back. Each call
     * builds new animators, and the caller must start the returned set.
     */
    fun createAnimatorSet(isLeft: Boolean): AnimatorSet {
        return AnimatorSet().apply {
            playSequentially(
                createForwardAnimator(isLeft),
                createBackwardAnimator(isLeft),
                createForwardAnimator(isLeft),
                createBackwardAnimator(isLeft)
            )
        }
    }

    /**
     * The left side moves toward positive X and the right side toward negative X, using `n.b`
     * applied to 14F or -14F. The name and both arc containers receive the same value, including
     * the container that holds nothing on this side.
     */
    private fun createForwardAnimator(isLeft: Boolean): ValueAnimator {
        return createFloatAnimator(
            from = 0F,
            to = if (isLeft) n.b(context, 14F) else n.b(context, -14F),
            duration = 1000L,
            interpolator = BezierInterpolator(0.13F, 0.01F, 0.6F, 1F),
            onUpdate = { value ->
                findViewById<TextView>(R.id.group_name_start)?.translationX = value
                findViewById<FrameLayout>(R.id.arc_left_container)?.translationX = value
                findViewById<FrameLayout>(R.id.arc_right_container)?.translationX = value
            }
        )
    }

    /**
     * This starts from the same offset the forward leg ends at and finishes at 0, so the full set
     * leaves the views back at rest. It uses a different Bezier curve from the forward leg.
     */
    private fun createBackwardAnimator(isLeft: Boolean): ValueAnimator {
        return createFloatAnimator(
            from = if (isLeft) n.b(context, 14F) else n.b(context, -14F),
            to = 0F,
            duration = 1000L,
            interpolator = BezierInterpolator(0.76F, 0F, 0.68F, 1F),
            onUpdate = { value ->
                findViewById<TextView>(R.id.group_name_start)?.translationX = value
                findViewById<FrameLayout>(R.id.arc_left_container)?.translationX = value
                findViewById<FrameLayout>(R.id.arc_right_container)?.translationX = value
            }
        )
    }
}
