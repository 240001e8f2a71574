/*
 * Plays reward, honor, follow and no-reward celebration animations one at a time over the
 * classroom screen. Items from viewModel.animSubject are posted to animHandler as RECEIVE_ANIM
 * messages, and handleMsg either plays each item at once or parks it in animQueue. play picks a
 * Completable by subtype, and most of these merge an animation-view playback with timed fades of
 * text and layouts. When a sequence completes, animCompleteSubject is told and an ANIM_COMPLETE
 * message pulls the next queued item, so isAnimating and animQueue together enforce a single
 * active animation. Pausing defers playback, onResume restarts the queue, and onDestroyView
 * cancels view animations, pending messages and subscriptions.
 */
package edu.jalbelia.classroom.stimulate.common.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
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
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.collection.WeakHandler
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.player.AudioPlayer
import edu.jalbelia.classroom.base.rx.subscribeIn
import edu.jalbelia.classroom.base.rx.subscribeOnNext
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.extension.fadeIn
import edu.jalbelia.classroom.base.ui.extension.fadeOut
import edu.jalbelia.classroom.base.ui.extension.reset
import edu.jalbelia.classroom.base.ui.extension.scaleTo
import edu.jalbelia.classroom.base.ui.extension.translate
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.entity.AccumulateHonorData
import edu.jalbelia.classroom.entity.AnimData
import edu.jalbelia.classroom.entity.ContinuousHonorData
import edu.jalbelia.classroom.entity.FollowAnimData
import edu.jalbelia.classroom.entity.FollowLevel
import edu.jalbelia.classroom.entity.HonorAnimData
import edu.jalbelia.classroom.entity.HonorLevel
import edu.jalbelia.classroom.entity.NoRewardAnimData
import edu.jalbelia.classroom.entity.PlaybackAnimData
import edu.jalbelia.classroom.stimulate.MedalResources
import edu.jalbelia.classroom.stimulate.common.di.StimulateComponent
import edu.jalbelia.classroom.stimulate.common.evlog.StimulateEvLog
import edu.jalbelia.classroom.stimulate.common.viewmodule.GoldViewModel
import edu.jalbelia.classroom.stimulate.logger.StimulateLogger
import io.reactivex.Completable
import io.reactivex.Completable.mergeArray
import io.reactivex.Completable.timer
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.CompletableSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.classroom_teach_fragment_gold_anim.*
import org.jetbrains.anko.AnkoLogger

/**
 * Implements WeakHandler.IHandler so that animHandler delivers its messages to handleMsg.
 */
class GoldAnimFragment : Fragment(), WeakHandler.IHandler, AnkoLogger {

    /**
     * Created lazily on first use, which is in onActivityCreated, after onAttach has injected
     * viewModelFactory; an earlier access would hit an uninitialised lateinit.
     */
    private val viewModel: GoldViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(GoldViewModel::class.java) }
    private val disposable: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Holds items that arrived while one was playing or while the fragment was not resumed; they
     * are taken in order with poll. onDestroyView does not clear it, so items left here are played
     * when a later view resumes.
     */
    private val animQueue = AnimQueue()
    /**
     * Decoded once on the first honor animation and then reused for every later honor composition.
     */
    private var honorBgBitmap: Bitmap? = null
    /**
     * A new 262x92 ARGB_8888 bitmap is assigned on every honor animation and handed to
     * BitmapComposer as the target when the animation starts.
     */
    private var honorDestBitmap: Bitmap? = null
    /**
     * A new 300x88 ARGB_8888 bitmap is assigned on every reward animation and used as the
     * composition target in playRewardLottieView's start listener.
     */
    private var rewardDestBitmap: Bitmap? = null

    /**
     * Set by playAnimWithComplete and cleared on ANIM_COMPLETE or in onDestroyView; while it is
     * true, new items go to animQueue.
     */
    private var isAnimating = false

    private var numberAnimator: ValueAnimator? = null

    /**
     * Message codes for animHandler: RECEIVE_ANIM carries an AnimData in obj, ANIM_COMPLETE
     * carries nothing.
     */
    companion object {
        private const val RECEIVE_ANIM = 0
        private const val ANIM_COMPLETE = 1
    }

    @Inject
    lateinit var stimulateEvLog: StimulateEvLog

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<GoldViewModel>

    override fun handleMsg(msg: Message?) {
        // Messages that arrive while the fragment is not resumed are deferred: new items are
        // queued and ANIM_COMPLETE only clears isAnimating. onResume starts the queue again.
        if (!isResumed) {
            when (msg?.what) {
                RECEIVE_ANIM -> animQueue.offer(msg.obj as AnimData)
                ANIM_COMPLETE -> isAnimating = false
            }
            return
        }
        when (msg?.what) {
            RECEIVE_ANIM -> {
                val animData = msg.obj as AnimData

                // An idle fragment with a non-empty queue still queues the new item, so order is
                // kept: if onResume has started A and B is waiting, a new C goes behind B and does
                // not jump ahead of it.
                if (isAnimating || animQueue.size() > 0) {
                    animQueue.offer(animData)
                } else {
                    playAnimWithComplete(animData)
                }

            }
            // size() > 0 is checked before poll(), so the !! below is reached only when there is
            // an item to take.
            ANIM_COMPLETE -> {
                // 一个动画完成后，再进行下一个
                isAnimating = false
                if (animQueue.size() > 0) {
                    val animData = animQueue.poll()!!
                    playAnimWithComplete(animData)
                } else {
                    isAnimating = false
                }
            }
            else -> return
        }
    }

    /**
     * Every arrival and completion passes through this handler, which is why handleMsg is the
     * single place that decides what plays next.
     */
    private var animHandler: Handler = WeakHandler(this)

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so stimulateEvLog and viewModelFactory are set
        // before any later lifecycle step can read them.
        FragmentInjector.getComponent(StimulateComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This layout supplies the synthetic view properties used below, such as rewardAnimView,
        // honorAnimLayout and followGoldCount.
        return inflater.inflate(R.layout.classroom_teach_fragment_gold_anim, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Items are sent through animHandler instead of being played here. Arrivals and
        // completions then share one message sequence, and isAnimating and animQueue are only
        // touched from handleMsg and onResume.
        viewModel.animSubject.subscribeOnNext(disposable) { animData ->
            animHandler.sendMessage(Message.obtain(animHandler, RECEIVE_ANIM, animData))
        }
        bindObserver()
    }

    override fun onResume() {
        super.onResume()
        // Only one item is started here; each later queued item is started by the ANIM_COMPLETE
        // message of the one before it.
        if (!isAnimating) {
            animQueue.poll()?.let { playAnimWithComplete(it) }
        }
    }

    private fun bindObserver() {
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer { })
    }

    private fun playAnimWithComplete(animData: AnimData) {
        // Repeats the busy check, so a call while one sequence is playing does nothing and does
        // not start a second, overlapping one.
        if(isAnimating){
            return
        }
        isAnimating  = true
        // The view model is notified before ANIM_COMPLETE is sent, so listeners learn of this item
        // before the next one is taken from the queue. The subscription goes into disposable so
        // that onDestroyView can stop it.
        play(animData).doOnComplete {
            viewModel.animCompleteSubject.onNext(animData)
            animHandler.sendEmptyMessage(ANIM_COMPLETE)
        } subscribeIn disposable
    }

    override fun onDestroyView() {
             // Cancels view property animations first, then removes pending messages so that
             // handleMsg cannot touch views that are being destroyed. It then clears the
             // subscriptions, which runs each emitter's cancellable and detaches the animator
             // listeners, and resets isAnimating so the next view can start the queue again.
             rewardAnimLayout?.animate()?.cancel()
            rewardGoldCount?.animate()?.cancel()
            rewardAnimDesc?.animate()?.cancel()
            content_layout?.animate()?.cancel()
            rewardAnimView?.animate()?.cancel()
            animHandler.removeMessages(ANIM_COMPLETE)
            animHandler.removeMessages(RECEIVE_ANIM)
            disposable.clear()
            isAnimating = false
        super.onDestroyView()
        numberAnimator?.cancel()
    }

    private fun play(animData: AnimData): Completable {
        // An AnimData subtype not listed here completes at once, which still triggers
        // animCompleteSubject and ANIM_COMPLETE, so the queue keeps moving.
        return when (animData) {
            is FollowAnimData -> playFollowAnim(animData)
            is HonorAnimData -> playHonorAnim(animData)
            is PlaybackAnimData -> playRewardAnim(animData)
            is NoRewardAnimData -> playNoRewardAnim(animData)
            else -> {
                Completable.complete()
            }
        }
    }

    private fun playNoRewardAnim(animData: NoRewardAnimData): Completable {

        // outClassDuration is divided by 60 and turned into a string by concatenation with ""
        // before it is formatted into the title resource.
        val title = getString(R.string.classroom_class_finish_no_reward, "" + animData.outClassDuration / 60)

        val missGold = getString(R.string.classroom_class_finish_miss_gold, "" + animData.deserveGoldCount)

        // mergeWith runs the animation view and the text fades at the same time and completes only
        // when both have finished. doOnSubscribe shows the layout before either starts,
        // doOnTerminate hides it on completion or error, and setAwardState runs only on normal
        // completion.
        return playNoRewardLottie()
                .mergeWith(animNoRewardView(title, missGold))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    rewardAnimLayout.visibility = View.INVISIBLE
                }
                .doOnComplete {
                    viewModel.setAwardState(animData.totalGoldCount)
                }
                .doOnSubscribe {
                    rewardAnimLayout.visibility = View.VISIBLE
                }
    }

    private fun playNoRewardLottie(): Completable {
        // The asset folder and animation are set when the Completable is built, not when it is
        // subscribed; here both happen together in playAnimWithComplete.
        rewardAnimView.imageAssetsFolder = "no_reward_anim"
        rewardAnimView.setAnimation(R.raw.classroom_no_reward_anim)

        // Any running playback is cancelled first. Both end and cancel complete the emitter, so
        // the sequence finishes even if the animation is stopped from elsewhere, and disposal
        // removes the listener so a disposed emitter is not called.
        return Completable.create { emitter ->
            rewardAnimView.cancelAnimation()
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    emitter.onComplete()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    emitter.onComplete()
                }
            }
            rewardAnimView.addAnimatorListener(listener)
            emitter.setCancellable { rewardAnimView?.removeAnimatorListener(listener) }
            rewardAnimView.playAnimation()
        }
    }

    private fun animNoRewardView(title: String, missGold: String): Completable {

        // The text views and the sound are set up when this method is called, before the returned
        // Completable is subscribed.
        rewardAnimDesc.visibility = View.VISIBLE
        rewardAnimDesc.text = title

        // The no-reward layout shows missGoldCountView in place of rewardGoldCount;
        // animateRewardGoldView reverses this choice.
        rewardGoldCount.visibility = View.GONE
        missGoldCountView.visibility = View.VISIBLE
        missGoldCountView.text = missGold

        AudioPlayer.getInstance().play(R.raw.classroom_no_reward)

        // Timeline: views are reset, three 180 ms fade-ins start at 0 ms, then four 150 ms
        // fade-outs start at 3200 ms, so the whole set completes at about 3350 ms.
        return mergeArray(
                //重置位置，大小，透明度
                Completable.create {
                    content_layout.reset(null)
                    rewardAnimView.reset(null)
                    it.onComplete()
                },
                // 渐入动画
                missGoldCountView.fadeIn(180),
                rewardAnimLayout.fadeIn(180),
                rewardAnimDesc.fadeIn(180),
                // 等待 3.2 秒, 播放隐藏动画
                timer(3200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(
                        mergeArray(
                                missGoldCountView.fadeOut(150),
                                content_layout.fadeOut(150),
                                rewardAnimLayout.fadeOut(150),
                                rewardAnimDesc.fadeOut(150)
                        )
                )
        ).doOnComplete {
            // After completion the animation view is scaled to 0 and the faded views are left at
            // alpha 0, so each later show starts from a hidden state.
            rewardAnimView.scaleX = 0f
            rewardAnimView.scaleY = 0f
            missGoldCountView.alpha = 0f
            rewardAnimLayout.alpha = 0f
            rewardAnimDesc.alpha = 0f
        }
    }

    private fun playRewardAnim(animData: PlaybackAnimData): Completable {
        // 播放奖励动画逻辑：
        // 1. 资源加载
        // 2. 播放一次动画
        // 3. 渐入+渐出
        val res = R.raw.classroom_teach_task_reward
        // Types outside 0 to 5 log no event, play no sound and leave bgId at 0.
        var bgId = 0
        // The type chooses the logged event name, the background drawable and whether the sign-in
        // sound plays (types 0, 1 and 5 only). Types 2 and 5 log the same event name.
        when (animData.type) {
            // 每日签到
            0 -> {
                StimulateLogger.logEvent("play_sign_animation", Bundle().apply {
                    putInt("gold_count", animData.goldCount)
                    putInt("total_gold_count", animData.totalGoldCount)
                    putString("description", animData.description)
                })
                AudioPlayer.getInstance().play(R.raw.classroom_signin_complete_room)
                bgId = R.drawable.classroom_task_classroom_signin
            }
            1 -> {
                StimulateLogger.logEvent("play_finish_animation", Bundle().apply {
                    putInt("gold_count", animData.goldCount)
                    putInt("total_gold_count", animData.totalGoldCount)
                    putString("description", animData.description)
                })
                AudioPlayer.getInstance().play(R.raw.classroom_signin_complete_room)
                bgId = R.drawable.classroom_task_finish_classroom
            }
            // 课程完课达标
            2 -> {
                StimulateLogger.logEvent("play_awardfinish_animation", Bundle().apply {
                    putInt("gold_count", animData.goldCount)
                    putInt("total_gold_count", animData.totalGoldCount)
                    putString("description", animData.description)
                })
                bgId = R.drawable.classroom_task_finish_class
            }
            // 播作业提示
            3 -> {
                StimulateLogger.logEvent("play_homework_animation", Bundle().apply {
                    putInt("gold_count", animData.goldCount)
                    putInt("total_gold_count", animData.totalGoldCount)
                    putString("description", animData.description)
                })
                bgId = R.drawable.classroom_task_finish_homework
            }
            // 播实操提示
            4 -> {
                StimulateLogger.logEvent("play_practice_animation", Bundle().apply {
                    putInt("gold_count", animData.goldCount)
                    putInt("total_gold_count", animData.totalGoldCount)
                    putString("description", animData.description)
                })
                bgId = R.drawable.classroom_task_finish_practice
            }
            5 -> {
                StimulateLogger.logEvent("play_awardfinish_animation", Bundle().apply {
                    putInt("gold_count", animData.goldCount)
                    putInt("total_gold_count", animData.totalGoldCount)
                    putString("description", animData.description)
                })
                AudioPlayer.getInstance().play(R.raw.classroom_signin_complete_room)
                bgId = R.drawable.classroom_task_signin_reward
            }
            else -> {
            }
        }
        // The raw animation is the same for every type; only the background composed into the
        // "image_0" image differs.
        return playRewardLottieView(res, "taskrewardimg", bgId, "image_0")
                .mergeWith(animateRewardGoldView(animData.goldCount, animData.description))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    rewardAnimLayout?.visibility = View.INVISIBLE
                }
                .doOnComplete {
                    viewModel.setAwardState(animData.totalGoldCount)
                }
                .doOnSubscribe {
                    rewardAnimLayout?.visibility = View.VISIBLE
                }
    }

    private fun playRewardLottieView(@RawRes res: Int, assetFolder: String?, bgId: Int, imgKey: String?): Completable {

        // An empty folder leaves whatever folder a previous call set on rewardAnimView.
        if (!TextUtils.isEmpty(assetFolder)) {
            rewardAnimView?.imageAssetsFolder = assetFolder
        }
        rewardDestBitmap = Bitmap.createBitmap(300, 88, Bitmap.Config.ARGB_8888)
        // 加载动画资源
        rewardAnimView?.setAnimation(res)

        return Completable.create { emitter ->
            rewardAnimView?.cancelAnimation()
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    emitter.onComplete()
                }

                // At playback start the bgId drawable is composed into rewardDestBitmap and
                // swapped into the animation under imgKey. This is skipped when the fragment has
                // no context or imgKey is empty.
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    val context = context
                    // 背景动画图片合成替换
                    if (context != null && !TextUtils.isEmpty(imgKey)) {
                        rewardAnimView?.let {
                            val bitmap = BitmapComposer.composeBitmap(context, bgId,
                                    null,
                                    rewardDestBitmap!!,
                                    "",
                                    0f)
                            it.updateBitmap(imgKey, bitmap)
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

    // 奖励金币数字动画：渐入，等待 3.2 秒后渐出
    private fun animateRewardGoldView(goldCount: Int, desc: String): Completable {

        // missGoldCountView is hidden because it belongs to the no-reward layout, which shares
        // rewardAnimLayout with this one.
        rewardGoldCount?.setTextColor(ResourcesCompat.getColor(resources, R.color.classroom_font_color_ff7800, null))
        missGoldCountView.visibility = View.GONE

        // An empty description hides the description view so its fade-in and fade-out have nothing
        // visible to act on.
        if (TextUtils.isEmpty(desc)) {
            rewardAnimDesc?.visibility = View.GONE
        } else {
            rewardAnimDesc?.visibility = View.VISIBLE
            rewardAnimDesc?.text = desc
        }

        // Timeline: views are reset, fade-ins of 180 ms start at 0 ms, and animateRewardDisappear
        // starts at 3200 ms with 150 ms fades, so the whole set ends at about 3350 ms.
        return mergeArray(
                //重置位置，大小，透明度
                Completable.create {
                    content_layout.reset(null)
                    rewardAnimView.reset(null)
                    it.onComplete()
                },
                // 渐入动画
                rewardGoldCount?.fadeIn(180),
                rewardAnimLayout?.fadeIn(180),
                rewardAnimDesc?.fadeIn(180),
                // 等待 3.2 秒, 播放隐藏动画
                timer(3200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(animateRewardDisappear())
        )
                .doOnSubscribe {
                    // The gold count is written at subscription, when the fade-in is about to
                    // start.
                    rewardGoldCount?.text = getString(R.string.classroom_teach_gold_count, goldCount)
                }
                .doOnComplete {
                    // These values make the next reward or no-reward run start from hidden views.
                    rewardAnimView?.scaleX = 0f
                    rewardAnimView?.scaleY = 0f
                    rewardGoldCount?.alpha = 0f
                    rewardAnimLayout?.alpha = 0f
                    rewardAnimDesc?.alpha = 0f
                }
    }

    /**
     * Fades out all four reward views together over 150 ms; completes when the slowest fade ends.
     */
    private fun animateRewardDisappear(): Completable {
        return mergeArray(
                rewardGoldCount?.fadeOut(150),
                content_layout?.fadeOut(150),
                rewardAnimLayout?.fadeOut(150),
                rewardAnimDesc?.fadeOut(150)
        )
    }

    /**
     * The when has no else branch, which Kotlin accepts here only because HonorAnimData's subtypes
     * are exactly these two.
     */
    private fun playHonorAnim(honorData: HonorAnimData): Completable {
        return when (honorData) {
            is ContinuousHonorData -> playContinuousAnim(honorData)
            is AccumulateHonorData -> playAccumulateHonorAnim(honorData)
        }
    }

    private fun playContinuousAnim(data: ContinuousHonorData): Completable {
        StimulateLogger.logEvent("play_continuous_animation", Bundle().apply {
            putInt("correct_count", data.rightCount)
            putInt("combo_count", data.comboCount)
            putInt("obtained_gold", data.goldCount)
            putInt("total_gold", data.totalGoldCount)
        })

        // comboCount chooses the animation. From 1 to 4 the generic animation is used and text is
        // drawn into "image_0" (right count when combo is 1, combo count otherwise). From 5 to 9
        // each value has its own animation and asset folder, with no text. From 10 to 100 one
        // shared animation is used with text in "image_1". Any other value leaves resId at 0.
        val realCombo: Int = data.comboCount
        var resId = 0
        var comboDesc = ""
        var rsc = ""
        var reWrite: String = ""

        when {
            1 <= realCombo && 4 >= realCombo -> {
                comboDesc = if (data.comboCount == 1)
                    getString(R.string.classroom_teach_answer_combo_n, data.rightCount)
                else
                    getString(R.string.classroom_teach_combo_n, data.comboCount)

                resId = R.raw.classroom_honor_combo_n
                reWrite = "image_0"
                rsc = "medalcomboimg/n"
            }
            5 == realCombo -> {
                resId = R.raw.classroom_honor_combo_5
                rsc = "medalcomboimg/" + data.comboCount
            }
            6 == realCombo -> {
                resId = R.raw.classroom_honor_combo_6
                rsc = "medalcomboimg/" + data.comboCount
            }
            7 == realCombo -> {
                resId = R.raw.classroom_honor_combo_7
                rsc = "medalcomboimg/" + data.comboCount
            }
            8 == realCombo -> {
                resId = R.raw.classroom_honor_combo_8
                rsc = "medalcomboimg/" + data.comboCount
            }
            9 == realCombo -> {
                resId = R.raw.classroom_honor_combo_9
                rsc = "medalcomboimg/" + data.comboCount
            }
            10 <= realCombo && 100 >= realCombo -> {
                comboDesc = getString(R.string.classroom_teach_combo_n, data.comboCount)
                resId = R.raw.classroom_honor_combo_10
                rsc = "medalcomboimg/10"
                reWrite = "image_1"
            }
        }

        // More right answers than the combo overrides the combo choice: rightCount 7 with
        // comboCount 3 shows the generic animation with the text for 7 right answers.
        if (data.rightCount > data.comboCount) {
            comboDesc = getString(R.string.classroom_teach_answer_combo_n, data.rightCount)
            resId = R.raw.classroom_honor_combo_n
            reWrite = "image_0"
            rsc = "medalcomboimg/n"
        }

        // Checked last, so zero right answers always ends in the wrong-answer animation. comboDesc
        // and reWrite keep earlier values; with comboCount 0 both stay empty and no text is
        // composed.
        if (data.rightCount == 0) {
            resId = R.raw.classroom_quiz_wrong
            rsc = "quiz_wrong_anim"
        }

        // Nothing was chosen, for example comboCount 150 with rightCount 150: the item completes
        // at once and no combo is logged.
        if (resId == 0 || TextUtils.isEmpty(rsc)) {
            return Completable.complete()
        }
        stimulateEvLog.logHonorCombo(data.comboCount.toString())

        return doPlayHonorLottieAnim(HonorLottieData(rsc, resId, comboDesc, reWrite), data)
    }

    private fun playAccumulateHonorAnim(data: AccumulateHonorData): Completable {
        StimulateLogger.logEvent("play_accumulate_animation", Bundle().apply {
            putInt("correct_count", data.rightCount)
            putInt("total_correct_count", data.totalRightCount)
            putInt("current_level", data.currentLevel?.level ?: 0)
            putInt("next_level", data.nextLevel?.level ?: 0)
            putInt("obtained_gold", data.goldCount)
            putInt("total_gold", data.totalGoldCount)
        })

        val resId: Int
        val comboDesc: String
        val rsc: String
        val reWrite: String

        // Zero right answers gives the wrong-answer animation with no text replacement; any other
        // count gives the generic animation with the right-answer text drawn into "image_0".
        if (data.rightCount == 0) {
            //答错
            resId = R.raw.classroom_quiz_wrong
            comboDesc = ""
            rsc = "quiz_wrong_anim"
            reWrite = ""
        } else {
            comboDesc = getString(R.string.classroom_teach_answer_combo_n, data.rightCount)
            resId = R.raw.classroom_honor_combo_n
            reWrite = "image_0"
            rsc = "medalcomboimg/n"
        }

        StimulateLogger.logW("playAccumulateHonorAnim")

        return doPlayHonorLottieAnim(HonorLottieData(rsc, resId, comboDesc, reWrite), data)
    }

    private fun doPlayHonorLottieAnim(lottieData: HonorLottieData, honorData: HonorAnimData): Completable {
        // Runs the honor animation view and the gold and level views together; the completion
        // handlers run only after both have finished.
        return playHonorLottieView(lottieData, false).mergeWith(animateHonorGoldView(honorData))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    honorAnimLayout?.visibility = View.INVISIBLE
                }
                .doOnComplete {
                    // Writes the total onto honorGoldCount after the per-answer count has faded
                    // out, so the view holds the total the next time it is shown.
                    honorGoldCount?.text = getString(R.string.classroom_teach_gold_count, honorData.totalGoldCount)
                    viewModel.setAwardState(honorData.totalGoldCount)
                }
                .doOnSubscribe {
                    honorAnimLayout?.visibility = View.VISIBLE
                }
    }

    private fun playHonorLottieView(lottieData: HonorLottieData, lastFrame: Boolean): Completable {
        val rsc = lottieData.rsc
        val resId = lottieData.rawRes
        val desc = lottieData.text
        val reWrite = lottieData.textToReplace

        if (lastFrame) {
            honorAnimView?.setAnimation(resId)
            return Completable.create { emitter ->
                honorAnimView?.cancelAnimation()
                honorAnimView?.playAnimation()
            }
        }

        // Decoded only when not yet loaded, so the flag drawable is read from resources once per
        // fragment instance.
        if (honorBgBitmap == null) {
            honorBgBitmap = BitmapFactory.decodeResource(context?.resources, R.drawable.classroom_teach_anim_ori_flag)
        }

        honorDestBitmap = Bitmap.createBitmap(262, 92, Bitmap.Config.ARGB_8888)

        // An empty folder keeps the folder a previous honor animation set.
        if (!TextUtils.isEmpty(rsc)) {
            honorAnimView?.imageAssetsFolder = rsc
        }

        // 加载动画资源
        honorAnimView?.setAnimation(resId)

        return Completable.create { emitter ->

            honorAnimView?.cancelAnimation()

            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    emitter.onComplete()
                }

                // At playback start desc is drawn over the flag background, passing 50f, into
                // honorDestBitmap, and the result replaces the image named by reWrite. An empty
                // reWrite skips this and the animation shows its own image.
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // 背景动画图片合成替换
                    if (!TextUtils.isEmpty(reWrite)) {
                        val context = context!!
                        val bitmap = BitmapComposer.composeBitmap(context, R.drawable.classroom_teach_anim_ori_flag,
                                honorBgBitmap,
                                honorDestBitmap!!,
                                desc,
                                50f)

                        honorAnimView?.updateBitmap(reWrite, bitmap)
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    emitter.onComplete()
                }
            }
            honorAnimView?.addAnimatorListener(listener)
            emitter.setCancellable { honorAnimView?.removeAnimatorListener(listener) }
            honorAnimView?.playAnimation()
        }

    }

    private fun animateHonorGoldView(honorData: HonorAnimData): Completable {

        val honorTextView: TextView
        // Zero right answers uses the separate honorGoldCountIs0 view and the encouragement sound;
        // otherwise honorGoldCount with the right-answer sound. The sound starts now, before
        // subscription.
        when (honorData.rightCount) {
            0 -> {
                AudioPlayer.getInstance().play(R.raw.classroom_jiayou)

                honorGoldCount?.visibility = View.GONE
                honorTextView = honorGoldCountIs0

            }
            else -> {
                AudioPlayer.getInstance().play(R.raw.classroom_right_n)

                honorGoldCountIs0?.visibility = View.GONE
                honorTextView = honorGoldCount
            }
        }


        // 徽章等级信息
        val levelData: HonorLevelData?
        // 徽章得分音效
        val soundEffectId: Int
        // Only accumulated-honor data has a level: its layout is filled now, and the sound is the
        // earned-honor sound when the level was just reached and the other honor sound otherwise.
        // Continuous data gets soundEffectId 0, so playHonorSoundEffect completes at once.
        if (honorData is AccumulateHonorData) {
            levelData = getHonorLevelData(honorData)
            updateHonorLevelLayout(levelData)
            soundEffectId = if (levelData.justGetHonor) R.raw.classroom_get_honor else R.raw.classroom_honor_last_1
        } else {
            levelData = null
            soundEffectId = 0
        }

        // 金币增加从 0s 开始（包括徽章动画和数字动画）
        // 徽章等级信息在 0.66s 开始展示
        // 徽章在 1.75s 开始消失

        honorTextView.visibility = View.VISIBLE
        honorTextView.setBackgroundResource(R.drawable.classroom_bg_gold_increase)
        honorTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.classroom_font_color_f4, null))

        // Timeline: 120 ms fade-ins at 0 ms, translation and scale animations of 400 ms at 660 ms,
        // the honor sound at 800 ms, and 150 ms fade-outs at 1750 ms. The set completes at about
        // 1900 ms, once the last fade has ended.
        return mergeArray(
                // 渐入动画
                honorAnimView?.fadeIn(120),
                honorAnimLayout?.fadeIn(120),
                honorTextView.fadeIn(120),
                // 0.66 秒后播放，升降动画
                timer(660L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(animateHonorTranslation(honorTextView)),
                // 0.66 秒后播放, 升级动画
                timer(660L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(animateHonorScale(levelData)),
                // 徽章音效
                playHonorSoundEffect(soundEffectId),

                timer(1750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(animateHonorDisappear(honorTextView))
        ).doOnSubscribe {
            // The count text is set only for right answers; the zero-answer view keeps its own
            // text. With the level layout shown, the views are pushed 60, 70 and 85 down so
            // animateHonorTranslation can slide them back to 0, and a just-earned level starts at
            // scale 0 for the pop-in.
            if (honorData.rightCount > 0) {
                honorTextView.text = getString(R.string.classroom_teach_gold_count, honorData.goldCount)
            }
            if (levelData != null && levelData.showHonorLevelLayout) {
                honorAnimView?.translationY = 60f
                honorTextView.translationY = 70f
                levelHonorDescLayout?.translationY = 85f
                if (levelData.justGetHonor) {
                    levelAnimLayout?.scaleX = 0f
                    levelAnimLayout?.scaleY = 0f
                }
            }
        }.doOnComplete {
            // Left hidden so the next honor run starts from alpha 0 and fades in again.
            honorAnimView?.alpha = 0f
            honorTextView.alpha = 0f
            levelHonorDescLayout?.alpha = 0f
            honorAnimLayout?.alpha = 0f
        }
    }

    /**
     * Called while the honor Completable is being built, so the level image and text are in place
     * before the 660 ms translation fades the layout in.
     */
    private fun updateHonorLevelLayout(layoutData: HonorLevelData) {

        if (layoutData.showHonorLevelLayout) {

            levelImage.setImageResource(layoutData.resId)
            levelHonorDesc.text = layoutData.desc
            levelHonorDescLayout.visibility = View.VISIBLE

        } else {
            levelHonorDescLayout.visibility = View.GONE
        }
    }

    /**
     * When currentLevel.requiredCount equals totalRightCount and this answer was right, the level
     * was just earned. Example: requiredCount 10, totalRightCount 10, rightCount 1 gives
     * justGetHonor and currentLevel's medal.
     */
    private fun getHonorLevelData(data: AccumulateHonorData): HonorLevelData {
        var showDesc = false
        val desc: String
        var resId = 0
        var justGetHonor = false
        var level: HonorLevel? = null

        when {
            data.rightCount > 0 && data.currentLevel != null && data.currentLevel.requiredCount == data.totalRightCount -> {
                // 获得徽章
                showDesc = true
                justGetHonor = true
                desc = getString(R.string.classroom_gold_get_honor)
                level = data.currentLevel.honorLevel
            }
            else -> // 显示距离下一个徽章的差距
                if (data.nextLevel != null) {
                    showDesc = true
                    val gap = data.nextLevel.requiredCount - data.totalRightCount
                    desc = getString(R.string.classroom_gold_next_honor, gap)
                    level = data.nextLevel.honorLevel
                } else {
                    desc = ""
                }
        }

        // MedalResources returns 0 when it has no image for the level, and then the level layout
        // stays hidden even though a description was built.
        if (showDesc && level != null) {
            resId = MedalResources.resIdOf(level.value)
            if (resId == 0) {
                showDesc = false
            }
        }
        return HonorLevelData(showDesc, desc, resId, justGetHonor)
    }

    /**
     * Slides the honor view, the text and the level layout from the offsets set at subscription
     * back to 0 over 400 ms with deceleration, while fading the level layout in over 120 ms.
     */
    private fun animateHonorTranslation(honorTextView: TextView): Completable {

        return mergeArray(
                honorAnimView.translate(0f, 0f, 400, DecelerateInterpolator()),
                honorTextView.translate(0f, 0f, 400, DecelerateInterpolator()),
                levelHonorDescLayout.fadeIn(120),
                levelHonorDescLayout.translate(0f, 0f, 400, DecelerateInterpolator())
        )
    }

    private fun playHonorSoundEffect(soundEffectId: Int): Completable {
        // 0 means no sound, and the Completable finishes at once so it does not hold up the merge.
        return if (soundEffectId == 0) {
            Completable.complete()
        } else {
            // 延迟 800ms 播放音效
            timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(CompletableSource {
                AudioPlayer.getInstance().play(soundEffectId)
                it.onComplete()
            })
        }
    }

    private fun animateHonorScale(levelData: HonorLevelData?): Completable {
        // The CompletableSubject is completed by the animator's end callback, and the animator is
        // started only when the returned Completable is subscribed, which here is after the 660 ms
        // timer.
        return CompletableSubject.create().let {
            it.doOnSubscribe(object : Consumer<io.reactivex.disposables.Disposable> {
                override fun accept(
                        disposable: io.reactivex.disposables.Disposable,
                ) {
                    // Alpha stays at 1 throughout. Scale rises from 0 to 1.14, dips to 0.89 and
                    // settles at 1. The fractions apply to the accelerated fraction, so with
                    // AccelerateInterpolator the 1.14 peak at 0.6 is reached at about 310 ms of
                    // the 400 ms, since the square root of 0.6 is about 0.775.
                    ObjectAnimator.ofPropertyValuesHolder(levelAnimLayout,
                            PropertyValuesHolder.ofKeyframe("alpha",
                                    Keyframe.ofFloat(0f, 1f),
                                    Keyframe.ofFloat(0.25f, 1f),
                                    Keyframe.ofFloat(1f, 1f)),
                            PropertyValuesHolder.ofKeyframe("scaleX",
                                    Keyframe.ofFloat(0f, 0f),
                                    Keyframe.ofFloat(0.6f, 1.14f),
                                    Keyframe.ofFloat(0.75f, 0.89f),
                                    Keyframe.ofFloat(0.8f, 1f),
                                    Keyframe.ofFloat(1f, 1f)),
                            PropertyValuesHolder.ofKeyframe("scaleY",
                                    Keyframe.ofFloat(0f, 0f),
                                    Keyframe.ofFloat(0.6f, 1.14f),
                                    Keyframe.ofFloat(0.75f, 0.89f),
                                    Keyframe.ofFloat(0.8f, 1f),
                                    Keyframe.ofFloat(1f, 1f))
                    ).apply {
                        duration = 400
                        interpolator = AccelerateInterpolator()
                        addListener(object : AnimatorListenerAdapter() {

                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                                levelAnimLayout?.visibility = View.VISIBLE

                                // For a just-earned level the image and text are written again as
                                // the pop-in starts, so the layout shows this level's medal.
                                if (levelData != null && levelData.justGetHonor) {
                                    levelImage.setImageResource(levelData.resId)
                                    levelHonorDescLayout.visibility = View.VISIBLE
                                    levelHonorDesc.text = levelData.desc
                                }
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                it.onComplete()
                            }
                        })
                        start()
                    }
                }
            })
        }
    }

    /**
     * Fades out the text and the honor layout over 150 ms; honorAnimView's alpha is reset later in
     * animateHonorGoldView's doOnComplete.
     */
    private fun animateHonorDisappear(honorTextView: TextView): Completable {
        return mergeArray(
                honorTextView.fadeOut(150),
                honorAnimLayout?.fadeOut(150)
        )
    }

    private fun playFollowAnim(animData: FollowAnimData): Completable {
        StimulateLogger.logEvent("play_follow_animation", Bundle().apply {
            putInt("level", animData.level)
            putInt("obtained_gold", animData.goldCount)
            putInt("total_gold", animData.totalGoldCount)
        })
        // The level value selects one of four animations; any other parsed value completes at once
        // with no animation.
        val followLevel = FollowLevel.parse(animData.level)
        // 根据等级显示不同的动画
        @RawRes val res: Int = when (followLevel) {
            FollowLevel.FollowLevelGood -> R.raw.classroom_good
            FollowLevel.FollowLevelGreat -> R.raw.classroom_great
            FollowLevel.FollowLevelExcellent -> R.raw.classroom_excellent
            FollowLevel.FollowLevelKeepTrying -> R.raw.classroom_keeptrying
            else -> return Completable.complete()
        }
        // Without gold, only the animation plays and the award state is not changed. With gold,
        // the count view is merged in and setAwardState runs after both have finished.
        return if (animData.goldCount <= 0) {
            playFollowLottieView(res)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate {
                        followAnimLayout?.visibility = View.INVISIBLE
                    }
                    .doOnSubscribe {
                        followAnimLayout?.visibility = View.VISIBLE
                    }
        } else playFollowLottieView(res).mergeWith(animateFollowGoldView(animData.goldCount)).observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    followAnimLayout?.visibility = View.INVISIBLE
                }
                .doOnComplete {
                    viewModel.setAwardState(animData.totalGoldCount)
                }
                .doOnSubscribe {
                    followAnimLayout?.visibility = View.VISIBLE
                }
    }

    /**
     * Lottie 动画播放
     */
    private fun playFollowLottieView(@RawRes res: Int): Completable {
        // 加载动画资源
        followAnimView?.setAnimation(res)
        // Any running playback is cancelled before the listener is attached, and disposal removes
        // the listener so the emitter is not called afterwards.
        return Completable.create { emitter ->
            followAnimView?.cancelAnimation()
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    emitter.onComplete()
                }
            }
            followAnimView?.addAnimatorListener(listener)
            emitter.setCancellable { followAnimView?.removeAnimatorListener(listener) }
            followAnimView?.playAnimation()
        }
    }

    /**
     * Timeline: scale to 1 over 300 ms and fade in over 80 ms, both from 0 ms, then a 200 ms
     * fade-out at 1050 ms, so the set ends at about 1250 ms.
     */
    private fun animateFollowGoldView(goldCount: Int): Completable {
        return mergeArray(
                // 渐入动画
                followGoldCount?.scaleTo(1f, 300),
                followGoldCount?.fadeIn(80),
                // 等待 1.05 秒, 播放隐藏动画
                timer(1050L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(followGoldCount?.fadeOut(200))
        )
                .doOnSubscribe {
                    followGoldCount?.text = getString(R.string.classroom_teach_gold_count, goldCount)
                }
                .doOnComplete {
                    // After completion the view is left at alpha 0 and scale 0.5, so the next
                    // scaleTo(1f) grows it from half size.
                    followGoldCount?.alpha = 0f
                    followGoldCount?.scaleX = 0.5f
                    followGoldCount?.scaleY = 0.5f
                }
    }

    /**
     * rsc is the image asset folder, rawRes is the animation, text is the string drawn into the
     * composed bitmap, and textToReplace is the image key it replaces; an empty textToReplace
     * skips composition.
     */
    data class HonorLottieData(val rsc: String, @RawRes val rawRes: Int, val text: String, val textToReplace: String)

    /**
     * showHonorLevelLayout is true only when a description exists and MedalResources gave a
     * non-zero resId; justGetHonor selects the pop-in and the earned-honor sound.
     */
    data class HonorLevelData(val showHonorLevelLayout: Boolean = false,
                              val desc: String = "",
                              val resId: Int = 0,
                              val justGetHonor: Boolean = false)
}
