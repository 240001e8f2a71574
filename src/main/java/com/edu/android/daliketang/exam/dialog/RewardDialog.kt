/*
 * Shows a reward popup where a Lottie animation plays alongside a timed series of fades for a gold
 * count and an optional description, and then the dialog closes itself. onCreate subscribes to
 * playRewardAnim, which merges two Completables: playRewardLottie finishes when the Lottie
 * animation ends or is cancelled, and playRewardSequence fades views in, waits, then fades them
 * out. Only after both finish does doFinally hide the layout and dismiss. The subscription lives
 * in a CompositeDisposable that the dismiss listener disposes before cancelling leftover view
 * animations.
 */
package com.edu.android.daliketang.exam.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.airbnb.lottie.LottieAnimationView
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.rxjava.subscribeCompletable
import com.edu.android.common.utils.TextBitmapUtils.createTextBitmap
import com.edu.android.daliketang.R
import com.edu.android.utils.anim.fadeIn
import com.edu.android.utils.anim.fadeOut
import com.edu.android.widget.animateDialog

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import java.util.concurrent.TimeUnit

/**
 * 习题完成 金币奖励弹窗
 */
class RewardDialog(
    context: Context,
    private val goldCount: Int,
    private val desc: String?,
    @DrawableRes private val textHeader: Int,
) : BaseDialog(context, R.style.common_dialog_style) {

    /**
     * Holds the single subscription made in onCreate, so that dismissing the dialog stops the
     * pending timer and animations.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exam_teach_reward_dialog)
        // setContentView must come first, because every helper looks its views up by id when it is
        // called.
        playRewardAnim(goldCount, desc, textHeader).subscribeOn(AndroidSchedulers.mainThread()).doOnComplete(NoOpAction).subscribeCompletable(disposables)
        setOnDismissListener {
            // Disposing first also triggers doFinally, which runs on disposal as well as on
            // completion, so the layout is INVISIBLE by the time of the check below.
            disposables.dispose()
            val animLayout = findViewById<ConstraintLayout>(R.id.rewardAnimLayout)
            if (animLayout != null && animLayout.visibility == View.INVISIBLE) {
                findViewById<ConstraintLayout>(R.id.rewardAnimLayout)?.animate()?.cancel()
                findViewById<TextView>(R.id.rewardGoldCount)?.animate()?.cancel()
                findViewById<TextView>(R.id.rewardAnimDesc)?.animate()?.cancel()
                findViewById<RelativeLayout>(R.id.content_layout)?.animate()?.cancel()
                findViewById<LottieAnimationView>(R.id.rewardAnimView)?.animate()?.cancel()
            }
        }
    }

    /**
     * The merged Completable completes only when both the Lottie half and the fade sequence
     * complete, so the longer of the two sets when the dialog closes.
     */
    private fun playRewardAnim(goldCount: Int, desc: String?, @DrawableRes headerIconRes: Int): Completable {
        return playRewardLottie(
            R.raw.teach_task_reward,
            "examrewardimg", headerIconRes
        )
            .mergeWith(playRewardSequence(goldCount, desc))
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally(Action {
                // doFinally runs on completion, error or disposal, so the layout is hidden and
                // dismiss is requested in every case.
                findViewById<ConstraintLayout>(R.id.rewardAnimLayout).apply {
                    this.visibility = View.INVISIBLE
                }
                dismiss()
            })
            .doOnSubscribe {
                // The container is shown at subscription time, before any child animation starts.
                findViewById<ConstraintLayout>(R.id.rewardAnimLayout).visibility = View.VISIBLE
            }
    }

    private fun playRewardLottie(
        @RawRes rawRes: Int,
        imageFolder: String?,
        @DrawableRes iconRes: Int
    ): Completable {
        // 动图素材文件夹
        if (!TextUtils.isEmpty(imageFolder)) {
            // An empty or null folder leaves the view's image asset folder unchanged.
            findViewById<LottieAnimationView>(R.id.rewardAnimView).setImageAssetsFolder(imageFolder)
        }
        findViewById<LottieAnimationView>(R.id.rewardAnimView).setAnimation(rawRes)
        return Completable.create { emitter ->
            val animatorListener = object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // Swaps the animation's image_0 asset for a bitmap built from iconRes with
                    // empty text and size 0, at the moment playback starts.
                    findViewById<LottieAnimationView>(R.id.rewardAnimView)
                        .updateBitmap("image_0",
                            createTextBitmap(context.applicationContext, iconRes, "", 0f))
                }

                override fun onAnimationEnd(animation: Animator?) {
                    emitter.onComplete()
                }

                // Cancelling also completes the emitter, so the merge does not wait forever on an
                // animation that was stopped.
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    emitter.onComplete()
                }
            }
            // Removing earlier listeners keeps a stale emitter from a previous call from being
            // completed by this playback.
            findViewById<LottieAnimationView>(R.id.rewardAnimView).removeAllAnimatorListeners()
            findViewById<LottieAnimationView>(R.id.rewardAnimView).addAnimatorListener(animatorListener)
            findViewById<LottieAnimationView>(R.id.rewardAnimView).playAnimation()
        }
    }

    private fun playRewardSequence(goldCount: Int, desc: String?): Completable {
        val goldCountColor = ResourcesCompat.getColor(context.resources, R.color.color_ff7800, null)
        findViewById<TextView>(R.id.rewardGoldCount).setTextColor(goldCountColor)
        // A null or empty desc hides the description view entirely.
        if (desc.isNullOrEmpty()) {
            findViewById<TextView>(R.id.rewardAnimDesc).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.rewardAnimDesc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.rewardAnimDesc).text = desc
        }
        // All parts run at the same time. The 180 ms fade-ins overlap the start, and the 3200 ms
        // timer is followed by 150 ms fade-outs, so this half ends about 3350 ms after
        // subscription.
        return Completable.mergeArray(
            Completable.create {
                animateDialog(findViewById<RelativeLayout>(R.id.content_layout), null)
                animateDialog(findViewById<LottieAnimationView>(R.id.rewardAnimView), null)
                // Completes right after starting the two view animations, without waiting for them
                // to end.
                it.onComplete()
            },
            findViewById<TextView>(R.id.rewardGoldCount).fadeIn(180),
            findViewById<ConstraintLayout>(R.id.rewardAnimLayout).fadeIn(180),
            findViewById<TextView>(R.id.rewardAnimDesc).fadeIn(180),
            // 停留 3.2s 后淡出
            Completable.timer(3200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(
                fadeOutViews()
            ))
            .doOnSubscribe {
                // The gold text is set on subscription, so it is in place before the fade-in
                // starts.
                findViewById<TextView>(R.id.rewardGoldCount).text = context.getString(R.string.reward_gold_count, goldCount)
            }.doOnComplete(Action {
                // Forces alpha to 0 after completion so that all four views stay hidden until the
                // dialog is dismissed.
                findViewById<TextView>(R.id.rewardGoldCount).alpha = 0f
                findViewById<ConstraintLayout>(R.id.rewardAnimLayout).alpha = 0f
                findViewById<RelativeLayout>(R.id.content_layout).alpha = 0f
                findViewById<TextView>(R.id.rewardAnimDesc).alpha = 0f
            })
    }

    /**
     * Fades all four views out in parallel over 150 ms and completes when the last one finishes.
     */
    private fun fadeOutViews(): Completable {
        return Completable.mergeArray(
            findViewById<TextView>(R.id.rewardGoldCount).fadeOut(150),
            findViewById<RelativeLayout>(R.id.content_layout).fadeOut(150),
            findViewById<ConstraintLayout>(R.id.rewardAnimLayout).fadeOut(150),
            findViewById<TextView>(R.id.rewardAnimDesc).fadeOut(150)
        )
    }

    /**
     * An action with an empty body, passed to doOnComplete in onCreate, so completion adds no side
     * effect there.
     */
    private object NoOpAction : Action {
        override fun run() {

        }

    }
}
