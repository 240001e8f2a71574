/*
 * Shows an all-correct celebration: it inflates its layout, fills up to three member slots from a
 * MiniGroup, and exposes the animation as a Completable. On subscription, the group and the
 * fullscreen backdrop are made transparent and an AnimatorSet is built. A one-shot listener on the
 * title Lottie starts the background Lottie, the set and two sounds when the title starts. When
 * the set ends, the emitter completes and both Lottie views are cancelled. All views are found
 * through findView, which caches lookups by id.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.MiniGroup
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks
import com.edu.classroom.pk.ui.utils.createFloatAnimator
import com.edu.classroom.pk.ui.utils.createScaleAnimator
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * 全对动画View
 */
class AllCorrectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        ConstraintLayout.inflate(context, R.layout.trisplit_minigroup_pk_all_correct, this)
    }

    fun updateMembers(miniGroup: MiniGroup){
        // Hide every slot first so a smaller group leaves no earlier member visible; with two
        // members, slots 1 and 2 are shown and slot 3 stays GONE.
        findView<RelativeLayout>(R.id.group_member_1)?.visibility = View.GONE
        findView<RelativeLayout>(R.id.group_member_2)?.visibility = View.GONE
        findView<RelativeLayout>(R.id.group_member_3)?.visibility = View.GONE

        // getOrNull yields null past the end, so an empty list leaves all slots hidden and members
        // after index 2 are never shown.
        miniGroup.groupMembers.getOrNull(0)?.let {
            val groupMember = it
            findView<RelativeLayout>(R.id.group_member_1)?.apply {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.member_name1).text = groupMember.userName
                findViewById<SimpleDraweeView>(R.id.avatar1).controller =
                    Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(groupMember.avatarUrl))
                        .build()
            }
        }

        miniGroup.groupMembers.getOrNull(1)?.let {
            val groupMember = it
            findView<RelativeLayout>(R.id.group_member_2)?.apply {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.member_name2).text = groupMember.userName
                findViewById<SimpleDraweeView>(R.id.avatar2).controller =
                    Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(groupMember.avatarUrl))
                        .build()
            }
        }

        miniGroup.groupMembers.getOrNull(2)?.let {
            val groupMember = it
            findView<RelativeLayout>(R.id.group_member_3)?.apply {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.member_name3).text = groupMember.userName
                findViewById<SimpleDraweeView>(R.id.avatar3).controller =
                    Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(groupMember.avatarUrl))
                        .build()
            }
        }
    }

    /**
     * 全对动画
     * 标题动画开始后，全对分组放大并淡入，3s后淡出，结束时完成
     */
    fun playCorrectAnimation(): Completable{
        // Completable.create runs subscribe on each subscription, so every subscriber gets new
        // animators and a new listener on the title.
        return Completable.create(PlayAnimationSubscriber())
    }

    private inner class PlayAnimationSubscriber : CompletableOnSubscribe{
        override fun subscribe(emitter: CompletableEmitter) {
            // Both start transparent so nothing shows before the title's start triggers the set.
            findView<RelativeLayout>(R.id.all_correct_group)?.alpha = 0f
            findView<View>(R.id.fullscreen_container)?.alpha = 0f
            // Scales the group from 0 to 1 over 509 ms with an elastic overshoot; the !! throws if
            // the layout lacks the group view.
            val showAnimator = createScaleAnimator(findView<RelativeLayout>(R.id.all_correct_group)!!,
                0f, 1f, 509, ElasticInterpolator(1.758f), 0)

            // Fades in over 180 ms; the backdrop gets half the group's alpha (0.6 gives 0.3), so
            // it peaks at 0.5.
            val showBackgroundAnimator = createFloatAnimator(0f, 1f, 180){
                findView<RelativeLayout>(R.id.all_correct_group)?.alpha = it
                findView<View>(R.id.fullscreen_container)?.alpha = it/2
            }

            // All three animators start together, so per the doc the fade-out begins about 3 s in,
            // lasts 120 ms and is the last to finish, which decides when the set ends.
            val hideAnimator = createFloatAnimator(1f, 0f, 120, delay = 3000){
                findView<RelativeLayout>(R.id.all_correct_group)?.alpha = it
                findView<View>(R.id.fullscreen_container)?.alpha = it/2
            }

            val set = AnimatorSet().apply {
                playTogether(showAnimator, showBackgroundAnimator, hideAnimator)
            }
            set.addListener(CompletionListener(showAnimator, emitter))
            findView<LottieAnimationView>(R.id.all_correct_title)!!
                .addAnimatorListener(FlowerLightStartListener(set))
            findView<LottieAnimationView>(R.id.all_correct_title)?.playAnimation()
        }

        private inner class CompletionListener(private val animator: Animator, private val emitter: CompletableEmitter) :
            AnimatorCallbacks {
            override fun onAnimationEnd(animation: Animator?) {
                // Completing here means downstream work runs once the group has faded out, not
                // when the title animation ends.
                emitter.onComplete()
                findView<LottieAnimationView>(R.id.flower_light_background)?.cancelAnimation()
                findView<LottieAnimationView>(R.id.all_correct_title)?.cancelAnimation()
            }
        }

        private inner class FlowerLightStartListener(private val set: AnimatorSet) : AnimatorCallbacks {
            override fun onAnimationStart(animation: Animator?) {
                // Removing itself makes the listener one-shot, so a later replay of the title does
                // not restart the set or the sounds.
                findView<LottieAnimationView>(R.id.all_correct_title)?.removeAnimatorListener(this)
                findView<LottieAnimationView>(R.id.flower_light_background)?.playAnimation()
                // Starting the set from the title's start keeps the group entrance in step with
                // the title.
                set.start()
                SoundEffectPlayer.getInstance().apply {
                    playSound(R.raw.all_correct_sound)
                    playSound(R.raw.all_correct_celeberate)
                }
            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * A cached null is treated as a miss by the elvis, so a missing id is looked up again each
     * time; the cast is unchecked, so a wrong T fails where the result is used.
     */
    fun <T: View?> findView(id: Int): T? {
        if (viewCache == null){
            viewCache = HashMap()
        }
        return viewCache!![id] as T? ?: run {
            val view = findViewById<T>(id)
            viewCache!![id] = view
            view
        }
    }
}
