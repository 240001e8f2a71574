package com.edu.classroom.stimulate.common.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.ui.config.EVRoomExtra
import com.edu.classroom.base.ui.utils.computeAsync
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.stimulate.common.viewmodule.BaseGoldViewModel
import com.edu.classroom.stimulate.control.StimulateLogger
import edu.drariza.common.RoomInfo
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.CompletableOnSubscribe
import io.reactivex.CompletableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.CompletableSubject

open class BaseGoldAnimFragment : Fragment() {

    private val disposable: CompositeDisposable by lazy(DisposableFactory)
    protected var viewModel: BaseGoldViewModel? = null
    /**
     * Subscribed with an error consumer in onActivityCreated, so an onError on this subject is
     * logged instead of reaching the RxJava global error handler.
     */
    private val animQueue by lazy { CompletableSubject.create() }

    open fun createViewModel() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before the queue subscription; subclasses assign viewModel here.
        createViewModel()
        animQueue
                .subscribe(Action {}, Consumer(AnimQueueErrorHandler))
                .addTo(disposable)
    }

    private fun setResource(view: LottieAnimationView, rawId: Int, imageFolder: String): Completable? {
        // A running animation is cancelled before a new composition is loaded into the same view.
        if (view.isAnimating) {
            view.cancelAnimation()
        }
        // The Completable completes only after the composition and image folder are set, and only
        // a success listener is attached.
        return Completable.create(LottieLoadCompletable(view, rawId, imageFolder))
    }

    class ResetViewAction(private val view: TextView?) : Action {

        /**
         * Initial state: invisible and at half size.
         */
        override fun run() {
            view?.apply {
                alpha = 0f
                scaleX = 0.5f
                scaleY = 0.5f
            }
        }
    }

    // Plays the level-up scale animation when a new honor was just gained, then completes the subject.
    class LevelAnimConsumer(private val fragment: BaseGoldAnimFragment,
                            private val honorLevel: HonorLevelData?, private val subject: CompletableSubject,
            ) : Consumer<Disposable> {

        override fun accept(t: Disposable) {
            playEnterAnimation(t)
        }

        /**
         * If the honor layout is not shown or was not just gained, the subject completes at once
         * so the queue still moves on.
         */
        private fun playEnterAnimation(disposable: Disposable) {
            if (honorLevel != null && honorLevel.showHonorLevelLayout && honorLevel.justGetHonor) {
                // Scale overshoots to 1.5, dips to 0.96, then settles at 1. The 550 ms is split
                // evenly, about 183 ms per segment.
                val animator = ValueAnimator.ofFloat(0F, 1.5F, 0.96F, 1F)
                // PathInterpolator needs API 21. Older devices keep the default interpolator.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animator.interpolator = PathInterpolator(0.445f, 0.05f, 0.55f, 0.95f)
                }
                animator.addUpdateListener {
                    // The layout is looked up on every frame. After the fragment's view is gone,
                    // the update does nothing.
                    fragment.view?.findViewById<ConstraintLayout>(R.id.levelAnimLayout)
                            ?.apply {
                                scaleX = animator.animatedValue as Float
                            }
                    fragment.view?.findViewById<ConstraintLayout>(R.id.levelAnimLayout)
                            ?.apply {
                                scaleY = animator.animatedValue as Float
                            }
                }
                animator.addListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationStart(animation: Animator?) {
                        // The star Lottie starts loading when the scale animation starts, tied to
                        // the fragment's disposable.
                        fragment.view?.findViewById<LottieAnimationView>(R.id.honorStarAnimView)
                                ?.apply {
                                    fragment.setResource(this, R.raw.honor_star, "honor_star_anim")
                                            ?.apply {
                                                RxUtils.apply(this, fragment.disposable) {
                                                    fragment.requireView().findViewById<LottieAnimationView>(R.id.honorStarAnimView).a()
                                                }
                                            }
                                }
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        subject.onComplete()
                    }

                    // Android calls onAnimationEnd after a cancel as well. CompletableSubject
                    // ignores the second onComplete.
                    override fun onAnimationCancel(animation: Animator?) {
                        subject.onComplete()
                    }
                })
                animator.duration = 550
                animator.start()
            } else {
                subject.onComplete()
            }

        }
    }

    data class HonorLevelData(
            val showHonorLevelLayout: Boolean,
            val desc: String?,
            @DrawableRes val resId: Int,
            val justGetHonor: Boolean
    )

    class PlayerSeekCompletable(private val soundId: Int) : CompletableSource {

        /**
         * Starts the sound and completes at once, without waiting for playback to end.
         */
        override fun subscribe(observer: CompletableObserver) {
            SoundEffectPlayer.getInstance().playSound(soundId)
            observer.onComplete()
        }
    }

    class LottieLoadCompletable(private val view: LottieAnimationView, private val rawId: Int, private val imageFolder: String) : CompletableOnSubscribe {

        override fun subscribe(emitter: CompletableEmitter) {
            LottieCompositionFactory.fromRawRes(view.context, rawId)
                    .addListener(object : LottieListener<LottieComposition> {

                        override fun onResult(composition: LottieComposition) {
                            view.setComposition(composition)
                            view.setImageAssetsFolder(imageFolder)
                            emitter.onComplete()
                        }
                    })
        }
    }

    inner class BindObserver : Observer<Any?> {
        override fun onChanged(t: Any?) {
            // Any non-RoomInfo value throws ClassCastException. A null RoomInfo is ignored.
            handleRoomInfo(t as RoomInfo?)
        }

        fun handleRoomInfo(roomInfo: RoomInfo?) {
            roomInfo
                ?.apply {
                    computeAsync({
                        // The room's extra JSON is parsed into EVRoomExtra, and its
                        // enableStimulate flag is passed to the view model.
                        GsonProvider.gson.fromJson(roomInfo.extra, EVRoomExtra::class.java)
                    }, {extra ->
                        viewModel?.setStimulateEnabled(extra.enableStimulate)
                    })
                }
        }
    }

    companion object {
        /**
         * Used as the lazy initializer for disposable.
         */
        object DisposableFactory : () -> CompositeDisposable {
            override fun invoke(): CompositeDisposable {
                return CompositeDisposable()
            }
        }

        object AnimQueueErrorHandler : (Throwable) -> Unit {
            override fun invoke(it: Throwable) {
                StimulateLogger.error("anim_in_queue_fail", it)
            }
        }
    }
}
