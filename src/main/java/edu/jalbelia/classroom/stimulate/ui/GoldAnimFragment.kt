/*
 * Plays classroom reward animations one at a time: follow-level ratings, honor combos, task
 * rewards and missed-reward notices. Each item from the view model's animSubject is posted to
 * animHandler as a RECEIVE_ANIM message. handleMsg then either queues it in animQueue or starts
 * it. Playback is an Rx Completable built by play, which picks a branch by the data's runtime
 * type. When that Completable completes, the item is published to animPublisher and an
 * ANIM_COMPLETE message lets the next queued item start. isAnimating and animQueue are the shared
 * state; onDestroyView cancels view animations, pending messages, subscriptions and the queue
 * together.
 */
package edu.jalbelia.classroom.stimulate.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bytedance.common.utility.collection.WeakHandler
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.audio.AudioPlayer
import edu.jalbelia.classroom.base.rx.subscribeEach
import edu.jalbelia.classroom.base.rx.subscribeIn
import edu.jalbelia.classroom.base.ui.di.Injector
import edu.jalbelia.classroom.base.ui.extension.fadeIn
import edu.jalbelia.classroom.base.ui.extension.fadeOut
import edu.jalbelia.classroom.base.ui.extension.resetViews
import edu.jalbelia.classroom.base.ui.extension.scaleTo
import edu.jalbelia.classroom.base.ui.extension.translationUp
import edu.jalbelia.classroom.base.ui.getResId
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.entity.AccumulateHonorData
import edu.jalbelia.classroom.entity.AnimData
import edu.jalbelia.classroom.entity.ContinuousHonorData
import edu.jalbelia.classroom.entity.FollowData
import edu.jalbelia.classroom.entity.FollowLevel
import edu.jalbelia.classroom.entity.HonorData
import edu.jalbelia.classroom.entity.NoRewardData
import edu.jalbelia.classroom.entity.RewardData
import edu.jalbelia.classroom.stimulate.di.StimulateComponent
import edu.jalbelia.classroom.stimulate.di.StimulateEvLog
import edu.jalbelia.classroom.stimulate.log.StimulateLog
import edu.jalbelia.classroom.stimulate.viewmodule.GoldViewModel
import edu.drariza.common.HonorLevel

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.CompletableSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.classroom_teach_fragment_gold_anim.*
import org.jetbrains.anko.AnkoLogger

/**
 * Implements the handler callback interface so that messages posted to animHandler arrive in
 * handleMsg.
 */
class GoldAnimFragment : Fragment(), WeakHandler.IHandler, AnkoLogger {

    companion object {
        /**
         * Message codes: ANIM_COMPLETE is sent when a playback finishes, and RECEIVE_ANIM carries
         * a new AnimData in Message.obj.
         */
        private const val ANIM_COMPLETE = 1
        private const val RECEIVE_ANIM = 0
    }

    /**
     * Holds items waiting to play; poll is treated as nullable when the queue is empty, so
     * onResume uses a safe call on it.
     */
    private val animQueue = AnimQueue()
    /**
     * True from the start of playAnimWithComplete until its ANIM_COMPLETE message is handled, so
     * at most one animation plays through this fragment at a time.
     */
    private var isAnimating = false
    /**
     * Created with this fragment as its IHandler, so every message sent here is delivered to
     * handleMsg.
     */
    private var animHandler: Handler = WeakHandler(this)
    /**
     * Holds the animSubject subscription and every playback subscription; onDestroyView clears it,
     * which stops running playbacks before their completion callbacks can post ANIM_COMPLETE.
     */
    private val disposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private lateinit var viewModel: GoldViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<GoldViewModel>

    @Inject
    lateinit var stimulateEvLog: StimulateEvLog

    /**
     * The honor background is decoded once and reused across plays; the destination bitmap is
     * replaced on every honor playback.
     */
    private var honorDestBitmap: Bitmap? = null
    private var honorBgBitmap: Bitmap? = null

    /**
     * A fresh 300x88 bitmap is created on each reward playback; the reward image is drawn into it.
     */
    private var rewardDestBitmap: Bitmap? = null
    private var numberAnimator: ValueAnimator? = null

    override fun onAttach(context: Context) {
        // Injection runs first so viewModelFactory and stimulateEvLog are set before
        // onActivityCreated and the honor branch use them.
        Injector.find(StimulateComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.classroom_teach_fragment_gold_anim, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to the parent fragment, so it is shared with that parent;
        // parentFragment!! throws if this fragment is not nested in another fragment.
        viewModel = ViewModelProviders.of(parentFragment!!, viewModelFactory).get(GoldViewModel::class.java)
        viewModel.animSubject.subscribeEach(disposable) {
            // Every item goes through animHandler, so isAnimating and animQueue are only read and
            // changed inside handleMsg and onResume.
            animHandler.sendMessage(Message.obtain(animHandler, RECEIVE_ANIM, it))
        }
        bindObserver()
    }

    override fun onResume() {
        super.onResume()
        // Restarts only one queued item here; each later item starts from the ANIM_COMPLETE
        // message of the one before it.
        if (!isAnimating) {
            animQueue.poll()?.let { playAnimWithComplete(it) }
        }
    }

    private fun bindObserver() {
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer { })
    }

    /**
     * Received animations that arrive while the fragment is not resumed are queued, not dropped;
     * onResume starts the queue again.
     */
    override fun handleMsg(msg: Message?) {
        // ANIM_COMPLETE passes this check even when not resumed, so isAnimating is still cleared
        // for a playback that finishes during a pause.
        if (!isResumed && msg?.what != ANIM_COMPLETE) {
            (msg?.obj as? AnimData)?.let { animQueue.offer(it) }
            return
        }

        when (msg?.what) {
            RECEIVE_ANIM -> {
                // The cast cannot fail here, because only the animSubject subscriber sends
                // RECEIVE_ANIM and it always puts an AnimData in obj.
                val animData = msg.obj as AnimData
                // Queue the animation while another one is playing or waiting
                if (isAnimating || animQueue.size() > 0) {
                    animQueue.offer(animData)
                } else {
                    // Plays directly only when nothing is running and nothing is waiting, so items
                    // keep their arrival order behind queued ones.
                    playAnimWithComplete(animData)
                }
            }
            ANIM_COMPLETE -> {
                // Cleared before polling so that playAnimWithComplete does not return early.
                // Example: with A and B queued, A starts here and B waits for A's own
                // ANIM_COMPLETE.
                isAnimating = false
                if (animQueue.size() > 0) {
                    playAnimWithComplete(animQueue.poll()!!)
                } else {
                    isAnimating = false
                }
            }
        }
    }

    private fun playAnimWithComplete(animData: AnimData) {
        // Returns without playing or queueing; every caller checks or clears isAnimating first, so
        // this only blocks a second overlapping start.
        if (isAnimating) {
            return
        }
        // play builds the chain and runs its setup code right away, and subscribeIn starts it and
        // adds it to disposable.
        isAnimating = true
        play(animData).doOnComplete {
            // Runs only on normal completion; the item goes back to the view model first, then the
            // completion message is posted so the next item starts on a later handler turn.
            viewModel.animPublisher.onNext(animData)
            animHandler.sendEmptyMessage(ANIM_COMPLETE)
        }.subscribeIn(disposable)
    }

    override fun onDestroyView() {
        // Safe calls are used because the synthetic view references can be null while the view is
        // being torn down.
        rewardAnimLayout?.animate()?.cancel()
        rewardGoldCount?.animate()?.cancel()
        rewardAnimDesc?.animate()?.cancel()
        content_layout?.animate()?.cancel()
        rewardAnimView?.animate()?.cancel()

        // Drops pending messages so no queued RECEIVE_ANIM or ANIM_COMPLETE reaches handleMsg
        // after the view is gone.
        animHandler.removeMessages(ANIM_COMPLETE)
        animHandler.removeMessages(RECEIVE_ANIM)
        // clear disposes the current subscriptions but keeps the container usable, so a recreated
        // view can subscribe again in onActivityCreated.
        disposable.clear()
        isAnimating = false
        // Empties the queue so items received for the old view are not replayed on the next
        // onResume.
        while (animQueue.size() > 0) {
            animQueue.poll()
        }
        super.onDestroyView()
        numberAnimator?.cancel()
    }

    private fun play(animData: AnimData): Completable {
        // Each branch returns a Completable that finishes when its animation is over; unknown
        // types complete at once, so the queue still advances.
        return when (animData) {
            is FollowData -> {
                playFollowAnim(animData)
            }
            is HonorData -> {
                playHonorAnim(animData)
            }
            is RewardData -> {
                playRewardAnim(animData)
            }
            is NoRewardData -> {
                playNoRewardAnim(animData)
            }
            else -> {
                Completable.complete()
            }
        }
    }

    //region play no reward anim
    private fun playNoRewardAnim(noRewardAnim: NoRewardData): Completable {
        // Divides with integer division before formatting, so an outClassDuration of 150 shows as
        // 2.
        val title = getString(R.string.classroom_class_finish_no_reward, "" + (noRewardAnim.outClassDuration / 60))
        val goldDesc = getString(R.string.classroom_class_finish_miss_gold, noRewardAnim.deserveGoldCount.toString())
        // mergeWith completes only after both the Lottie clip and the text animations finish.
        // doOnSubscribe shows the layout when the chain is subscribed. doFinally hides it on
        // completion, error or dispose, and the gold total is pushed to the view model only on
        // completion.
        return playNoRewardLottie()
            .mergeWith(animNoRewardView(title, goldDesc))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { rewardAnimLayout.visibility = View.INVISIBLE }
            .doOnComplete { viewModel.updateGold(noRewardAnim.totalGold) }
            .doOnSubscribe { rewardAnimLayout.visibility = View.VISIBLE }

    }

    private fun playNoRewardLottie(): Completable {
        // The asset folder and animation are set when the chain is built, before subscription,
        // because play is called just before subscribing.
        rewardAnimView.setImageAssetsFolder("no_reward_anim")
        rewardAnimView.setAnimation(R.raw.classroom_no_reward_anim)
        // Ending or cancelling the clip both complete the emitter, so a cancelled clip does not
        // stall the queue.
        return Completable.create { emitter ->
            rewardAnimView.c()
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    emitter.onComplete()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    emitter.onComplete()
                }
            }
            rewardAnimView.addAnimatorListener(listener)
            // Removes the listener when the subscription is disposed, so repeated plays on the
            // same view do not pile up listeners.
            emitter.setCancellable { rewardAnimView?.removeAnimatorListener(listener) }
            rewardAnimView.playAnimation()
        }
    }

    private fun animNoRewardView(title: String, goldDesc: String): Completable {
        // Switches the shared reward layout to the missed-reward state: the earned-gold view is
        // hidden and the missed-gold view is shown.
        rewardAnimDesc.isVisible = true
        rewardAnimDesc.text = title
        rewardGoldCount.isVisible = false
        missGoldCountView.isVisible = true
        missGoldCountView.text = goldDesc

        // The sound starts when the chain is built, not when it is subscribed.
        AudioPlayer.getInstance().play(R.raw.classroom_no_reward)
        // Timeline: the views fade in over 180 ms, and after 3200 ms they fade out over 150 ms, so
        // this part lasts at least about 3350 ms.
        return Completable.mergeArray(Completable.create {
            content_layout.resetViews(null)
            rewardAnimView.resetViews(null)
            it.onComplete()
        }, missGoldCountView.fadeIn(180), rewardAnimLayout.fadeIn(180), rewardAnimDesc.fadeIn(180),
            Completable.timer(3200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(
                Completable.mergeArray(
                    missGoldCountView.fadeOut(150),
                    content_layout.fadeOut(150),
                    rewardAnimLayout.fadeOut(150),
                    rewardAnimDesc.fadeOut(150)
                )
            )
        ).doOnComplete {
            // Leaves the views transparent and the Lottie view at zero scale, ready for the next
            // item's fade-in.
            rewardAnimView.scaleX = 0F
            rewardAnimView.scaleY = 0F
            missGoldCountView.alpha = 0f
            rewardAnimLayout.alpha = 0f
            rewardAnimDesc.alpha = 0f
        }
    }

    //endregion

    //region play reward anim
    private fun playRewardAnim(reward: RewardData): Completable {
        val rawRes = R.raw.classroom_teach_task_reward
        val customFolder = "taskrewardimg"
        var imgId = 0
        val imgTextToReplace = "image_0"

        // Types 0, 1 and 5 also play a sign-in sound. Types 2 to 4 only pick an image, and any
        // other type leaves imgId at 0.
        when (reward.rewardType) {
            0 -> {
                AudioPlayer.getInstance().play(R.raw.classroom_signin_complete_room)
                imgId = R.drawable.classroom_task_classroom_signin
            }
            1 -> {
                AudioPlayer.getInstance().play(R.raw.classroom_signin_complete_room)
                imgId = R.drawable.classroom_task_finish_classroom
            }
            2 -> {
                imgId = R.drawable.classroom_task_finish_class
            }
            3 -> {
                imgId = R.drawable.classroom_task_finish_homework
            }
            4 -> {
                imgId = R.drawable.classroom_task_finish_practice
            }
            5 -> {
                AudioPlayer.getInstance().play(R.raw.classroom_signin_complete_room)
                imgId = R.drawable.classroom_task_signin_reward
            }
        }

        // The same merge, visibility and gold-update pattern as the missed-reward branch, using
        // the earned-gold views.
        return playRewardLottieView(rawRes, customFolder, imgId, imgTextToReplace)
            .mergeWith(animateRewardGoldView(reward.goldCount, reward.desc))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { rewardAnimLayout?.visibility = View.INVISIBLE }
            .doOnComplete { viewModel.updateGold(reward.totalGold) }
            .doOnSubscribe { rewardAnimLayout?.visibility = View.VISIBLE }
    }

    private fun playRewardLottieView(
        @RawRes rawRes: Int,
        customFolder: String,
        imgId: Int,
        imgTextToReplace: String
    ): Completable {
        // An empty folder leaves the view's current image assets folder unchanged.
        if (!TextUtils.isEmpty(customFolder)) {
            rewardAnimView?.setImageAssetsFolder(customFolder)
        }
        rewardDestBitmap = Bitmap.createBitmap(300, 88, Bitmap.Config.ARGB_8888)

        rewardAnimView?.setAnimation(rawRes)
        return Completable.create { emitter ->
            rewardAnimView?.c()
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    emitter.onComplete()
                }

                // When the clip starts, the task image is rendered into rewardDestBitmap and
                // swapped into the clip's image slot named by imgTextToReplace. This is skipped if
                // the fragment has no context.
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    context?.run {
                        if (!TextUtils.isEmpty(imgTextToReplace)) {
                            rewardAnimView?.let {
                                it.updateBitmap(
                                    imgTextToReplace,
                                    HonorImageRenderer.render(
                                        this,
                                        imgId,
                                        null,
                                        rewardDestBitmap!!,
                                        "",
                                        0F
                                    )
                                )
                            }
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    emitter.onComplete()
                }
            }
            rewardAnimView?.addAnimatorListener(listener)
            emitter.setCancellable { rewardAnimView?.removeAnimatorListener(listener) }
            rewardAnimView?.playAnimation()
        }
    }

    private fun animateRewardGoldView(totalGold: Int, goldDesc: String): Completable {
        rewardGoldCount?.setTextColor(ResourcesCompat.getColor(resources, R.color.classroom_font_color_ff7800, null))
        // The missed-gold view shares this layout with the no-reward branch, so it is hidden here.
        missGoldCountView.isVisible = false
        // An empty description hides the description view instead of showing blank text.
        if (TextUtils.isEmpty(goldDesc)) {
            rewardAnimDesc?.isVisible = false
        } else {
            rewardAnimDesc?.isVisible = true
            rewardAnimDesc?.text = goldDesc
        }

        // Same timeline as the missed-reward view: 180 ms fade-ins, then after 3200 ms the 150 ms
        // fade-outs from animateRewardDisappear.
        return Completable.mergeArray(Completable.create {
            content_layout.resetViews(null)
            rewardAnimView.resetViews(null)
            it.onComplete()
        }, rewardGoldCount?.fadeIn(180), rewardAnimLayout?.fadeIn(180), rewardAnimDesc?.fadeIn(180),
            Completable.timer(3200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(animateRewardDisappear())
        ).doOnSubscribe {
            // The count is set at subscription; totalGold here receives the reward's goldCount,
            // not its running total.
            rewardGoldCount?.text = getString(R.string.classroom_teach_gold_count, totalGold)
        }.doOnComplete {
            // Resets the Lottie view's scale and the views' alpha, ready for the next reward.
            rewardAnimView?.scaleX = 0F
            rewardAnimView?.scaleY = 0F
            rewardGoldCount?.alpha = 0f
            rewardAnimLayout?.alpha = 0f
            rewardAnimDesc?.alpha = 0f
        }
    }

    private fun animateRewardDisappear(): Completable {
        return Completable.mergeArray(
            rewardGoldCount?.fadeOut(150),
            content_layout?.fadeOut(150),
            rewardAnimLayout?.fadeOut(150),
            rewardAnimDesc?.fadeOut(150)
        )
    }

    //endregion

    //region play honor anim
    private fun playHonorAnim(honor: HonorData): Completable {
        // This when expression has no else, so these two branches cover every HonorData subtype.
        return when (honor) {
            is ContinuousHonorData -> playContinuousAnim(honor)
            is AccumulateHonorData -> playAccumulateHonorAnim(honor)
        }
    }

    private fun playContinuousAnim(honor: ContinuousHonorData): Completable {
        var rawRes: Int
        var imgRsc = ""
        var imgTextToReplace = ""
        var descText = ""

        // comboCount 10 to 100 uses the combo_10 clip with the combo count drawn into image_1.
        // Counts 5 to 9 use their own clips and folders with no text. Counts 1 to 4 use the
        // generic clip with text in image_0. Any other count sets rawRes to 0.
        when (honor.comboCount) {
            in 10..100 -> {
                rawRes = R.raw.classroom_honor_combo_10
                descText = getString(R.string.classroom_teach_combo_n, honor.comboCount)
                imgRsc = "medalcomboimg/10"
                imgTextToReplace = "image_1"
            }
            9 -> {
                rawRes = R.raw.classroom_honor_combo_9
                imgRsc = "medalcomboimg/${honor.comboCount}"
            }
            8 -> {
                rawRes = R.raw.classroom_honor_combo_8
                imgRsc = "medalcomboimg/${honor.comboCount}"
            }
            7 -> {
                rawRes = R.raw.classroom_honor_combo_7
                imgRsc = "medalcomboimg/${honor.comboCount}"
            }
            6 -> {
                rawRes = R.raw.classroom_honor_combo_6
                imgRsc = "medalcomboimg/${honor.comboCount}"
            }
            5 -> {
                rawRes = R.raw.classroom_honor_combo_5
                imgRsc = "medalcomboimg/${honor.comboCount}"
            }
            in 1..4 -> {
                rawRes = R.raw.classroom_honor_combo_n
                imgRsc = "medalcomboimg/n"
                imgTextToReplace = "image_0"
                descText = if (honor.comboCount == 1) {
                    getString(R.string.classroom_teach_answer_combo_n, honor.rightCount)
                } else {
                    getString(R.string.classroom_teach_combo_n, honor.comboCount)
                }

            }
            else -> {
                rawRes = 0
            }
        }

        // Overrides the combo choice when more answers were right than the combo length. Example:
        // comboCount 3 and rightCount 5 show the generic clip with the right-answer count 5.
        if (honor.rightCount > honor.comboCount) {
            rawRes = R.raw.classroom_honor_combo_n
            imgRsc = "medalcomboimg/n"
            imgTextToReplace = "image_0"
            descText = getString(R.string.classroom_teach_answer_combo_n, honor.rightCount)
        }



        // Checked last, so a rightCount of 0 always selects the wrong-answer clip, whatever was
        // picked above.
        if (honor.rightCount == 0) {
            rawRes = R.raw.classroom_quiz_wrong
            imgRsc = "quiz_wrong_anim"
        }

        // Example: comboCount 150 with rightCount 150 leaves rawRes at 0, so nothing plays and the
        // Completable completes at once.
        return if (rawRes == 0) {
            Completable.complete()
        } else if (imgRsc.isEmpty()) {
            Completable.complete()
        } else {
            // The combo is logged only when an animation will actually play.
            stimulateEvLog.logHonorCombo(honor.comboCount.toString())
            doPlayHonorLottieAnim(HonorLottieData(imgRsc, rawRes, descText, imgTextToReplace), honor)
        }

    }

    private fun playAccumulateHonorAnim(honor: AccumulateHonorData): Completable {
        val honorLottieData: HonorLottieData

        // A rightCount of 0 selects the wrong-answer clip with no text replacement; otherwise the
        // generic combo clip shows the right-answer count in image_0.
        if (honor.rightCount == 0) {
            honorLottieData = HonorLottieData(
                "quiz_wrong_anim",
                R.raw.classroom_quiz_wrong, "", ""
            )
        } else {
            honorLottieData = HonorLottieData(
                "medalcomboimg/n",
                R.raw.classroom_honor_combo_n, getString(R.string.classroom_teach_answer_combo_n, honor.rightCount),
                "image_0"
            )
        }
        StimulateLog.info("playAccumulateHonorAnim")
        return doPlayHonorLottieAnim(honorLottieData, honor)
    }

    /**
     * Shows honorAnimLayout for the duration. On completion it sets honorGoldCount to the running
     * total and pushes that total to the view model.
     */
    private fun doPlayHonorLottieAnim(honorLottieData: HonorLottieData, honor: HonorData): Completable {
        return playHonorLottieView(honorLottieData)
            .mergeWith(animateHonorGoldView(honor))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { honorAnimLayout?.visibility = View.INVISIBLE }
            .doOnComplete {
                honorGoldCount?.text = getString(R.string.classroom_teach_gold_count, honor.totalGold)
                viewModel.updateGold(honor.totalGold)
            }
            .doOnSubscribe { honorAnimLayout?.visibility = View.VISIBLE }
    }

    private fun playHonorLottieView(
        honorLottieData: HonorLottieData,
        launch: Boolean = false
    ): Completable {
        val rsc = honorLottieData.rsc
        val rawRes = honorLottieData.rawRes
        val path = honorLottieData.text
        val imgTextToReplace = honorLottieData.textToReplace

        // Plays the raw animation without replacing any image
        if (launch) {
            honorAnimView?.setAnimation(rawRes)
            return Completable.create {
                honorAnimView?.c()
                honorAnimView?.playAnimation()
            }
        }

        // Decoded only on the first honor playback and kept for the fragment's lifetime.
        if (honorBgBitmap == null) {
            honorBgBitmap =
                BitmapFactory.decodeResource(context?.resources, R.drawable.classroom_teach_anim_ori_flag)
        }

        // A new 262x92 destination bitmap is created on each honor playback and passed to the
        // renderer when the clip starts.
        honorDestBitmap = Bitmap.createBitmap(262, 92, Bitmap.Config.ARGB_8888)

        if (!TextUtils.isEmpty(rsc)) {
            honorAnimView?.setImageAssetsFolder(rsc)
        }
        honorAnimView?.setAnimation(rawRes)
        return Completable.create {
            honorAnimView?.c()
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    it.onComplete()
                }

                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // Only clips with a named image slot get text; the text from
                    // HonorLottieData.text is rendered over the flag drawable and swapped into
                    // that slot.
                    if (!TextUtils.isEmpty(imgTextToReplace)) {
                        val result = HonorImageRenderer.render(
                            context!!, R.drawable.classroom_teach_anim_ori_flag,
                            honorBgBitmap, honorDestBitmap!!, path, 50F
                        )
                        honorAnimView?.updateBitmap(imgTextToReplace, result)
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    it.onComplete()
                }
            }
            honorAnimView?.addAnimatorListener(listener)
            it.setCancellable { honorAnimView?.removeAnimatorListener(listener) }
            honorAnimView?.playAnimation()
        }
    }

    private fun animateHonorGoldView(honor: HonorData): Completable {
        var aboutToGetHonor = 0
        var honorLevelData: HonorLevelData? = null

        // A rightCount of 0 plays the encouragement sound and uses the zero-gold view; otherwise
        // the right-answer sound plays and honorGoldCount is used. The other view is hidden.
        val honorGoldView = if (honor.rightCount == 0) {
            AudioPlayer.getInstance().play(R.raw.classroom_jiayou)
            honorGoldCount?.isVisible = false
            honorGoldCountIs0
        } else {
            AudioPlayer.getInstance().play(R.raw.classroom_right_n)
            honorGoldCountIs0?.isVisible = false
            honorGoldCount
        }

        // Only accumulate honors get the level layout and a delayed sound; for other honors
        // aboutToGetHonor stays 0, so no extra sound plays.
        if (honor is AccumulateHonorData) {
            honorLevelData = getHonorLevelData(honor)
            updateHonorLevelLayout(honorLevelData)
            aboutToGetHonor = if (honorLevelData.justGetHonor) {
                R.raw.classroom_get_honor
            } else {
                R.raw.classroom_honor_last_1
            }
        }

        honorGoldView.isVisible = true
        honorGoldView.setBackgroundResource(R.drawable.classroom_bg_gold_increase)
        honorGoldView.setTextColor(ResourcesCompat.getColor(resources, R.color.classroom_font_color_f4, null))

        // Timeline: fade-ins over 120 ms. At 660 ms the translation and level scale start, at 800
        // ms the honor sound plays, and at 1750 ms the 150 ms fade-out starts. The merge completes
        // when all of these are done.
        return Completable.mergeArray(
            honorAnimView?.fadeIn(120),
            honorAnimLayout?.fadeIn(120),
            honorGoldView.fadeIn(120),
            Completable.timer(660, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(
                animateHonorTranslation(
                    honorGoldView
                )
            ),
            Completable.timer(660, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(
                animateHonorScale(
                    honorLevelData
                )
            ),
            playHonorSoundEffect(aboutToGetHonor),
            Completable.timer(1750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(
                animateHonorDisappear(
                    honorGoldView
                )
            )
        ).doOnSubscribe {
            // The gold text is set only for correct answers; the zero-gold view keeps its own
            // text.
            if (honor.rightCount > 0) {
                honorGoldView.text = getString(R.string.classroom_teach_gold_count, honor.goldCount)
            }
            // Views are shifted down only when the level layout is shown. A newly reached honor
            // also starts the level layout at scale 0, so animateHonorScale grows it to 1.
            if (honorLevelData != null && honorLevelData.showHonorLevelLayout) {
                honorAnimView?.translationY = 60f
                honorGoldView?.translationY = 70F
                levelHonorDescLayout?.translationY = 85F
                if (honorLevelData.justGetHonor) {
                    levelAnimLayout?.scaleX = 0F
                    levelAnimLayout?.scaleY = 0F
                }
            }
        }.doOnComplete {
            // Leaves the honor views transparent so the next honor fades in from zero.
            honorAnimView?.alpha = 0f
            honorGoldView.alpha = 0f
            levelHonorDescLayout?.alpha = 0f
            honorAnimLayout?.alpha = 0f
        }

    }

    private fun updateHonorLevelLayout(honorLevelData: HonorLevelData) {
        // Shows the level image and description only when getHonorLevelData found a level with a
        // drawable.
        if (honorLevelData.showHonorLevelLayout) {
            levelImage.setImageResource(honorLevelData.resId)
            levelHonorDesc.text = honorLevelData.desc
            levelHonorDescLayout.isVisible = true
        } else {
            levelHonorDescLayout.isVisible = false
        }
    }

    private fun getHonorLevelData(honor: AccumulateHonorData): HonorLevelData {
        var show = true
        val desc: String
        var justGetHonor = false
        var honorLevel: HonorLevel? = null

        // A newly reached honor needs a correct answer and accumulated gold exactly equal to the
        // current honor's requirement. Example: requiredGold 100 with accumulateGold 100 gives
        // justGetHonor.
        if (honor.rightCount > 0 && honor.currentHonor != null && honor.currentHonor.requiredGold == honor.accumulateGold) {
            justGetHonor = true
            desc = getString(R.string.classroom_gold_get_honor)
            honorLevel = honor.currentHonor.honorLevel
        } else if (honor.nextHonor != null) {
            // Otherwise it shows the gold still needed for the next honor. Example: requiredGold
            // 150 with accumulateGold 120 gives a count of 30. With neither honor, the layout is
            // hidden.
            val count = honor.nextHonor.requiredGold - honor.accumulateGold
            honorLevel = honor.nextHonor.honorLevel
            desc = getString(R.string.classroom_gold_next_honor, count)
        } else {
            show = false
            desc = ""
        }

        val resId: Int

        if (show && honorLevel != null) {
            resId = honorLevel.getResId()
            // A level whose drawable lookup returns 0 hides the layout, so a missing image is
            // never shown.
            if (resId == 0) {
                show = false
            }
        } else {
            resId = 0
        }
        return HonorLevelData(
            show,
            desc,
            resId,
            justGetHonor
        )
    }

    private fun animateHonorTranslation(mainHonorView: TextView): Completable {
        // Moves the honor clip, the gold view and the level description together; all three use
        // 400 ms with deceleration, and the description also fades in over 120 ms.
        return Completable.mergeArray(
            honorAnimView.translationUp(
                0f, 0f, 400,
                DecelerateInterpolator()
            ),
            mainHonorView.translationUp(
                0F, 0F, 400,
                DecelerateInterpolator()
            ),
            levelHonorDescLayout.fadeIn(120),
            levelHonorDescLayout.translationUp(
                0F, 0F, 400,
                DecelerateInterpolator()
            )
        )
    }

    private fun playHonorSoundEffect(aboutToGetHonor: Int): Completable {
        // 0 means no sound; otherwise the resource plays 800 ms after subscription and the
        // Completable then completes.
        return if (aboutToGetHonor == 0) {
            Completable.complete()
        } else {
            Completable.timer(
                800,
                TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()
            )
                .andThen(CompletableSource {
                    AudioPlayer.getInstance().play(aboutToGetHonor)
                    it.onComplete()
                })
        }
    }

    private fun animateHonorScale(honorLevelData: HonorLevelData?): Completable {
        // The subject completes from the view animator's end action, so the merge waits for the
        // scale-up. When there is no new honor or no layout, it completes at once.
        val completableSubject = CompletableSubject.create()
        return completableSubject.doOnSubscribe {
            val layout = levelAnimLayout
            if (honorLevelData != null && honorLevelData.justGetHonor && layout != null) {
                layout.animate().scaleX(1f).scaleY(1f).withEndAction {
                    completableSubject.onComplete()
                }.start()
            } else {
                completableSubject.onComplete()
            }
        }

    }

    private fun animateHonorDisappear(mainHonorView: TextView): Completable {
        // Fades the gold view and the honor layout over 150 ms; the layout is hidden afterwards by
        // doFinally in doPlayHonorLottieAnim.
        return Completable.mergeArray(
            mainHonorView.fadeOut(150),
            honorAnimLayout?.fadeOut(150)
        )
    }
    //endregion

    private fun playFollowAnim(follow: FollowData): Completable {
        // Each known follow level maps to its own clip; any other level returns a completed
        // Completable, so nothing plays.
        val level = FollowLevel.fromValue(follow.level)
        val rawRes: Int
        rawRes = when (level) {
            FollowLevel.FollowLevelExcellent -> {
                R.raw.classroom_excellent
            }
            FollowLevel.FollowLevelGreat -> {
                R.raw.classroom_great
            }
            FollowLevel.FollowLevelGood -> {
                R.raw.classroom_good
            }
            FollowLevel.FollowLevelKeepTrying -> {
                R.raw.classroom_keeptrying
            }
            else -> {
                return Completable.complete()
            }
        }

        // With no gold, only the clip plays and the view model's gold is left alone; otherwise the
        // gold view runs alongside it and the total is pushed on completion.
        return if (follow.goldCount <= 0) {
            playFollowLottieView(rawRes)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { followAnimLayout?.visibility = View.INVISIBLE }
                .doOnSubscribe { followAnimLayout?.visibility = View.VISIBLE }
        } else {
            playFollowLottieView(rawRes)
                .mergeWith(animateFollowGoldView(follow.goldCount))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { followAnimLayout?.visibility = View.INVISIBLE }
                .doOnComplete { viewModel.updateGold(follow.totalGold) }
                .doOnSubscribe { followAnimLayout?.visibility = View.VISIBLE }
        }
    }


    private fun playFollowLottieView(@RawRes rawRes: Int): Completable {
        followAnimView?.setAnimation(rawRes)
        // Ending or cancelling the clip both complete the emitter, and disposing the subscription
        // removes the listener.
        return Completable.create { emitter ->
            followAnimView?.c()
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    emitter.onComplete()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    emitter.onComplete()
                }
            }
            followAnimView?.addAnimatorListener(listener)
            emitter.setCancellable { followAnimView?.removeAnimatorListener(listener) }
            followAnimView?.playAnimation()
        }
    }

    private fun animateFollowGoldView(totalGold: Int): Completable {
        // Timeline: the count scales to 1.0 over 300 ms and fades in over 80 ms, then fades out
        // over 200 ms after 1050 ms, so it ends about 1250 ms after subscription.
        return Completable.mergeArray(
            followGoldCount?.scaleTo(1.0F, 300),
            followGoldCount?.fadeIn(80),
            Completable.timer(1050, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(followGoldCount?.fadeOut(200))
        ).doOnSubscribe {
            followGoldCount?.text = getString(R.string.classroom_teach_gold_count, totalGold)
        }.doOnComplete {
            // Resets the count to transparent at half scale, the state the next scaleTo(1.0)
            // starts from.
            followGoldCount?.alpha = 0f
            followGoldCount?.scaleX = 0.5F
            followGoldCount?.scaleY = 0.5F
        }
    }

    /**
     * rsc is the image assets folder, rawRes the clip, text the string drawn into the clip, and
     * textToReplace the image slot it replaces; an empty textToReplace means no drawing.
     */
    data class HonorLottieData(
        val rsc: String,
        val rawRes: Int,
        val text: String,
        val textToReplace: String
    )

    /**
     * Produced by getHonorLevelData. resId is 0 whenever the layout is hidden, and justGetHonor
     * selects the reached-honor sound and the scale-up animation.
     */
    data class HonorLevelData(
        val showHonorLevelLayout: Boolean = false,
        val desc: String = "",
        val resId: Int = 0,
        val justGetHonor: Boolean = false
    )
}
