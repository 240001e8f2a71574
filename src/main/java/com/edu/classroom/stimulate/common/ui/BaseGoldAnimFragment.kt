/*
 * Plays the classroom reward, honor, follow-up and no-reward animations for AwardGold items, one
 * at a time. Items from viewModel.animSubject that pass shouldShowAnim are posted to a Handler as
 * RECEIVE_ANIM. The handler plays an item at once when idle with nothing waiting, and otherwise
 * enqueues it. play picks a Completable builder by the item's type; each builder merges a Lottie
 * clip with fades and timers, shows its layout on subscribe, hides it in doFinally and pushes the
 * new total gold count on completion. A completed chain posts ANIM_COMPLETE, which starts the next
 * queued item; isAnimating, animQueue and disposable are the shared state, reset in onDestroyView.
 */
package com.edu.classroom.stimulate.common.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.rx.completeWithin
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.ui.extension.fadeIn
import com.edu.classroom.base.ui.extension.fadeOut
import com.edu.classroom.base.ui.extension.gone
import com.edu.classroom.base.ui.extension.invisible
import com.edu.classroom.base.ui.extension.moveTo
import com.edu.classroom.base.ui.extension.resetView
import com.edu.classroom.base.ui.extension.scale
import com.edu.classroom.base.ui.extension.visible
import com.edu.classroom.entity.AccumulativeHonorInfo
import com.edu.classroom.entity.AwardGold
import com.edu.classroom.entity.ComboQuizResult
import com.edu.classroom.entity.DeserveGoldExtra
import com.edu.classroom.entity.FollowLevel
import com.edu.classroom.entity.HonorLevel
import com.edu.classroom.entity.LevelStimulateExtra
import com.edu.classroom.entity.QuizResultBase
import com.edu.classroom.entity.QuizResultLevel
import com.edu.classroom.entity.QuizStimulateEffect
import com.edu.classroom.entity.RewardItem
import com.edu.classroom.entity.SignRewardItem
import com.edu.classroom.entity.SignStimulateAward
import com.edu.classroom.stimulate.common.HonorLevelIcons
import com.edu.classroom.stimulate.common.evlog.HonorLogger
import com.edu.classroom.stimulate.common.evlog.logAnimComplete
import com.edu.classroom.stimulate.common.evlog.logAnimInterrupt
import com.edu.classroom.stimulate.common.evlog.logReceiveAnim
import com.edu.classroom.stimulate.common.evlog.logShowAccumulateAnimation
import com.edu.classroom.stimulate.common.evlog.logShowContinuousAnimation
import com.edu.classroom.stimulate.common.evlog.logShowFollowAnimation
import com.edu.classroom.stimulate.common.evlog.logShowNoRewardAnimation
import com.edu.classroom.stimulate.common.evlog.logShowRewardAnimation
import com.edu.classroom.stimulate.common.ui.util.BitmapTextDrawer
import com.edu.classroom.stimulate.common.viewmodule.BaseGoldViewModel
import com.edu.classroom.stimulate.control.StimulateLogger
import edu.drariza.common.RoomInfo
import edu.drariza.signin.SignType
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.CompletableSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.teach_fragment_gold_anim.*
import org.jetbrains.anko.AnkoLogger

/**
 * Open so a subclass can assign viewModel in createViewModel; with viewModel left null,
 * onActivityCreated subscribes to nothing, no animation ever plays and every setGoldCount call is
 * skipped.
 */
open class BaseGoldAnimFragment: Fragment(), AnkoLogger {
    companion object {
        /**
         * Message code whose Message.obj carries the AwardGold to play.
         */
        private const val RECEIVE_ANIM = 0

        /**
         * Empty message posted when a play chain completes; handling it clears isAnimating and
         * starts the next queued item, if any.
         */
        private const val ANIM_COMPLETE = 1
    }

    /**
     * Holds the animSubject subscription and the running play chain; onDestroyView calls clear(),
     * which disposes them but leaves the container usable for a later view.
     */
    private val disposable by lazy { CompositeDisposable() }
    @Inject
    lateinit var appLog: EventSink

    @Inject
    lateinit var stimulateEvLog: HonorLogger

    private var numberAnimator: ValueAnimator? = null
    /**
     * Items waiting their turn: those received while an animation runs, while other items already
     * wait, or while the fragment is not resumed. One item is taken per ANIM_COMPLETE or per
     * onResume.
     */
    private val animQueue = AnimDataQueue()

    /**
     * Set only through createViewModel; every use goes through a safe call, so a null model skips
     * publishing and gold-count updates.
     */
    var viewModel : BaseGoldViewModel? = null
    /**
     * True from the start of playAnimWithComplete until its ANIM_COMPLETE is handled or
     * onDestroyView runs, so at most one play chain runs at a time.
     */
    private var isAnimating = false

    private val handlerCallback = object: Handler.Callback {
        override fun handleMessage(msg: Message?): Boolean {
            // While the fragment is not resumed a RECEIVE_ANIM is queued, not played. onResume
            // starts the queue again.
            if (!isResumed && msg?.what == RECEIVE_ANIM) {
                animQueue.enqueue(msg.obj as AwardGold)
                return true
            }
            when (msg?.what) {
                RECEIVE_ANIM -> {
                    val animData = msg.obj as AwardGold

                    // Logs whether this item arrived while busy or behind waiting items, before
                    // deciding between playing and queuing.
                    StimulateLogger.logReceiveAnim(isAnimating, animQueue.size() > 0, animData.type)

                    // An item plays directly only when nothing runs and nothing waits; otherwise
                    // it is enqueued and later taken by ANIM_COMPLETE or onResume.
                    if (!isAnimating && animQueue.size() <= 0) {
                        playAnimWithComplete(animData)
                    } else {
                        animQueue.enqueue(animData)
                    }
                }
                ANIM_COMPLETE -> {
                    // Cleared before dequeuing, since playAnimWithComplete rejects any item while
                    // isAnimating is true.
                    isAnimating = false
                    var playing = false
                    if (animQueue.size() > 0) {
                        // size() > 0 was just checked, so dequeue returns an item here.
                        val data = animQueue.dequeue()!!
                        playing = true
                        playAnimWithComplete(data)
                    } else {
                        isAnimating = false
                    }
                    StimulateLogger.logAnimComplete(playing)
                }
            }
            return true
        }
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment. Queue and
     * isAnimating are meant to be touched only from these callbacks and onResume.
     */
    private var animHandler: Handler = Handler(handlerCallback)

    /**
     * Hook for subclasses to assign viewModel; it runs in onCreateView, before onActivityCreated
     * reads viewModel to subscribe.
     */
    open fun createViewModel() {
        
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        createViewModel()
        return inflater.inflate(R.layout.teach_fragment_gold_anim, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Subscribes once per created view, dropping items for which shouldShowAnim is not true.
        // Each kept item is posted as a RECEIVE_ANIM message instead of being played here, so all
        // queue and isAnimating changes happen in handleMessage on the handler's looper. The error
        // callback is empty, so an error ends the stream without any effect on screen.
        viewModel?.animSubject?.apply {
            filter {
                viewModel?.shouldShowAnim(it) == true
            }.toObservable().subscribeBy(disposable, {
                animHandler.sendMessage(Message.obtain(animHandler, RECEIVE_ANIM, it))
            }, {})
        }
        bindObserver()
    }

    /**
     * Restarts a queue that paused while the fragment was not resumed: one item starts now, and
     * each completion then pulls the next one through ANIM_COMPLETE.
     */
    override fun onResume() {
        super.onResume()
        if (!isAnimating) animQueue.dequeue()?.let { playAnimWithComplete(it) }
    }

    private fun bindObserver() {
        viewModel?.roomInfo?.observe(viewLifecycleOwner, Observer<RoomInfo?> { })
    }

    /**
     * Plays one item and signals its completion. If another item is playing, this one is logged as
     * interrupted and dropped, not queued. animPublisher fires before the chain is built;
     * animEndPublisher and ANIM_COMPLETE fire only on normal completion, so a chain disposed by
     * onDestroyView posts nothing, and onDestroyView resets isAnimating itself.
     */
    private fun playAnimWithComplete(animData: AwardGold) {
        if (isAnimating) {
            StimulateLogger.logAnimInterrupt(animData.type)
            return
        }
        isAnimating = true
        viewModel?.animPublisher?.onNext(animData)
        // play builds the chain now, so builders that set texts or start sounds do that here,
        // before subscription.
        play(animData).doOnComplete {
            viewModel?.animEndPublisher?.onNext(animData)
            animHandler.sendEmptyMessage(ANIM_COMPLETE)
        }.completeWithin(disposable)
    }

    /**
     * Tears down in-flight work before the views go. It cancels ViewPropertyAnimator runs on the
     * animated views and removes pending RECEIVE_ANIM and ANIM_COMPLETE messages. It then empties
     * the queue and clears disposable, which disposes the running chain so its doFinally hides the
     * layouts. Items that were queued or still in pending messages are discarded, not replayed
     * when a new view is created.
     */
    override fun onDestroyView() {
        rewardAnimLayout?.apply {
            this.animate()?.cancel()
        }
        rewardGoldCount?.apply {
            this.animate()?.cancel()
        }
        rewardAnimDesc?.apply {
            this.animate()?.cancel()
        }
        content_layout?.apply {
            this.animate()?.cancel()
        }
        rewardAnimView?.apply {
            this.animate()?.cancel()
        }
        animHandler.removeMessages(ANIM_COMPLETE)
        animHandler.removeMessages(RECEIVE_ANIM)
        isAnimating = false
        while (animQueue.size() > 0) animQueue.dequeue()
        disposable.clear()
        super.onDestroyView()
        numberAnimator?.cancel()
    }

    private fun play(animData: AwardGold): Completable {
        // Unhandled AwardGold types complete immediately, so the queue still advances past them.
        return when (animData) {
            is LevelStimulateExtra -> {
                playFollowAnim(animData)
            }
            is QuizResultBase -> {
                playHonorAnim(animData)
            }
            is SignStimulateAward -> {
                playRewardAnim(animData)
            }
            is SignRewardItem -> {
                playRewardAnim(animData)
            }
            is DeserveGoldExtra -> {
                playNoRewardAnim(animData)
            }
            else -> Completable.complete()
        }
    }

    /**
     * Shows the no-reward Lottie and the two text lines in parallel; the merged Completable
     * completes when both finish. rewardAnimLayout is shown on subscribe and hidden in doFinally,
     * which also runs on dispose; the total gold count is pushed only on normal completion.
     */
    private fun playNoRewardAnim(animData: DeserveGoldExtra): Completable {
        // Example: outClassDuration 300 gives ml 5, which fills the first line's placeholder.
        val ml = animData.outClassDuration.div(60)//换算成分钟
        val firstDesc = getString(R.string.class_finish_no_reward, ml.toString())
        val secDesc = getString(R.string.class_finish_miss_gold, animData.deserveGoldCount.toString())
        return playNoRewardLottie()
            .mergeWith(animNoRewardView(firstDesc, secDesc))
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally {
                rewardAnimLayout.invisible()
            }
            .doOnComplete {
                viewModel?.setGoldCount(animData.totalGoldCount)
            }
            .doOnSubscribe {
                rewardAnimLayout.visible()
            }
    }

    /**
     * Loads the no_reward_anim composition with image folder no_reward_anim, then plays it and
     * completes on end or cancel. Without rewardAnimView the clip is skipped and this completes at
     * once, so the text animation alone sets the duration.
     */
    private fun playNoRewardLottie(): Completable {
        val res = R.raw.no_reward_anim
        StimulateLogger.logShowNoRewardAnimation()
        return rewardAnimView
            ?.setResource(res, "no_reward_anim")
            ?.concatWith { emitter ->
                rewardAnimView
                    .addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationCancel(animation: Animator?) {
                            super.onAnimationCancel(animation)
                            emitter.onComplete()
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            rewardAnimView
                                ?.removeAnimatorListener(this)
                            emitter.onComplete()
                        }
                    })
                rewardAnimView.playAnimation()
            } ?: Completable.complete()
    }

    /**
     * Fills the texts, swaps the gold count for the missed-gold line and starts the no_reward
     * sound when the chain is built, not when it is subscribed. Timeline from subscription: views
     * reset, three views fade in over 180 ms, then after 3200 ms four views fade out over 150 ms,
     * about 3350 ms in total. On completion scale and alpha go to 0 so the next run starts hidden.
     */
    private fun animNoRewardView(firstDesc: String, secDesc: String) : Completable {
        rewardAnimDesc?.visible()
        rewardAnimDesc?.text = firstDesc
        rewardGoldCount?.gone()
        missGoldCountView?.visible()
        missGoldCountView?.text = secDesc
        SoundEffectPlayer.getInstance().playSound(R.raw.no_reward)

        return Completable.mergeArray(
            //重置数据
            Completable.create {
                // Runs at subscription, so content_layout and rewardAnimView are reset before the
                // fade-ins take effect.
                resetView(content_layout, null)
                resetView(rewardAnimView, null)
                it.onComplete()
            },
            missGoldCountView.fadeIn(180),
            rewardAnimLayout.fadeIn(180),
            rewardAnimDesc.fadeIn(180),
            Completable.timer(3200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(Completable.mergeArray(
                missGoldCountView.fadeOut(150),
                content_layout.fadeOut(150),
                rewardAnimLayout.fadeOut(150),
                rewardAnimDesc.fadeOut(150)
            ))).doOnComplete {
                //重置数据
                rewardAnimView?.scaleX = 0F
                rewardAnimView?.scaleY = 0F
                missGoldCountView?.alpha = 0F
                rewardAnimLayout?.alpha = 0F
                rewardAnimDesc?.alpha = 0F
            }
    }

    /**
     * Maps rewardType to a badge drawable, an optional sound and a log name. imgSrc 0 means
     * nothing is shown: the call logs false and completes at once. Types 0, 1, 5 and 6 play
     * signin_complete_room; for 5 and 6 the sound plays before the group-photo check, so a
     * group-photo sign-in still hears it without seeing an animation. Example: rewardType 3 uses
     * task_finish_homework with no sound; rewardType 9 falls to else and logs undefined_animation.
     */
    private fun playRewardAnim(animData: RewardItem): Completable {
        val res = R.raw.teach_task_reward
        val imgSrc: Int
        // Default log name, kept for cases that set none, such as unknown types and group-photo
        // sign-ins.
        var showLog = "undefined_animation"
        when (animData.rewardType) {
            0 -> {
                SoundEffectPlayer.getInstance().playSound(R.raw.signin_complete_room)
                imgSrc = R.drawable.task_classroom_signin
                showLog = "show_sign_animation"
            }
            1 -> {
                SoundEffectPlayer.getInstance().playSound(R.raw.signin_complete_room)
                imgSrc = R.drawable.task_finish_classroom
                showLog = "show_finish_animation"
            }
            2 -> {
                imgSrc = R.drawable.task_finish_class
                showLog = "show_awardfinish_animation"
            }
            3 -> {
                imgSrc = R.drawable.task_finish_homework
                showLog = "show_homework_animation"
            }
            4 -> {
                imgSrc = R.drawable.task_finish_practice
                showLog = "show_practice_animation"
            }
            5 -> {
                SoundEffectPlayer.getInstance().playSound(R.raw.signin_complete_room)
                // 合照签到不播放奖励动画
                if (animData.signType?.value == SignType.SignGroupPhoto.value) {
                    imgSrc = 0
                } else {
                    imgSrc = R.drawable.task_signin_reward
                    showLog = "show_signin_animation"
                }
            }
            6 -> {
                SoundEffectPlayer.getInstance().playSound(R.raw.signin_complete_room)
                if (animData.signType?.value == SignType.SignGroupPhoto.value) {
                    imgSrc = 0
                } else {
                    // Only the playback sign-in type reports a get_gold_success event here.
                    appLog.onEvent("get_gold_success",
                        bundleOf("gold_source" to "play_back_sign_in"))
                    imgSrc = R.drawable.task_signin_playback
                    showLog = "show_signin_play_animation"
                }
            }
            else -> imgSrc = 0
        }

        if (imgSrc == 0) {
            StimulateLogger.logShowRewardAnimation(showLog, false, animData.rewardType, animData.signType?.value ?: -1)
            return Completable.complete()
        }

        StimulateLogger.logShowRewardAnimation(showLog, true, animData.rewardType, animData.signType?.value ?: -1)
        // The badge drawable imgSrc is drawn into the Lottie image keyed image_0 in folder
        // taskrewardimg while the gold text runs alongside; visibility and the gold-count update
        // follow the same pattern as the no-reward chain.
        return playRewardLottieView(res, "taskrewardimg", imgSrc, "image_0")
            .mergeWith(animateRewardGoldView(animData.goldCount, animData.desc))
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally {
                rewardAnimLayout?.invisible()
            }
            .doOnComplete {
                viewModel?.setGoldCount(animData.totalGoldCount)
            }
            .doOnSubscribe {
                rewardAnimLayout?.visible()
            }
    }

    /**
     * Target bitmap for the reward badge, replaced by a fresh 300 by 88 ARGB_8888 bitmap on each
     * playRewardLottieView call.
     */
    private var rewardDestBitmap: Bitmap? = null

    /**
     * Loads rawRes with image folder rsc, then plays it. The parameter named text is the Lottie
     * image key: at animation start, if it is not empty and the fragment still has a context,
     * resId is drawn into rewardDestBitmap and that image is replaced. Completes on end or cancel;
     * without rewardAnimView it completes at once.
     */
    private fun playRewardLottieView(@RawRes rawRes: Int, rsc: String, resId: Int, text: String): Completable {
        rewardDestBitmap = Bitmap.createBitmap(300, 88, Bitmap.Config.ARGB_8888)
        return rewardAnimView
            ?.setResource(rawRes, rsc)
            ?.concatWith { emitter ->
                rewardAnimView?.apply {
                    val listener = object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            super.onAnimationStart(animation)
                            this@BaseGoldAnimFragment.context?.takeIf { !TextUtils.isEmpty(text) }?.let {
                                rewardAnimView?.updateBitmap(text,
                                    BitmapTextDrawer.drawText(it, resId, null, rewardDestBitmap!!, "", 0F))
                            }
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            super.onAnimationCancel(animation)
                            emitter.onComplete()
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            rewardAnimView
                                ?.removeAnimatorListener(this)
                            emitter.onComplete()
                        }
                    }
                    addAnimatorListener(listener)
                    rewardAnimView?.playAnimation()
                }
            } ?: Completable.complete()
    }

    /**
     * Colors the gold count orange, hides the missed-gold line, and hides the description when
     * desc is empty. The count text is set at subscription. Timeline: reset, 180 ms fade-ins, then
     * after 3200 ms the 150 ms fade-outs of animateRewardDisappear; on completion scale and alpha
     * are zeroed so the next run starts hidden.
     */
    private fun animateRewardGoldView(goldCount: Int, desc: String) : Completable {
        rewardGoldCount
            ?.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.font_color_ff7800,
                    null
                )
            )
        missGoldCountView.gone()

        if (TextUtils.isEmpty(desc))
            rewardAnimDesc?.gone()
        else {
            rewardAnimDesc?.visible()
            rewardAnimDesc?.text = desc
        }

        return Completable.mergeArray(
            //重置数据
            Completable.create {
                resetView(content_layout, null)
                resetView(rewardAnimView, null)
                it.onComplete()
            },
            rewardGoldCount?.fadeIn(180),
            rewardAnimLayout?.fadeIn(180),
            rewardAnimDesc?.fadeIn(180),
            Completable.timer(3200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(animateRewardDisappear())).doOnSubscribe {
                    rewardGoldCount?.text =
                        getString(R.string.teach_gold_count, goldCount)
            }.doOnComplete {
                //重置数据
                rewardAnimView?.scaleX = 0F
                rewardAnimView?.scaleY = 0F
                rewardGoldCount?.alpha = 0F
                rewardAnimLayout?.alpha = 0F
                rewardAnimDesc?.alpha = 0F
            }
    }

    /**
     * Fades the gold count, content, layout and description out together over 150 ms; completes
     * when all four finish.
     */
    private fun animateRewardDisappear(): Completable {
        return Completable.mergeArray(
            rewardGoldCount?.fadeOut(150),
            content_layout?.fadeOut(150),
            rewardAnimLayout?.fadeOut(150),
            rewardAnimDesc?.fadeOut(150)
        )
    }

    /**
     * The when has no else branch, so these two subtypes cover every QuizResultBase passed in.
     */
    private fun playHonorAnim(quizResult: QuizResultBase): Completable {
        return when (quizResult) {
            is ComboQuizResult -> {
                playContinuousAnim(quizResult)
            }
            is AccumulativeHonorInfo -> {
                playAccumulateHonorAnim(quizResult)
            }
        }
    }

    /**
     * Chooses the honor clip for a quiz combo. For the default effect, comboCount picks the clip:
     * 10 to 100 share one clip with text in image_1, 5 to 9 each have their own clip with no text,
     * and 1 to 4 use the generic clip with text in image_0. Two overrides follow: more right
     * answers than combo switches to the generic clip showing rightCount, and zero right answers
     * switches to the wrong clip. res 0 or a blank rsc means nothing plays and this completes at
     * once.
     */
    private fun playContinuousAnim(animData: ComboQuizResult): Completable {
        var res: Int
        var rsc = ""
        var text = ""
        var textToReplace = ""
        when (animData.effectType) {
            QuizStimulateEffect.QuizStimulateEffectDefault.value -> {
                // Example: comboCount 3 with rightCount 3 gives honor_combo_n with
                // teach_combo_n(3); comboCount 1 uses teach_answer_combo_n with rightCount;
                // comboCount 150 gives res 0 unless an override below applies.
                when (animData.comboCount) {
                    in 10..100 -> {
                        text = getString(R.string.teach_combo_n, animData.comboCount)
                        res = R.raw.honor_combo_10
                        rsc = "medalcomboimg/10"
                        textToReplace = "image_1"
                    }
                    9 -> {
                        res = R.raw.honor_combo_9
                        rsc = "medalcomboimg/${animData.comboCount}"
                    }
                    8 -> {
                        res = R.raw.honor_combo_8
                        rsc = "medalcomboimg/${animData.comboCount}"
                    }
                    7 -> {
                        res = R.raw.honor_combo_7
                        rsc = "medalcomboimg/${animData.comboCount}"
                    }
                    6 -> {
                        res = R.raw.honor_combo_6
                        rsc = "medalcomboimg/${animData.comboCount}"
                    }
                    5 -> {
                        res = R.raw.honor_combo_5
                        rsc = "medalcomboimg/${animData.comboCount}"
                    }
                    in 1..4 -> {
                        text = if (animData.comboCount == 1) getString(
                            R.string.teach_answer_combo_n,
                            animData.rightCount
                        ) else getString(R.string.teach_combo_n, animData.comboCount)
                        res = R.raw.honor_combo_n
                        rsc = "medalcomboimg/n"
                        textToReplace = "image_0"
                    }
                    else -> res = 0
                }

                // Example: comboCount 6 with rightCount 8 drops the combo-6 clip for the generic
                // one reading teach_answer_combo_n(8).
                if (animData.rightCount > animData.comboCount) {
                    text = getString(R.string.teach_answer_combo_n, animData.rightCount)
                    res = R.raw.honor_combo_n
                    rsc = "medalcomboimg/n"
                    textToReplace = "image_0"
                }

                // Checked last, so within the default effect zero right answers ends on the wrong
                // clip whatever comboCount chose.
                if (animData.rightCount == 0) {
                    res = R.raw.quiz_wrong
                    rsc = "quiz_wrong_anim"
                }
            }
            // This effect ignores comboCount and picks by resultLevel; all-right and part-right
            // use image folder quiz_anim_images, wrong uses quiz_wrong_anim, and any other level
            // gives res 0.
            QuizStimulateEffect.QuizStimulateEffectPartRightSpecial.value -> {
                rsc = "quiz_anim_images"
                when (animData.resultLevel) {
                    QuizResultLevel.QuizResultLevelAllRight.value -> {
                        res = R.raw.quiz_all_right
                    }
                    QuizResultLevel.QuizResultLevelPartRight.value -> {
                        res = R.raw.quiz_part_right
                    }
                    QuizResultLevel.QuizResultLevelWrong.value -> {
                        res = R.raw.quiz_wrong
                        rsc = "quiz_wrong_anim"
                    }
                    else -> res = 0
                }
            }
            else -> res = 0
        }
        if (res == 0 || rsc.isBlank()) {
            StimulateLogger.logShowContinuousAnimation(false, animData)
            return Completable.complete()
        }
        StimulateLogger.logShowContinuousAnimation(true, animData)
        // Reported only when a clip actually plays, with comboCount as the value.
        stimulateEvLog.reportGetHonor(animData.comboCount.toString())
        return doPlayHonorLottieAnim(HonorLottieData(rsc, res, text, textToReplace), animData)

    }

    /**
     * For the special effect this picks by resultLevel exactly as playContinuousAnim does; any
     * other effect shows the generic clip with teach_answer_combo_n(rightCount), or the wrong clip
     * when rightCount is 0. Unlike the combo path, no honor report is sent.
     */
    private fun playAccumulateHonorAnim(animData: AccumulativeHonorInfo): Completable {
        var res: Int
        var rsc = ""
        var text = ""
        var textToReplace = ""
        when (animData.effectType) {
            QuizStimulateEffect.QuizStimulateEffectPartRightSpecial.value -> {
                rsc = "quiz_anim_images"
                when (animData.resultLevel) {
                    QuizResultLevel.QuizResultLevelAllRight.value -> {
                        res = R.raw.quiz_all_right
                    }
                    QuizResultLevel.QuizResultLevelPartRight.value -> {
                        res = R.raw.quiz_part_right
                    }
                    QuizResultLevel.QuizResultLevelWrong.value -> {
                        res = R.raw.quiz_wrong
                        rsc = "quiz_wrong_anim"
                    }
                    else -> res = 0
                }
            }
            else -> {
                if (animData.rightCount != 0) {
                    text = getString(R.string.teach_answer_combo_n, animData.rightCount)
                    res = R.raw.honor_combo_n
                    rsc = "medalcomboimg/n"
                    textToReplace = "image_0"
                } else {
                    res = R.raw.quiz_wrong
                    rsc = "quiz_wrong_anim"
                }
            }
        }
        if (res == 0 || rsc.isBlank()) {
            StimulateLogger.logShowAccumulateAnimation(false, animData)
            return Completable.complete()
        }
        StimulateLogger.logShowAccumulateAnimation(true, animData)
        return doPlayHonorLottieAnim(HonorLottieData(rsc, res, text, textToReplace), animData)
    }

    /**
     * rsc is the image assets folder, rawRes the composition, text the string drawn onto the flag
     * bitmap, and textToReplace the Lottie image key that receives it; an empty textToReplace
     * leaves the clip's images untouched.
     */
    data class HonorLottieData(
        val rsc: String,
        val rawRes: Int,
        val text: String,
        val textToReplace: String
    )

    /**
     * Runs the honor clip, the gold text sequence and the fireworks in parallel; the chain ends
     * when the slowest finishes. honorAnimLayout and fireworkAnimView are shown on subscribe and
     * hidden in doFinally; the total gold count is pushed only on normal completion.
     */
    private fun doPlayHonorLottieAnim(data: HonorLottieData, quizResult: QuizResultBase): Completable {
        return playHonorLottieView(data)
            .mergeWith(animateHonorGoldView(quizResult))
            .mergeWith(animateHonorFirework(quizResult))
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally {
                honorAnimLayout?.invisible()
                fireworkAnimView?.invisible()
            }
            .doOnComplete {
                viewModel?.setGoldCount(quizResult.totalGoldCount)
            }
            .doOnSubscribe {
                honorAnimLayout?.visible()
                fireworkAnimView?.visible()
            }
    }

    /**
     * Flag background decoded once on first use and reused for later honor plays.
     */
    private var honorBgBitmap: Bitmap? = null
    /**
     * Replaced by a fresh 262 by 92 ARGB_8888 bitmap on each non-reset play; drawText renders into
     * it.
     */
    private var honorDestBitmap: Bitmap? = null

    /**
     * With isResetData true the clip is started and the Completable completes right away, without
     * waiting for the end. The call in doPlayHonorLottieAnim passes no flag and so takes the else
     * branch. That branch waits for end or cancel and, at animation start, draws text over the
     * flag into honorDestBitmap and replaces image textToReplace.
     */
    private fun playHonorLottieView(data: HonorLottieData, isResetData: Boolean = false): Completable {
        val rsc = data.rsc
        val rawRes = data.rawRes
        val text = data.text
        val textToReplace = data.textToReplace
        return if (isResetData) {
            honorAnimView
                ?.setResource(rawRes)?.concatWith { emitter ->
                    honorAnimView?.apply {
                        playAnimation()
                    }
                    emitter.onComplete()
                } ?: Completable.complete()
        } else {
            if (honorBgBitmap == null) {
                honorBgBitmap = BitmapFactory.decodeResource(
                    context?.resources,
                    R.drawable.teach_anim_ori_flag
                )
            }
            honorDestBitmap = Bitmap.createBitmap(262, 92, Bitmap.Config.ARGB_8888)
            return honorAnimView
                ?.setResource(rawRes, rsc)
                ?.concatWith { emitter ->
                    honorAnimView?.apply {
                        val listener = object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                super.onAnimationStart(animation)
                                if (!TextUtils.isEmpty(textToReplace)) {
                                    val bm = BitmapTextDrawer.drawText(
                                        this@BaseGoldAnimFragment.context!!,
                                        R.drawable.teach_anim_ori_flag,
                                        honorBgBitmap,
                                        honorDestBitmap!!,
                                        text,
                                        50F
                                    )
                                    honorAnimView
                                        ?.updateBitmap(textToReplace, bm)
                                }
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                                super.onAnimationCancel(animation)
                                emitter.onComplete()
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                honorAnimView
                                    ?.removeAnimatorListener(this)
                                emitter.onComplete()
                            }
                        }
                        addAnimatorListener(listener)
                        honorAnimView
                            ?.playAnimation()
                    }
                } ?: Completable.complete()
        }
    }

    /**
     * For a wrong answer no firework plays and this completes at once; otherwise it completes when
     * the firework clip ends or is cancelled. The listener is added and playback starts only at
     * subscription, inside Completable.create.
     */
    private fun animateHonorFirework(quizResult: QuizResultBase): Completable {
        return Completable.create { emitter ->
            if (!quizResult.isQuizWrong()) {
                fireworkAnimView
                    ?.apply {
                        val listener = object : AnimatorListenerAdapter() {
                            override fun onAnimationCancel(animation: Animator?) {
                                emitter.onComplete()
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                fireworkAnimView
                                    ?.removeAnimatorListener(this)
                                emitter.onComplete()
                            }
                        }
                        addAnimatorListener(listener)
                        playAnimation()
                    }
            } else emitter.onComplete()
        }
    }

    /**
     * Picks the text view. A wrong answer uses honorGoldCountIs0 with textContent or the
     * encouragement string, and so does a right answer with textContent. A right answer without it
     * shows the gold count in honorGoldCount and logs a get_gold_success event. Only
     * AccumulativeHonorInfo gets level data and a level sound: get_honor when the level was just
     * reached, honor_last_1 otherwise, even if the level row stays hidden.
     */
    private fun animateHonorGoldView(quizResult: QuizResultBase): Completable {
        val view: TextView?
        if (quizResult.isQuizWrong()) {
            SoundEffectPlayer.getInstance().playSound(R.raw.jiayou)
            when {
                quizResult.textContent != null -> {
                    honorGoldCountIs0
                        ?.text = quizResult.textContent
                }
                else -> {
                    honorGoldCountIs0
                        ?.setText(R.string.teach_wrong_encourage)
                }
            }
            honorGoldCount?.gone()
            view = honorGoldCountIs0
        } else {
            SoundEffectPlayer.getInstance().playSound(R.raw.right_n)
            when {
                quizResult.textContent != null -> {
                    honorGoldCount?.gone()
                    honorGoldCountIs0
                        ?.text = quizResult.textContent
                    view = honorGoldCountIs0
                }
                else -> {
                    appLog.onEvent("get_gold_success", bundleOf("gold_source" to "play_back_quiz_answer", "gold_result" to "right"))

                    honorGoldCountIs0?.gone()
                    honorGoldCount
                        ?.text = getString(R.string.teach_gold_count, quizResult.goldCount)
                    view = honorGoldCount
                }
            }
        }

        var levelData: HonorLevelData? = null
        var honorLevelSoundEffect = 0
        if (quizResult is AccumulativeHonorInfo) {
            levelData = getHonorLevelData(quizResult)
            updateHonorLevelLayout(levelData)

            honorLevelSoundEffect = when(levelData.justGetHonor) {
                true -> R.raw.get_honor
                false -> R.raw.honor_last_1
            }
        }

        view?.visible()
        view?.setBackgroundResource(R.drawable.bg_gold_increase)
        view?.setTextColor(ResourcesCompat.getColor(resources, R.color.font_color_f4, null))

        // Timeline from subscription: fade-ins over 120 ms; at 660 ms the 400 ms moves and the
        // level scale start; the level sound plays at 800 ms; at 1750 ms the text and layout fade
        // out over 150 ms, so this part ends near 1900 ms.
        return Completable.mergeArray(
                honorAnimView?.fadeIn(120),
                honorAnimLayout?.fadeIn(120),
                view!!.fadeIn(120),
                Completable.timer(660, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(animateHonorTranslation(view)),
                Completable.timer(660, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(animateHonorScale(levelData)),
                playHonorSoundEffect(honorLevelSoundEffect),
                Completable.timer(1750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(animateHonorDisappear(view))
        ).doOnSubscribe {
            // Only applies when the level row is shown; otherwise the views keep their current
            // translation.
            if (levelData?.showHonorLevelLayout == true) {
                //先往下移一点点，留给荣誉等级的文案
                honorAnimView?.translationY = 60F
                view?.translationY = 70F
                levelHonorDescLayout?.translationY = 85F

                //刚获得荣誉时，等级图标先缩到 0，等待放大动画
                if (levelData?.justGetHonor == true) {
                    levelAnimLayout?.scaleX = 0F
                    levelAnimLayout?.scaleY = 0F
                }
            }
        }.doOnComplete {
            // Alpha is zeroed so the next honor play starts from hidden views.
            honorAnimView?.alpha = 0F
            view?.alpha = 0F
            levelHonorDescLayout?.alpha = 0F
            honorAnimLayout?.alpha = 0F
        }
    }

    /**
     * The defaults describe the hidden case: no row, no text, icon id 0, level not just reached.
     */
    data class HonorLevelData(
            val showHonorLevelLayout: Boolean = false,
            val desc: String = "",
            val resId: Int = 0,
            val justGetHonor: Boolean = false
    )

    /**
     * Fills the level icon and description and shows the row, or hides the row when
     * showHonorLevelLayout is false.
     */
    private fun updateHonorLevelLayout(data: HonorLevelData) {
        if (data.showHonorLevelLayout) {
            levelImage.setImageResource(data.resId)
            levelHonorDesc?.text = data.desc
            levelHonorDescLayout?.visible()
        } else {
            levelHonorDescLayout?.gone()
        }
    }

    /**
     * Builds the level row from the honor thresholds. The level counts as just reached when
     * rightCount > 0 and honor.minRightCnt equals count; otherwise, with a next honor, the row
     * shows how many more answers are needed. Example: honor.minRightCnt 5 with count 5 gives
     * gold_get_honor with justGetHonor true; nextHonor.minRightCnt 8 with count 5 gives delta 3
     * for gold_next_honor. With neither, or when the icon lookup returns 0, the row is hidden.
     */
    private fun getHonorLevelData(animData: AccumulativeHonorInfo): HonorLevelData {
        var honor: HonorLevel? = null
        var desc = ""
        var showHonorLevelLayout = false
        var justGetHonor = false
        var resId: Int? = null
        when {
            //刚好获得
            animData.rightCount > 0 && animData.honor != null && animData.honor.minRightCnt == animData.count -> {
                desc = getString(R.string.gold_get_honor)
                honor = animData.honor.getHonorLevel()
                justGetHonor = true
                showHonorLevelLayout = true
            }
            animData.nextHonor != null -> {
                val delta = animData.nextHonor.minRightCnt - animData.count
                desc = getString(R.string.gold_next_honor, delta)
                honor = animData.nextHonor.getHonorLevel()
                justGetHonor = false
                showHonorLevelLayout = true
            }
        }
        if (showHonorLevelLayout) {
            resId = honor?.let {
                HonorLevelIcons.getHonorLevelIcon(it.value)
            }
            if (resId == 0) {
                showHonorLevelLayout = false
            }
        }
        return HonorLevelData(showHonorLevelLayout, desc, resId ?: 0, justGetHonor)
    }

    /**
     * Runs the three moveTo calls to (0, 0) over 400 ms with deceleration, together with a 120 ms
     * fade-in of the level description; completes when all four finish.
     */
    private fun animateHonorTranslation(txt: TextView): Completable {
        return Completable.mergeArray(
            honorAnimView.moveTo(0f, 0f, 400, DecelerateInterpolator()),
            txt.moveTo(0f, 0f, 400, DecelerateInterpolator()),
            levelHonorDescLayout.fadeIn(120),
            levelHonorDescLayout.moveTo(0f, 0f, 400, DecelerateInterpolator())
        )
    }

    /**
     * A soundRes of 0 means no level sound; otherwise the sound starts 800 ms after subscription
     * and the Completable completes right after starting it.
     */
    private fun playHonorSoundEffect(soundRes: Int): Completable {
        return if (soundRes == 0) {
            Completable.complete()
        } else {
            Completable.timer(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(CompletableSource {
                        SoundEffectPlayer.getInstance().playSound(soundRes)
                        it.onComplete()
                    })
        }
    }

    /**
     * Completes through the subject once the AnimatorSet ends or is cancelled, or at once when the
     * level was not just reached or its row is hidden. The set is built and started in
     * doOnSubscribe, so it begins when the 660 ms timer subscribes. Each ObjectAnimator spreads
     * its five values evenly over 600 ms, 150 ms per step: levelAnimLayout grows from 0 through
     * 2.4 back to 1, while honorAnimView pulses from 1 to 2.4 and back to 1.
     */
    private fun animateHonorScale(data: HonorLevelData?): Completable {
        val subject = CompletableSubject.create()
        return subject.doOnSubscribe {
            if (data != null && data.showHonorLevelLayout && data.justGetHonor) {
                val obj1Animator = ObjectAnimator.ofFloat(levelAnimLayout, "scaleY", 0F, 1.5F, 2F, 2.4F, 1F)
                obj1Animator.duration = 600
                val obj1XAnimator = ObjectAnimator.ofFloat(levelAnimLayout, "scaleX", 0F, 1.5F, 2F, 2.4F, 1F)
                obj1XAnimator.duration = 600
                val obj2YAnimator = ObjectAnimator.ofFloat(honorAnimView, "scaleY", 1F, 1.5F, 2F, 2.4F, 1F)
                obj2YAnimator.duration = 600
                val obj2XAnimator = ObjectAnimator.ofFloat(honorAnimView, "scaleX", 1F, 1.5F, 2F, 2.4F, 1F)
                obj2XAnimator.duration = 600
                val set = AnimatorSet()
                set.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        subject.onComplete()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        subject.onComplete()
                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }
                })
                set.playTogether(obj1Animator, obj1XAnimator, obj2YAnimator, obj2XAnimator)
                set.start()
            } else {
                subject.onComplete()
            }
        }
    }

    /**
     * Fades the chosen text view and honorAnimLayout out together over 150 ms.
     */
    private fun animateHonorDisappear(txt: TextView): Completable {
        return Completable.mergeArray(
                txt.fadeOut(150),
                honorAnimLayout?.fadeOut(150)
        )
    }

    /**
     * Maps the follow level to a log name and a clip; an unknown level logs false and completes at
     * once. A get_gold_success event is sent only for gold without replacement text. With no gold
     * and no textContent only the clip plays and the gold count is not updated; otherwise the gold
     * or text view animates alongside and the total is pushed on completion.
     */
    private fun playFollowAnim(animData: LevelStimulateExtra): Completable {
        val pair = when (FollowLevel.fromValue(animData.level)) {
            FollowLevel.FollowLevelKeepTrying -> Pair("Keep_trying", R.raw.keeptrying)
            FollowLevel.FollowLevelGood -> Pair("Good", R.raw.good)
            FollowLevel.FollowLevelGreat -> Pair("Great", R.raw.great)
            FollowLevel.FollowLevelExcellent -> Pair("Excellent", R.raw.excellent)
            else -> {
                StimulateLogger.logShowFollowAnimation(false, animData)
                return Completable.complete()
            }
        }
        val level = pair.first
        val res = pair.second

        if (animData.goldCount > 0 && animData.textContent == null) {
            appLog.onEvent("get_gold_success", bundleOf("gold_source" to "play_back_follow_up", "gold_result" to level))
        }

        StimulateLogger.logShowFollowAnimation(true, animData)
        return if (animData.goldCount <= 0 && animData.textContent == null) {
            playFollowLottieView(res)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    followAnimLayout?.invisible()
                }
                .doOnSubscribe {
                    followAnimLayout?.visible()
                }
        } else {
            playFollowLottieView(res)
                .mergeWith(animateFollowGoldView(animData))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    followAnimLayout?.invisible()
                }
                .doOnComplete {
                    viewModel?.setGoldCount(animData.totalGoldCount)
                }
                .doOnSubscribe {
                    followAnimLayout?.visible()
                }
        }
    }

    /**
     * Loads rawRes without an image folder and completes from onAnimationEnd; without
     * followAnimView it completes at once.
     */
    private fun playFollowLottieView(@RawRes rawRes: Int): Completable {
        return followAnimView
            ?.setResource(rawRes)
            ?.concatWith { emitter ->
                followAnimView?.apply {
                    val listener = object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            followAnimView
                                ?.removeAnimatorListener(this)
                            emitter.onComplete()
                        }
                    }
                    addAnimatorListener(listener)
                    followAnimView
                        ?.playAnimation()
                }
            } ?: Completable.complete()
    }

    /**
     * Shows textContent in followText when present, otherwise the gold count in followGoldCount.
     * Timeline: scale to 1 over 300 ms and fade in over 80 ms, then after 1050 ms a 200 ms
     * fade-out, about 1250 ms in all; on completion alpha and scale go back to 0.
     */
    private fun animateFollowGoldView(animData: LevelStimulateExtra): Completable {
        val view : TextView?
        if(animData.textContent != null){
            followGoldCount?.gone()
            followText?.text = animData.textContent
            view = followText
        } else {
            followGoldCount?.gone()
            followGoldCount?.text =
                getString(R.string.teach_gold_count, animData.goldCount)
            view = followGoldCount
        }

        view?.visible()

        return Completable.mergeArray(
                view?.scale(1F, 300),
                view?.fadeIn(80),
                Completable.timer(1050, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(view?.fadeOut(200))
        ).doOnComplete{
            view?.alpha = 0F
            view?.scaleX = 0F
            view?.scaleY = 0F
        }
    }

    /**
     * Loads the composition asynchronously and completes on success, through the failure listener,
     * or on a thrown exception, so it never signals an error and a clip that fails to load still
     * lets the chain go on to playAnimation. fileName sets imageAssetsFolder before the
     * composition is applied, so image references resolve against that folder.
     */
    private fun LottieAnimationView.setResource(rawRes: Int, fileName: String? = null): Completable {
        return Completable.create { emitter ->
            try {
                LottieCompositionFactory.fromRawRes(context, rawRes).addListener { composition ->
                    fileName?.let { this.imageAssetsFolder = it }
                    this.setComposition(composition)
                    emitter.onComplete()
                }.addFailureListener {
                    emitter.onComplete()
                }
            } catch (t : Throwable) {
                emitter.onComplete()
            }
        }
    }
}
