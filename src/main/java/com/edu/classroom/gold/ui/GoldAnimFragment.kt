/*
 * Plays animation items taken from a GoldViewModel shared with the parent fragment, one item at a
 * time, and reports each item's outcome back to that ViewModel. onActivityCreated subscribes to
 * the ViewModel's subject through concatMapCompletable. play then dispatches each item by its
 * concrete type to a play* method. That method builds a Completable that first runs a Lottie clip
 * and then fades, moves or scales the result views. Each chain shows its layout on subscribe,
 * hides it however the chain ends, and writes status, pair or text to the ViewModel only on
 * completion. View setup inside the builder methods runs when they are called, before the returned
 * Completable is subscribed.
 */
package com.edu.classroom.gold.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.di.BaseDi
import com.edu.classroom.base.rx.bind
import com.edu.classroom.base.rx.observeOnMain
import com.edu.classroom.base.ui.extension.DialogAnimator
import com.edu.classroom.base.ui.extension.ViewAnimations
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.utils.SoundUtils
import com.edu.classroom.follow.api.FollowLogger
import com.edu.classroom.gold.di.GoldComponent
import com.edu.classroom.gold.api.model.AnimData
import com.edu.classroom.gold.api.model.FollowAnimData
import com.edu.classroom.gold.api.model.HonorAnimData
import com.edu.classroom.gold.api.model.NoRewardAnimData
import com.edu.classroom.gold.api.model.RewardAnimData
import com.edu.classroom.gold.ui.helper.AnimBitmapHelper
import com.edu.classroom.gold.viewmodule.GoldViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.CompletableSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.jetbrains.anko.AnkoLogger

/**
 * The ViewModel is looked up from parentFragment, so this fragment must be hosted inside another
 * fragment; with no parent, onActivityCreated throws.
 */
class GoldAnimFragment : Fragment(), AnkoLogger {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<GoldViewModel>
    /**
     * Scoped to the parent fragment, so the queue of animation items and the status, pair and text
     * setters are shared with it.
     */
    private lateinit var viewModel: GoldViewModel

    /**
     * Passed to bind together with the queue chain, and cleared rather than disposed in
     * onDestroyView; a cleared CompositeDisposable still accepts new subscriptions if the view is
     * created again.
     */
    private val disposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Target bitmap for the reward icon frame. It is replaced with a new 300x88 bitmap on every
     * reward play and read when that play's clip starts.
     */
    private var rewardDestBitmap: Bitmap? = null

    /**
     * Decoded from teach_anim_ori_flag on the first honor play and reused by every later one.
     */
    private var honorBgBitmap: Bitmap? = null
    /**
     * Target bitmap for the honor caption frame. It is replaced with a new 262x92 bitmap on every
     * honor play.
     */
    private var honorDestBitmap: Bitmap? = null

    private var numberAnimator: ValueAnimator? = null

    override fun onAttach(context: Context) {

        // Injection runs before super.onAttach, so viewModelFactory is set before any later
        // lifecycle step of this fragment uses it.
        GoldComponent.builder()
                .baseComponent(BaseDi.instance.component())
                .build()
                .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.teach_fragment_gold_anim, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // parentFragment!! throws if there is no parent fragment, and the same ViewModel instance
        // is returned to the parent for the same factory and class.
        viewModel = ViewModelProviders.of(parentFragment!!, viewModelFactory).get(GoldViewModel::class.java)
        // concatMapCompletable subscribes to the next item's Completable only after the previous
        // one completes. Items emitted while an animation plays therefore wait in order. An error
        // from any item's chain is passed downstream and ends the concat.
        viewModel.animSubject.concatMapCompletable { play(it) }.bind(disposable)
    }


    override fun onDestroyView() {

        // Cancels ViewPropertyAnimator runs on the shared reward views; findViewById results are
        // null-checked before each cancel.
        requireView().findViewById<ConstraintLayout>(R.id.rewardAnimLayout)?.animate()?.cancel()
        requireView().findViewById<TextView>(R.id.rewardGoldCount)?.animate()?.cancel()
        requireView().findViewById<TextView>(R.id.rewardAnimDesc)?.animate()?.cancel()
        requireView().findViewById<RelativeLayout>(R.id.content_layout)?.animate()?.cancel()
        requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView)?.animate()?.cancel()

        // Clearing disposes what the CompositeDisposable holds. For an item still playing,
        // disposal runs the Completable's cancellable, which removes the Lottie listener, and its
        // doFinally, which hides the layout. doOnComplete does not run, so no status is written
        // for an interrupted item.
        disposable.clear()
        super.onDestroyView()
        numberAnimator?.cancel()
    }

    /**
     * Maps each item to its Completable; an item of any other AnimData subtype completes at once,
     * so the queue moves on without showing anything.
     */
    private fun play(data: AnimData): Completable {
        return when (data) {
            is FollowAnimData -> {
                playFollowAnim(data)
            }
            is HonorAnimData -> {
                playHonorAnim(data)
            }
            is RewardAnimData -> {
                playRewardAnim(data)
            }
            is NoRewardAnimData -> {
                playNoRewardAnim(data)
            }
            else -> Completable.complete()
        }
    }

    private fun playNoRewardAnim(data: NoRewardAnimData): Completable {
        // On subscribe the layout is made visible, the Lottie clip plays, then the text views
        // animate. observeOn keeps the later steps on the main thread. doFinally hides the layout
        // on completion, error or dispose, while setStatus runs only on completion.
        return playNoRewardLottie()
                .andThen(animNoRewardView(data.desc, data.missDesc))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { requireView().findViewById<ConstraintLayout>(R.id.rewardAnimLayout).visibility = View.INVISIBLE }
                .doOnComplete { viewModel.setStatus(data.status) }
                .doOnSubscribe { requireView().findViewById<ConstraintLayout>(R.id.rewardAnimLayout).visibility = View.VISIBLE }
    }

    /**
     * Called while playNoRewardAnim assembles its chain. The text setup and the no_reward sound
     * therefore happen before the Lottie clip is subscribed, so the sound plays alongside the clip
     * rather than after it.
     */
    private fun animNoRewardView(desc: String, missDesc: String): Completable {
        requireView().findViewById<TextView>(R.id.rewardAnimDesc).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.rewardAnimDesc).text = desc
        requireView().findViewById<TextView>(R.id.rewardGoldCount).visibility = View.GONE
        // Shows missDesc in missGoldCountView and hides rewardGoldCount, the reverse of the reward
        // path in animateRewardGoldView.
        requireView().findViewById<TextView>(R.id.missGoldCountView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.missGoldCountView).text = missDesc
        SoundUtils.play(context, R.raw.no_reward)

        // All parts start together and the merge completes when the last one does. The fade-ins
        // are given 180 ms, while the timer holds the views for 3200 ms before 150 ms fade-outs.
        // This part therefore lasts about 3350 ms after the Lottie clip ends.
        return Completable.mergeArray(
                Completable.create { DialogAnimator.reset(requireView().findViewById<RelativeLayout>(R.id.content_layout), null)
                    DialogAnimator.reset(requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView), null)
                    it.onComplete() },


                ViewAnimations.fadeIn(requireView().findViewById(R.id.missGoldCountView), 180),
                ViewAnimations.fadeIn(requireView().findViewById(R.id.rewardAnimLayout), 180),
                ViewAnimations.fadeIn(requireView().findViewById(R.id.rewardAnimDesc), 180),
                Completable.timer(3200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .andThen(
                                Completable.mergeArray(
                                        ViewAnimations.fadeOut(requireView().findViewById<TextView>(R.id.missGoldCountView), 150),
                                        ViewAnimations.fadeOut(requireView().findViewById<RelativeLayout>(R.id.content_layout), 150),
                                        ViewAnimations.fadeOut(requireView().findViewById(R.id.rewardAnimLayout), 150),
                                        ViewAnimations.fadeOut(requireView().findViewById<TextView>(R.id.rewardAnimDesc), 150)
                                )
                        )
        )
                .doOnComplete {
                    // Leaves the Lottie view at scale 0 and the text views at alpha 0 once
                    // everything has faded, so nothing stays visible between items.
                    requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView)?.scaleX = 0f
                    requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView)?.scaleY = 0f
                    requireView().findViewById<TextView>(R.id.missGoldCountView).alpha = 0f
                    requireView().findViewById<ConstraintLayout>(R.id.rewardAnimLayout).alpha = 0f
                    requireView().findViewById<TextView>(R.id.rewardAnimDesc).alpha = 0f
                }
    }

    private fun playNoRewardLottie(): Completable {
        // Configured at call time, before subscription. The folder and clip are set on the same
        // rewardAnimView that playRewardLottieView uses, so each play overwrites the previous
        // configuration.
        requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView).setImageAssetsFolder("no_reward_anim")
        requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView).setAnimation(R.raw.no_reward_anim)
        // Completes on end or cancel, so a cancelled clip does not leave the queue stuck; if both
        // callbacks fire, the emitter ignores the second onComplete.
        return Completable.create {
            requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView).c()
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    it.onComplete()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    it.onComplete()
                }
            }
            requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView).addAnimatorListener(listener)
            // The cancellable runs on dispose and also after the emitter completes, removing the
            // listener each time so listeners do not pile up on the shared view. view? is used
            // because the fragment view may already be gone when it runs.
            it.setCancellable { view?.findViewById<LottieAnimationView>(R.id.rewardAnimView)?.removeAnimatorListener(listener) }
            requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView).playAnimation()
        }

    }


    private fun playRewardAnim(data: RewardAnimData): Completable {
        // Every reward item uses the same clip and assets folder; only the icon drawn into image_0
        // varies with data.type.
        val animRes: Int = R.raw.teach_task_reward
        val assetsFolder: String = "taskrewardimg"
        // Maps types 0 to 5 to a task drawable; for example, type 3 gives task_finish_homework.
        // Any other type gives 0, which is still passed on to the frame helper.
        val imageIconRes: Int = when (data.type) {
            0 -> {
                R.drawable.task_classroom_signin
            }
            1 -> {
                R.drawable.task_finish_classroom
            }
            2 -> {
                R.drawable.task_finish_class
            }
            3 -> {
                R.drawable.task_finish_homework
            }
            4 -> {
                R.drawable.task_finish_practice
            }
            5 -> {
                R.drawable.task_signin_reward
            }
            else -> {
                0
            }
        }
        // Same shape as the no-reward chain: the layout becomes visible on subscribe, the clip
        // plays and then the gold view animates, the layout is hidden in doFinally, and status is
        // written only on completion.
        return playRewardLottieView(animRes, assetsFolder, imageIconRes, "image_0")
                .andThen(animateRewardGoldView(data.gold, data.desc))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { requireView().findViewById<ConstraintLayout>(R.id.rewardAnimLayout).visibility = View.INVISIBLE }
                .doOnComplete {
                    viewModel.setStatus(data.status)
                    // The pair text is sent with first argument 0 only for type 0 items that carry
                    // one; other types only update status.
                    if (data.hasPair && data.type == 0) {
                        viewModel.setPair(0, data.pairText)
                    }
                }
                .doOnSubscribe { requireView().findViewById<ConstraintLayout>(R.id.rewardAnimLayout).visibility = View.VISIBLE }
    }

    private fun playRewardLottieView(@RawRes animRes: Int, assetsFolder: String, imageIconRes: Int, imageKey: String): Completable {
        // An empty folder leaves whatever image folder the view already had.
        if (!TextUtils.isEmpty(assetsFolder)) {
            requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView).setImageAssetsFolder(assetsFolder)
        }
        // Allocated before subscription and read in onAnimationStart; each call replaces the
        // field, so only the newest bitmap is referenced here.
        rewardDestBitmap = Bitmap.createBitmap(300, 88, Bitmap.Config.ARGB_8888)
        requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView).setAnimation(animRes)
        return Completable.create {
            requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView).c()
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    it.onComplete()
                }

                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // As the clip starts, a frame built by AnimBitmapHelper.createFrame from
                    // imageIconRes and rewardDestBitmap replaces the clip's image asset named
                    // imageKey. This is skipped when the fragment has no context or imageKey is
                    // empty.
                    context?.let { ctx ->
                        if (!TextUtils.isEmpty(imageKey)) {
                            requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView)
                                    .updateBitmap(imageKey, AnimBitmapHelper.createFrame(ctx, imageIconRes, null, rewardDestBitmap!!, "", 0f))
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    it.onComplete()
                }

            }
            requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView).addAnimatorListener(listener)
            it.setCancellable { view?.findViewById<LottieAnimationView>(R.id.rewardAnimView)?.removeAnimatorListener(listener) }

            requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView).playAnimation()
        }
    }

    private fun animateRewardGoldView(gold: Int, desc: String): Completable {
        // Runs at assembly time, before the Lottie clip: it sets the gold count colour, hides the
        // missed-count view, and shows or hides the description depending on whether desc is
        // empty.
        requireView().findViewById<TextView>(R.id.rewardGoldCount).setTextColor(
                ResourcesCompat.getColor(resources, R.color.font_color_ff7800, null))
        requireView().findViewById<TextView>(R.id.missGoldCountView).visibility = View.GONE
        if (TextUtils.isEmpty(desc)) {
            requireView().findViewById<TextView>(R.id.rewardAnimDesc).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.rewardAnimDesc).apply {
                visibility = View.VISIBLE
                text = desc
            }
        }
        // The gold count, layout and description are faded in over 180 ms, and after 3200 ms
        // animateRewardDisappear runs its 150 ms fade-outs. The merge ends about 3350 ms after
        // subscription.
        return Completable.mergeArray(
                Completable.create {
                    DialogAnimator.reset(requireView().findViewById<RelativeLayout>(R.id.content_layout), null)
                    DialogAnimator.reset(requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView), null)
                    it.onComplete()
                },
                ViewAnimations.fadeIn(requireView().findViewById<TextView>(R.id.rewardGoldCount), 180),
                ViewAnimations.fadeIn(requireView().findViewById<ConstraintLayout>(R.id.rewardAnimLayout), 180),
                ViewAnimations.fadeIn(requireView().findViewById<TextView>(R.id.rewardAnimDesc), 180),
                Completable.timer(3200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .andThen(animateRewardDisappear())
        )
                .doOnSubscribe {
                    // The count text is set on subscribe, that is, only after the Lottie clip has
                    // completed and andThen moves on. For example, gold 5 formats teach_gold_count
                    // with 5.
                    requireView().findViewById<TextView>(R.id.rewardGoldCount).apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.teach_gold_count, gold)
                    }
                }
                .doOnComplete {
                    // Zeroes scale and alpha on completion so the reward views stay hidden until
                    // the next reward or no-reward item sets them up.
                    requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView)?.scaleX = 0f
                    requireView().findViewById<LottieAnimationView>(R.id.rewardAnimView)?.scaleY = 0f
                    requireView().findViewById<TextView>(R.id.rewardGoldCount).alpha = 0f
                    requireView().findViewById<ConstraintLayout>(R.id.rewardAnimLayout).alpha = 0f
                    requireView().findViewById<TextView>(R.id.rewardAnimDesc).alpha = 0f
                }
    }

    /**
     * Fades the gold count, content layout, reward layout and description together; the merge ends
     * when the last fade ends.
     */
    private fun animateRewardDisappear(): Completable {
        return Completable.mergeArray(
                ViewAnimations.fadeOut(requireView().findViewById(R.id.rewardGoldCount), 150),
                ViewAnimations.fadeOut(requireView().findViewById<RelativeLayout>(R.id.content_layout), 150),
                ViewAnimations.fadeOut(requireView().findViewById(R.id.rewardAnimLayout), 150),
                ViewAnimations.fadeOut(requireView().findViewById<TextView>(R.id.rewardAnimDesc), 150)
        )
    }

    /**
     * Only combo types 1 and 3 animate; any other type completes at once without touching the
     * ViewModel.
     */
    private fun playHonorAnim(data: HonorAnimData): Completable {
        // For combo.type 1, 10..100 uses honor_combo_10 with a caption in image_1; 5..9 each have
        // their own clip and folder with no caption; 1..4 use honor_combo_n with a caption in
        // image_0. Any other count leaves animRes at 0.
        if (data.combo.type == 1) {
            var animRes = 0
            var assetsFolder = "medalcomboimg/n"
            var honorDesc = ""
            var imageKey = ""
            val comboCount = data.combo.comboCount
            // Example: comboCount 12 gives honor_combo_10, folder medalcomboimg/10, and
            // teach_combo_n formatted with 12.
            if (comboCount in 10..100) {
                animRes = R.raw.honor_combo_10
                assetsFolder = "medalcomboimg/10"
                honorDesc = getString(R.string.teach_combo_n, comboCount)
                imageKey = "image_1"
            } else if (comboCount == 9) {
                animRes = R.raw.honor_combo_9
                assetsFolder = "medalcomboimg/$comboCount"
            } else if (comboCount == 8) {
                animRes = R.raw.honor_combo_8
                assetsFolder = "medalcomboimg/$comboCount"
            } else if (comboCount == 7) {
                animRes = R.raw.honor_combo_7
                assetsFolder = "medalcomboimg/$comboCount"
            } else if (comboCount == 6) {
                animRes = R.raw.honor_combo_6
                assetsFolder = "medalcomboimg/$comboCount"
            } else if (comboCount == 5) {
                animRes = R.raw.honor_combo_5
                assetsFolder = "medalcomboimg/$comboCount"
            } else if (comboCount in 1..4) {
                animRes = R.raw.honor_combo_n
                // A count of 1 builds its caption from rightCount instead; for example, rightCount
                // 3 formats teach_answer_combo_n with 3.
                honorDesc = if (comboCount == 1) {
                    getString(R.string.teach_answer_combo_n, data.rightCount)
                } else {
                    getString(R.string.teach_combo_n, comboCount)
                }
                imageKey = "image_0"
            }
            // Overrides the count-based choice whenever more answers were right than the current
            // combo. For example, rightCount 6 with comboCount 3 switches to honor_combo_n, folder
            // medalcomboimg/n, and a teach_answer_combo_n caption with 6.
            if (data.rightCount > comboCount) {
                assetsFolder = "medalcomboimg/n"
                animRes = R.raw.honor_combo_n
                honorDesc = getString(R.string.teach_answer_combo_n, data.rightCount)
                imageKey = "image_0"
            }
            // A wrong answer replaces clip and folder last, but keeps any caption and image key
            // picked above.
            if (data.isWrong) {
                assetsFolder = "quiz_wrong_anim"
                animRes = R.raw.quiz_wrong
            }
            // animRes stays 0, for example, with comboCount 0, rightCount 0 and isWrong false.
            // Then no animation is built; only the description is forwarded, and the method falls
            // through to an immediate completion.
            if (animRes != 0 && !TextUtils.isEmpty(assetsFolder)) {

                return playHonorLottieView(animRes, assetsFolder, honorDesc, imageKey)
                        .andThen(animateHonorGoldView(data.isWrong, data.gold, data.status))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { requireView().findViewById<ConstraintLayout>(R.id.honorAnimLayout).visibility = View.INVISIBLE }
                        .doOnComplete {
                            // On completion the honor gold view is formatted from data.status
                            // rather than data.gold. Status, pair (first argument 1) and
                            // description are then pushed to the ViewModel.
                            requireView().findViewById<TextView>(R.id.honorGoldCount).text =
                                    getString(R.string.teach_gold_count, data.status)
                            viewModel.setStatus(data.status)

                            if (data.hasPair) {
                                viewModel.setPair(1, data.pairText)
                            }
                            if (data.hasDesc && data.desc.isNotEmpty()) {
                                viewModel.setText(data.desc)
                            }
                        }
                        .doOnSubscribe { requireView().findViewById<ConstraintLayout>(R.id.honorAnimLayout).visibility = View.VISIBLE }
            } else {
                if (data.hasDesc && data.desc.isNotEmpty()) {
                    viewModel.setText(data.desc)
                }
            }
        } else if (data.combo.type == 3) {

            var honorDesc = ""
            var imageKey = ""
            var assetsFolder = "medalcomboimg/n"

            var animRes = 0
            // combo.type 3 ignores comboCount: wrong answers get the quiz_wrong clip with no
            // caption, and others always get honor_combo_n with a rightCount caption.
            if (data.isWrong) {
                assetsFolder = "quiz_wrong_anim"
                animRes = R.raw.quiz_wrong
            } else {
                animRes = R.raw.honor_combo_n
                honorDesc = getString(R.string.teach_answer_combo_n, data.rightCount)
                imageKey = "image_0"
            }

            // Unlike type 1, this path always animates, since animRes is set in both branches;
            // level, missCount and hasLevel are passed on so the badge can be shown.
            return playHonorLottieView(animRes, assetsFolder, honorDesc, imageKey)
                    .andThen(animateHonorGoldView(data.isWrong, data.gold, data.status, data.level, data.missCount, data.hasLevel))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { requireView().findViewById<ConstraintLayout>(R.id.honorAnimLayout).visibility = View.INVISIBLE }
                    .doOnComplete {
                        requireView().findViewById<TextView>(R.id.honorGoldCount).text =
                                getString(R.string.teach_gold_count, data.status)
                        viewModel.setStatus(data.status)

                        if (data.hasPair) {
                            viewModel.setPair(1, data.pairText)
                        }
                        if (data.hasDesc && data.desc.isNotEmpty()) {
                            viewModel.setText(data.desc)
                        }
                    }
                    .doOnSubscribe { requireView().findViewById<ConstraintLayout>(R.id.honorAnimLayout).visibility = View.VISIBLE }
        }
        return Completable.complete()
    }


    private fun playHonorLottieView(@RawRes animRes: Int, assetsFolder: String, honorDesc: String, imageKey: String, simple: Boolean = false): Completable {
        if (simple) {
            requireView().findViewById<LottieAnimationView>(R.id.honorAnimView).setAnimation(animRes)
            return Completable.create {
                requireView().findViewById<LottieAnimationView>(R.id.honorAnimView).c()
                requireView().findViewById<LottieAnimationView>(R.id.honorAnimView).playAnimation()
            }
        }
        // Decoded only on the first honor play that reaches here, then kept in the field for later
        // plays.
        if (honorBgBitmap == null) {
            honorBgBitmap = BitmapFactory.decodeResource(context?.resources, R.drawable.teach_anim_ori_flag)
        }
        // A new 262x92 target on every call; the field keeps only the latest one.
        honorDestBitmap = Bitmap.createBitmap(262, 92, Bitmap.Config.ARGB_8888)
        if (!TextUtils.isEmpty(assetsFolder)) {
            requireView().findViewById<LottieAnimationView>(R.id.honorAnimView).setImageAssetsFolder(assetsFolder)
        }
        requireView().findViewById<LottieAnimationView>(R.id.honorAnimView).setAnimation(animRes)
        return Completable.create {
            requireView().findViewById<LottieAnimationView>(R.id.honorAnimView).c()
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    it.onComplete()
                }

                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // When imageKey is empty, as for combo counts 5..9 or wrong type 3 answers,
                    // the clip's image asset is left as loaded. Otherwise createFrame receives the
                    // flag drawable, the cached bitmap, the target bitmap, honorDesc and 50f, and
                    // its result replaces that asset.
                    if (!TextUtils.isEmpty(imageKey)) {
                        requireView().findViewById<LottieAnimationView>(R.id.honorAnimView).updateBitmap(imageKey, AnimBitmapHelper.createFrame(context!!, R.drawable.teach_anim_ori_flag, honorBgBitmap, honorDestBitmap!!, honorDesc, 50f))
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    it.onComplete()
                }
            }
            requireView().findViewById<LottieAnimationView>(R.id.honorAnimView).addAnimatorListener(listener)
            it.setCancellable { view?.findViewById<LottieAnimationView>(R.id.honorAnimView)?.removeAnimatorListener(listener) }
            requireView().findViewById<LottieAnimationView>(R.id.honorAnimView).playAnimation()
        }
    }

    /**
     * Maps level codes in three groups (1..4, 11..14, 21..25) to badge drawables; any other code
     * returns 0, which animateHonorGoldView treats as no badge.
     */
    private fun getLevelHonorResId(level: Int): Int {
        return when (level) {
            1 -> R.drawable.common_honor_level_1
            2 -> R.drawable.common_honor_level_2
            3 -> R.drawable.common_honor_level_3
            4 -> R.drawable.common_honor_level_4
            11 -> R.drawable.middle_yuwen_level_1
            12 -> R.drawable.middle_yuwen_level_2
            13 -> R.drawable.middle_yuwen_level_3
            14 -> R.drawable.middle_yuwen_level_4
            21 -> R.drawable.primary_yuwen_level_1
            22 -> R.drawable.primary_yuwen_level_2
            23 -> R.drawable.primary_yuwen_level_3
            24 -> R.drawable.primary_yuwen_level_4
            25 -> R.drawable.primary_yuwen_level_5
            else -> 0
        }
    }

    @SuppressLint("SetTextI18n")
    private fun animateHonorGoldView(isWrong: Boolean, gold: Int, status: Int, level: Int = 0, missCount: Int = 0, hasLevel: Boolean = false): Completable {
        // Wrong answers use honorGoldCountIs0 and hide honorGoldCount; right answers do the
        // reverse. Only the chosen view is animated below.
        val goldView = if (isWrong) {
            requireView().findViewById<TextView>(R.id.honorGoldCount).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.honorGoldCountIs0)
        } else {
            requireView().findViewById<TextView>(R.id.honorGoldCountIs0).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.honorGoldCount)
        }

        // With a mapped level, the badge layout shows levelImage and a label. missCount 0 uses a
        // fixed label; otherwise the label embeds the count, so missCount 2 puts 2 into it.
        if (hasLevel) {
            requireView().findViewById<LinearLayout>(R.id.levelHonorDescLayout).visibility = View.VISIBLE
            val levelResId = getLevelHonorResId(level)
            if (levelResId == 0) {
                requireView().findViewById<LinearLayout>(R.id.levelHonorDescLayout)?.visibility = View.GONE
            } else {
                if (missCount == 0) {
                    requireView().findViewById<TextView>(R.id.levelHonorDesc).text = "获得"
                } else {
                    requireView().findViewById<TextView>(R.id.levelHonorDesc).text = "再做对 $missCount 题获得"
                }
                requireView().findViewById<ImageView>(R.id.levelImage).setImageResource(levelResId)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.levelHonorDescLayout).visibility = View.GONE
        }

        // Sounds start here at assembly time, when the honor Lottie clip is about to be
        // subscribed, not when this merge begins.
        playHonorAudio(isWrong, missCount, hasLevel)
        goldView.visibility = View.VISIBLE
        goldView.setBackgroundResource(R.drawable.bg_gold_increase)
        goldView.setTextColor(ResourcesCompat.getColor(resources, R.color.font_color_f4, null))
        // Timeline from subscription: fade-ins are given 120 ms, the translation and badge scale
        // start at 660 ms, and at 1750 ms the gold view and layout fade out over 150 ms. The merge
        // therefore completes no earlier than about 1900 ms.
        return Completable.mergeArray(
                ViewAnimations.fadeIn(requireView().findViewById<ConstraintLayout>(R.id.honorAnimLayout), 120),
                ViewAnimations.fadeIn(requireView().findViewById<LottieAnimationView>(R.id.honorAnimView), 120),
                ViewAnimations.fadeIn(goldView, 120),
                Completable.timer(660, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(animateHonorTranslation(goldView)),
                Completable.timer(660, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(animateHonorScale(hasLevel, missCount)),
                Completable.timer(1750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(animateHonorDisappear(goldView)))
                .doOnSubscribe {
                    // Wrong answers keep whatever text honorGoldCountIs0 already holds; right
                    // answers show gold, so 3 formats teach_gold_count with 3.
                    if (!isWrong) {
                        goldView?.text = getString(R.string.teach_gold_count, gold)
                    }
                    // With a level, the Lottie view, gold view and badge layout are shifted down
                    // by 60, 70 and 85 pixels; these are the views animateHonorTranslation moves
                    // at 660 ms.
                    if (hasLevel) {
                        requireView().findViewById<LottieAnimationView>(R.id.honorAnimView)?.translationY = 60f
                        goldView?.translationY = 70f
                        requireView().findViewById<LinearLayout>(R.id.levelHonorDescLayout)?.translationY = 85f
                    }
                    // The badge is shrunk only when it is earned now (missCount 0), the same case
                    // in which animateHonorScale grows it.
                    if (hasLevel && missCount == 0) {
                        requireView().findViewById<ConstraintLayout>(R.id.levelAnimLayout)?.scaleX = 0f
                        requireView().findViewById<ConstraintLayout>(R.id.levelAnimLayout)?.scaleY = 0f
                    }
                }
                .doOnComplete {
                    // Zeroes alpha on completion so the honor views stay hidden until the next
                    // honor item fades them in.
                    requireView().findViewById<LottieAnimationView>(R.id.honorAnimView)?.alpha = 0f
                    goldView?.alpha = 0f
                    requireView().findViewById<LinearLayout>(R.id.levelHonorDescLayout)?.alpha = 0f
                    requireView().findViewById<ConstraintLayout>(R.id.honorAnimLayout)?.alpha = 0f
                }
    }

    /**
     * The first sound depends only on isWrong. With a level, a second sound follows 800 ms later
     * on the main thread: get_honor when missCount is 0, and honor_last_1 otherwise.
     */
    private fun playHonorAudio(isWrong: Boolean, missCount: Int = 0, hasLevel: Boolean = false) {
        // 音效
        if (isWrong) {
            SoundUtils.play(context, R.raw.jiayou)
        } else {
            SoundUtils.play(context, R.raw.right_n)
        }
        if (hasLevel) {
            if (missCount == 0) {
                Observable.timer(800, TimeUnit.MILLISECONDS).observeOnMain().subscribe {
                    // play audio
                    SoundUtils.play(context, R.raw.get_honor)
                }
            } else {
                Observable.timer(800, TimeUnit.MILLISECONDS).observeOnMain().subscribe {
                    // play audio
                    SoundUtils.play(context, R.raw.honor_last_1)
                }
            }
        }
    }

    private fun animateHonorScale(hasLevel: Boolean, missCount: Int): Completable {
        // A fresh subject per call: when the merge subscribes, doOnSubscribe either starts the
        // badge animation, completing from withEndAction, or completes at once. The merge never
        // waits on a badge that is not shown.
        val subject = CompletableSubject.create()
        return subject.doOnSubscribe {
            if (hasLevel && missCount == 0) {
                // scale the level badge back in, it was shrunk to 0 on subscribe
                requireView().findViewById<ConstraintLayout>(R.id.levelAnimLayout).animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .withEndAction { subject.onComplete() }
                        .start()
            } else {
                subject.onComplete()
            }
        }
    }

    /**
     * Runs ViewAnimations.translate with 0f, 0f, 400 ms and a decelerating curve on the views
     * offset in animateHonorGoldView's subscribe step, while the badge layout fades in over 120
     * ms.
     */
    private fun animateHonorTranslation(target: TextView): Completable {
        return Completable.mergeArray(
                ViewAnimations.translate(requireView().findViewById(R.id.honorAnimView), 0f, 0f, 400, DecelerateInterpolator()),
                ViewAnimations.translate(target, 0f, 0f, 400, DecelerateInterpolator()),
                ViewAnimations.fadeIn(requireView().findViewById(R.id.levelHonorDescLayout), 120),
                ViewAnimations.translate(requireView().findViewById(R.id.levelHonorDescLayout), 0f, 0f, 400, DecelerateInterpolator())
        )
    }

    /**
     * Fades only the chosen gold view and the honor layout; the Lottie view and badge layout are
     * zeroed later in animateHonorGoldView's doOnComplete.
     */
    private fun animateHonorDisappear(target: TextView): Completable {
        return Completable.mergeArray(
                ViewAnimations.fadeOut(target, 150),
                ViewAnimations.fadeOut(requireView().findViewById<ConstraintLayout>(R.id.honorAnimLayout), 150)
        )
    }


    /**
     * Types 1..4 map to a clip and a follow_anim subfolder. Any other type plays nothing and, if
     * the item has a pair, sends an empty pair text with first argument 2 before completing.
     */
    private fun playFollowAnim(data: FollowAnimData): Completable {
        var animRes = 0
        var assetsFolder = ""
        when (data.type) {
            1 -> {
                animRes = R.raw.excellent
                assetsFolder = "follow_anim/excellet/"
            }
            2 -> {
                animRes = R.raw.great
                assetsFolder = "follow_anim/great/"
            }
            3 -> {
                animRes = R.raw.good
                assetsFolder = "follow_anim/good/"
            }

            4 -> {
                animRes = R.raw.keeptrying
                assetsFolder = "follow_anim/keep_trying/"
            }
            else -> {
                if (data.hasPair) {
                    viewModel.setPair(2, "")
                }

                return Completable.complete()
            }
        }


        // With gold 0 or less, only the clip plays and status is not written. With positive gold,
        // the count animates after the clip and status is written on completion.
        if (data.gold <= 0) {
            return playFollowLottieView(animRes, assetsFolder)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        requireView().findViewById<ConstraintLayout>(R.id.followAnimLayout).visibility = View.INVISIBLE
                    }
                    .doOnComplete {
                        if (data.hasPair) {
                            viewModel.setPair(2, data.pairText)
                        }
                    }
                    .doOnSubscribe { requireView().findViewById<ConstraintLayout>(R.id.followAnimLayout).visibility = View.VISIBLE }

        } else {
            return playFollowLottieView(animRes, assetsFolder)
                    .andThen(animateFollowGoldView(data.gold))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        requireView().findViewById<ConstraintLayout>(R.id.followAnimLayout).visibility = View.INVISIBLE
                    }
                    .doOnComplete {
                        viewModel.setStatus(data.status)
                        if (data.hasPair) {
                            viewModel.setPair(2, data.pairText)
                        }
                    }
                    .doOnSubscribe { requireView().findViewById<ConstraintLayout>(R.id.followAnimLayout).visibility = View.VISIBLE }
        }

    }

    /**
     * Same listener pattern as the other clip players, applied to followAnimView, plus a
     * FollowLogger entry on each subscription just before the clip starts.
     */
    private fun playFollowLottieView(@RawRes animRes: Int, assetsFolder: String): Completable {
        if (!TextUtils.isEmpty(assetsFolder)) {
            requireView().findViewById<LottieAnimationView>(R.id.followAnimView).setImageAssetsFolder(assetsFolder)
        }
        requireView().findViewById<LottieAnimationView>(R.id.followAnimView).setAnimation(animRes)
        return Completable.create {
            requireView().findViewById<LottieAnimationView>(R.id.followAnimView).c()
            val listener =
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            it.onComplete()
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            super.onAnimationCancel(animation)
                            it.onComplete()
                        }
                    }
            requireView().findViewById<LottieAnimationView>(R.id.followAnimView).addAnimatorListener(listener)
            it.setCancellable { view?.findViewById<LottieAnimationView>(R.id.followAnimView)?.removeAnimatorListener(listener) }
            FollowLogger.log("play follow anim")
            requireView().findViewById<LottieAnimationView>(R.id.followAnimView).playAnimation()
        }
    }

    /**
     * fadeTo toward 1 over 300 ms and fadeIn over 80 ms run together on followGoldCount. After
     * 1050 ms a 200 ms fade-out starts, so the merge ends about 1250 ms after subscription.
     */
    private fun animateFollowGoldView(gold: Int): Completable {
        return Completable.mergeArray(
                ViewAnimations.fadeTo(requireView().findViewById(R.id.followGoldCount), 1f, 300),
                ViewAnimations.fadeIn(requireView().findViewById(R.id.followGoldCount), 80),
                Completable.timer(1050, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .andThen(ViewAnimations.fadeOut(requireView().findViewById(R.id.followGoldCount), 200))
        )
                .doOnSubscribe { requireView().findViewById<TextView>(R.id.followGoldCount).text = getString(R.string.teach_gold_count, gold) }
                .doOnComplete {
                    // Leaves the count at alpha 0 and half scale on completion, which is the state
                    // the next follow item starts from.
                    requireView().findViewById<TextView>(R.id.followGoldCount).alpha = 0f
                    requireView().findViewById<TextView>(R.id.followGoldCount).scaleX = 0.5f
                    requireView().findViewById<TextView>(R.id.followGoldCount).scaleY = 0.5f
                }
    }
}
