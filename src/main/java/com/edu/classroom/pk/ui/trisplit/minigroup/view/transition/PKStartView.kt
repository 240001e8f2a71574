/*
 * Plays the opening scene of a PK match. setGroups binds the two mini groups and picks the title
 * image for the cooperation mode. startAnimation returns a Completable that, on subscribe, runs
 * the whole scene and completes when the view fades out. The scene combines a view fade-in, a
 * Lottie clip with a start sound, a title drop and the groups sliding in from both sides. Every
 * child view is reached through findCachedView.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.interpolator.BezierInterpolator
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.MiniGroup
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks
import com.edu.classroom.pk.ui.utils.createFadeAnimator
import com.edu.classroom.pk.ui.utils.createFloatAnimator
import edu.drariza.common.CooperationMode
import io.reactivex.Completable
import java.util.HashMap

class PKStartView : ConstraintLayout {

    /**
     * Maps view ids to looked-up children and is created lazily on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Kept so the end callback can cancel the group animation once the scene completes.
     */
    private var startAnimator: AnimatorSet? = null

    /**
     * Distance each group travels horizontally when sliding in, computed once at construction.
     */
    private var halfScreenWidth: Int
    
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ConstraintLayout.inflate(context, R.layout.trisplit_minigroup_pk_start, this)
        halfScreenWidth = n.a(context) / 2
    }

    fun setGroups(leftGroup: MiniGroup, rightGroup: MiniGroup, mode: CooperationMode) {
        findCachedView<PKStartGroupView>(R.id.group_start_left)?.bindGroup(leftGroup, isLeft = true)
        findCachedView<PKStartGroupView>(R.id.group_start_right)?.bindGroup(
            rightGroup,
            isLeft = false
        )

        // Relay mode shows the relay title; every other mode shows the join title.
        if (mode == CooperationMode.CooperationModeRelay) {
            findCachedView<ImageView>(R.id.pk_title)?.setImageResource(R.drawable.pk_title_relay)
        } else {
            findCachedView<ImageView>(R.id.pk_title)?.setImageResource(R.drawable.pk_title_join)
        }
    }

    fun startAnimation(): Completable {
        // The body runs on each subscription, so every subscribe builds and starts a fresh
        // animator set.
        return Completable.create {
            startAnimator = buildGroupsAnimator()
            var set = AnimatorSet()
            findCachedView<LottieAnimationView>(R.id.pk_lottie_view_start)?.apply {
                addAnimatorListener(PKStartSoundListener())
                playAnimation()
            }
            // All parts start together and rely on their own delays: fade-in from 0 to 120 ms,
            // title from 630 ms, groups from 650 ms, and fade-out from 3360 ms to 3480 ms, which
            // ends the scene.
            set.playTogether(
                createFadeAnimator(this, 0f, 1f, 120),
                startAnimator,
                buildTitleAnimator(),
                createFadeAnimator(this, 1f, 0f, 120, delay = 3360)
                    .apply {
                        // Completes once the fade-out ends and resets the start scene.
                        addListener(object : AnimatorCallbacks {
                            override fun onAnimationEnd(animation: Animator?) {
                                // Signals completion first, then stops the group animation and the
                                // Lottie clip and resets both group views so the scene can run
                                // again.
                                it.onComplete()
                                startAnimator!!.cancel()
                                findCachedView<LottieAnimationView>(R.id.pk_lottie_view_start)?.cancelAnimation()
                                findCachedView<PKStartGroupView>(R.id.group_start_left)?.reset()
                                findCachedView<PKStartGroupView>(R.id.group_start_right)?.reset()
                            }
                        })
                    }
            )

            set.start()
        }
    }

    private fun buildTitleAnimator(): AnimatorSet {
        var set = AnimatorSet()
        // The title appears 630 ms into the scene, just before the groups at 650 ms.
        set.startDelay = 630

        var animators = mutableListOf<Animator>()
        animators.add(createFadeAnimator(findCachedView<ImageView>(R.id.pk_title)!!, 0f, 1f, 330))

        // The title slides vertically from the offset obtained for -24f to its resting position
        // while fading in over the same 330 ms.
        val start = n.b(context, -24f)
        val end = 0f

        animators.add(
            createFloatAnimator(
                start,
                end,
                330,
                BezierInterpolator(0f, 0f, 0.58f, 1f)
            ) {
                findCachedView<ImageView>(R.id.pk_title)!!.translationY = it
            })
        set.playTogether(animators)

        return set
    }

    private fun buildGroupsAnimator(): AnimatorSet {
        val leftAnimators = findCachedView<PKStartGroupView>(R.id.group_start_left)
            ?.createAnimatorSet(true)
        val rightAnimators = findCachedView<PKStartGroupView>(R.id.group_start_right)
            ?.createAnimatorSet(false)

        val subAnimators = mutableListOf<Animator>()

        subAnimators.add(buildGroupAlphaAnimator())
        subAnimators.add(buildGroupTranslationAnimator())

        // An absent group view adds no animator set, but the shared alpha and translation
        // animators are still added.
        leftAnimators?.let {
            subAnimators.addAll(listOf(it))
        }
        rightAnimators?.let {
            subAnimators.addAll(listOf(it))
        }

        val set = AnimatorSet()
        set.startDelay = 650

        set.playTogether(subAnimators)
        return set
    }

    private fun buildGroupAlphaAnimator(): ValueAnimator {
        // Both groups fade in together over 200 ms once the 650 ms group delay has passed.
        return createFloatAnimator(0f, 1f, 200) {
            findCachedView<PKStartGroupView>(R.id.group_start_left)?.alpha = it
            findCachedView<PKStartGroupView>(R.id.group_start_right)?.alpha = it
        }
    }

    private fun buildGroupTranslationAnimator(): ValueAnimator {
        val start = halfScreenWidth.toFloat()
        val end = 0f
        // The groups move as mirror images: if halfScreenWidth is 540, the left starts at -540 and
        // the right at 540, and both ease to 0 over 330 ms.
        return createFloatAnimator(start, end, 330, DecelerateInterpolator(2.5f)) {
            val translation = it
            findCachedView<PKStartGroupView>(R.id.group_start_left)?.translationX = -translation
            findCachedView<PKStartGroupView>(R.id.group_start_right)?.translationX = translation
        }
    }

    // Looks up a child view by id, caching the result.
    fun <T : View> findCachedView(id: Int): T? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        // A lookup that finds nothing stores null, which the next call treats as a miss and
        // searches again.
        if (cachedView == null) {
            cachedView = this.findViewById(id)
            viewCache!![id] = cachedView
        }
        // The cast is unchecked, so the caller's type parameter must match the view behind the id.
        return cachedView as T?
    }

}
