/*
 * Builds the start screen of a mini-group round, made of a group card with points, name and up to
 * three member profiles, a title Lottie chosen by cooperation mode, and an opening Lottie that
 * drives the entry sequence. bindGroup fills the card and loads the title composition
 * asynchronously. playEnterAnimation returns a Completable whose subscription runs the whole entry
 * and exit sequence and completes once the view has faded out. The timed animators start only when
 * the opening Lottie starts, so the card, the title and the fade-out stay in step with it. Views
 * are looked up once per id through findCachedView.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.MiniGroup
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks
import com.edu.classroom.pk.ui.utils.createFadeAnimator
import com.edu.classroom.pk.ui.utils.createFloatAnimator
import edu.drariza.common.CooperationMode
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.util.HashMap

class PVEStartView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.trisplit_minigroup_pve_start, this)
        (findCachedView(R.id.group_name) as TextView?)?.let {
            it.typeface = UiConfig.get().fontSupport.getPrimaryTypeface()
        }
    }

    fun bindGroup(miniGroup: MiniGroup, mode: CooperationMode) {
        (findCachedView(R.id.group_points) as TextView?)?.let {
            it.text = "${miniGroup.groupPoints} "
        }
        (findCachedView(R.id.group_name) as TextView?)?.let {
            it.text = miniGroup.groupName
        }
        (findCachedView(R.id.group_member_1) as PVEProfileView?)?.let {
            it.visibility = View.GONE
        }
        (findCachedView(R.id.group_member_2) as PVEProfileView?)?.let {
            it.visibility = View.GONE
        }
        (findCachedView(R.id.group_member_3) as PVEProfileView?)?.let {
            it.visibility = View.GONE
        }
        miniGroup.groupMembers.getOrNull(0)?.let { member ->
            (findCachedView(R.id.group_member_1) as PVEProfileView?)?.let {
                it.visibility = View.VISIBLE
                it.bindMember(member)
            }
        }
        miniGroup.groupMembers.getOrNull(1)?.let { member ->
            (findCachedView(R.id.group_member_2) as PVEProfileView?)?.let {
                it.visibility = View.VISIBLE
                it.bindMember(member)
            }
        }
        miniGroup.groupMembers.getOrNull(2)?.let { member ->
            (findCachedView(R.id.group_member_3) as PVEProfileView?)?.let {
                it.visibility = View.VISIBLE
                it.bindMember(member)
            }
        }
        // Relay mode loads the relay title composition, and every other mode loads the join one.
        // Loading is asynchronous, so the title view changes only inside the listener, possibly
        // after bindGroup has returned.
        if (mode == CooperationMode.CooperationModeRelay) {
            LottieCompositionFactory.fromRawRes(context, R.raw.pve_start_title_relay)
                    .addListener(object : LottieListener<LottieComposition> {
                        override fun onResult(composition: LottieComposition) {
                            (findCachedView(R.id.pve_title_lottie) as LottieAnimationView?)?.let {
                                // The assets folder is set before the composition is applied, so
                                // the composition's images resolve from the folder that matches
                                // the chosen title.
                                it.setImageAssetsFolder("pve_start_title_relay")
                            }
                            (findCachedView(R.id.pve_title_lottie) as LottieAnimationView?)?.let {
                                it.setComposition(composition)
                            }
                        }
                    })
        } else {
            LottieCompositionFactory.fromRawRes(context, R.raw.pve_start_title_join)
                    .addListener(object : LottieListener<LottieComposition> {
                        override fun onResult(composition: LottieComposition) {
                            (findCachedView(R.id.pve_title_lottie) as LottieAnimationView?)?.let {
                                it.setImageAssetsFolder("pve_start_title_join")
                            }
                            (findCachedView(R.id.pve_title_lottie) as LottieAnimationView?)?.let {
                                it.setComposition(composition)
                            }
                        }
                    })
        }
    }

    /**
     * Nothing runs until the Completable is subscribed. Each subscription starts the sequence
     * again through a new StartAnimationSubscriber.
     */
    fun playEnterAnimation(): Completable = Completable.create(StartAnimationSubscriber(this))

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Runs the entry sequence for the given view and signals the emitter once the exit fade has
     * finished.
     */
    private class StartAnimationSubscriber(private val view: PVEStartView) : CompletableOnSubscribe {

        override fun subscribe(emitter: CompletableEmitter) {
            // The root begins transparent, so nothing shows until the opening Lottie starts and
            // the 120-long fade-in brings it to full opacity.
            view.alpha = 0f
            val customizedAnimators = AnimatorSet().apply {
                // The four animators begin together. The card slides from an offset of 30 to 0
                // over 400, both converted by n.b, while the root fades in over 120 and the card
                // over 200. The root fade-out has a delay argument of 3360 and runs for 120, so
                // completion comes about 3480 after the set starts.
                playTogether(
                        // 卡片自下方移入
                        createFloatAnimator(n.b(view.context, 30f), n.b(view.context, 0f), 400, DecelerateInterpolator(2.5f)) {
                            (view.findCachedView(R.id.group_card_view) as ConstraintLayout?)?.translationY = it
                        },
                        createFadeAnimator(view, 0f, 1f, 120),
                        // 分数卡渐入
                        createFadeAnimator(
                                view.findCachedView(R.id.group_card_view) as ConstraintLayout, 0f, 1f, 200).apply {
                            addListener(object : AnimatorCallbacks {
                                // The title Lottie plays only once the card has fully faded in,
                                // which is 200 after the set starts.
                                override fun onAnimationEnd(animation: Animator?) {
                                    (view.findCachedView(R.id.pve_title_lottie) as LottieAnimationView?)?.also {
                                        it.playAnimation()
                                    }
                                }
                            })
                        },
                        // 退场动画
                        createFadeAnimator(view, 1f, 0f, 120, delay = 3360).apply {
                            addListener(object : AnimatorCallbacks {
                                override fun onAnimationEnd(animation: Animator?) {
                                    // Completion is signalled first, and then both Lottie views
                                    // are cancelled so that neither keeps running after the screen
                                    // has faded out.
                                    emitter.onComplete()
                                    (view.findCachedView(R.id.pve_title_lottie) as LottieAnimationView?)?.also {
                                        it.cancelAnimation()
                                    }
                                    (view.findCachedView(R.id.pve_lottie_view_start) as LottieAnimationView?)?.also {
                                        it.cancelAnimation()
                                    }
                                }
                            })
                        }
                )
            }
            (view.findCachedView(R.id.pve_lottie_view_start) as LottieAnimationView?)?.also {
                // Hooking the opening Lottie's start lets the animator set and the sound begin in
                // step with it, not when subscribe runs.
                it.addAnimatorListener(object : AnimatorCallbacks {
                    override fun onAnimationStart(animation: Animator?) {
                        // 开场动画开始时，播放卡片及退场动画和音效
                        customizedAnimators.start()
                        // The start sound plays once per start of the opening Lottie, alongside
                        // the animator set.
                        SoundEffectPlayer.getInstance().playSound(R.raw.pve_start_sound)
                    }
                })
                // Starting this Lottie triggers the rest of the sequence. If pve_lottie_view_start
                // is not found, the set never starts and the Completable does not complete.
                it.playAnimation()
            }
        }

    }

}
