/*
 * Renders a two-sided PK progress bar: a pill-shaped white border drawn in onDraw, two percentage
 * labels, two win hints and two Lottie views, with a Guideline whose percent marks the split
 * point. Callers either jump straight to a state with setProgressWithoutAnimation or get a
 * Completable from animateProgress that merges a Lottie cross-fade, the guideline and label
 * animations, and an optional two-second return to the default Lottie. The stored percentages,
 * progressRatio and currentState are shared by both paths. The stored percentages are only
 * overwritten when an animated update completes.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.progressbar

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieTask
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks
import com.edu.classroom.pk.ui.utils.MathUtils2
import com.edu.classroom.pk.ui.utils.createFadeAnimator
import com.edu.classroom.pk.ui.utils.createFloatAnimator
import com.edu.classroom.pk.ui.utils.createScaleAnimator
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * PVP 进度条组件。
 *
 * 业务层调用 [animateProgress] 后即可执行进度动效。
 */
class PVPProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Last applied percentages, each clamped to 0..100. animateProgress compares against them to
     * decide which labels animate, and writes them only in doOnComplete.
     */
    private var leftProgress = 0
    private var rightProgress = 0
    /**
     * Current guideline percent, which is a padded position rather than the raw left share. It is
     * the start value of the progress animator and the reference in resolveHintState.
     */
    private var progressRatio = 0.5f
    /**
     * Zero while no result is shown. Once animateProgress sets it to a nonzero state, that method
     * never changes it again; only setProgressWithoutAnimation can.
     */
    private var currentState = 0

    /**
     * Stays 0 until the runnable posted in initViews runs, so positions computed before then span
     * the whole 0..1 range.
     */
    private var edgePadding = 0f

    /**
     * Null until the first onSizeChanged, and onDraw skips the border while it is null.
     */
    private var borderRect: RectF? = null

    /**
     * Work is posted so it runs on the view's message queue, where width is more likely to be set
     * for ratioToPosition. State 1 maps to the win Lottie (3), state 2 to the lose Lottie (4) and
     * anything else to the default.
     */
    fun setProgressWithoutAnimation(leftProgress: Int, rightProgress: Int, state: Int) {
        val safeLeft = MathUtils2.clamp(leftProgress, 0, 100)
        val safeRight = MathUtils2.clamp(rightProgress, 0, 100)
        post {
            findViewById<TextView>(R.id.tv_left).text = "${safeLeft}%"
            findViewById<TextView>(R.id.tv_right).text = "${safeRight}%"
            this.leftProgress = safeLeft
            this.rightProgress = safeRight
            this.currentState = state
            val position = ratioToPosition(calcProgressRatio(safeLeft, safeRight))
            setProgressPositionWithoutAnimation(position)
            playStateLottie(
                when (state) {
                    1 -> 3
                    2 -> 4
                    else -> 0
                }
            )
            setLottieHintWithoutAnimation(state)
        }
    }
    /**
     * 触发一次进度更新：同时播放 lottie 渐变、进度、百分比与 hint 动画；state 为 0 时 2 秒后回到默认 lottie。
     */
    fun animateProgress(leftProgress: Int, rightProgress: Int, state: Int): Completable {
        // The sliding hint intro plays only on the step from no result (0) to a result.
        val shouldPlayHintIntro = currentState == 0 && state != 0
        val targetLeftProgress = MathUtils2.clamp(leftProgress, 0, 100)
        val targetRightProgress = MathUtils2.clamp(rightProgress, 0, 100)
        // Compared against the stored values, which change only when an earlier update completes,
        // so overlapping calls compare against older numbers.
        val leftChanged = this.leftProgress != targetLeftProgress
        val rightChanged = this.rightProgress != targetRightProgress
        val targetRatio = calcProgressRatio(targetLeftProgress, targetRightProgress)
        val targetPosition = ratioToPosition(targetRatio)

        // Lottie changes only while no result is shown; after a result the large Lottie stays as
        // it is.
        val lottieCompletable = if (currentState == 0) {
            crossFadeCompletable(resolveHintState(targetRatio, state))
        } else {
            Completable.complete()
        }

        // The body runs at subscribe time, so the animators start from progressRatio as it is
        // then.
        val progressCompletable = Completable.create { emitter ->
            val animators = mutableListOf<Animator>()
            animators += createProgressAnimator(targetPosition)
            if (leftChanged) {
                animators += createHintAnimators(findViewById(R.id.tv_left), "${targetLeftProgress}%")
            }
            if (rightChanged) {
                animators += createHintAnimators(findViewById(R.id.tv_right), "${targetRightProgress}%")
            }
            if (shouldPlayHintIntro) {
                animators += createHintShowAnimator(state)
            }
            AnimatorSet().apply {
                playTogether(animators)
                addListener(HintCompletionListener(animators, emitter))
                start()
            }
            // Keeps an existing result state; only a 0 state is replaced, and this happens at
            // subscription, not at completion.
            currentState = if (currentState != 0) currentState else state
        }

        // A zero state schedules the default Lottie again two seconds after subscription.
        val idleCompletable = if (state == 0) createIdleTimer() else Completable.complete()

        // mergeArray completes only when the cross-fade, the progress set and the idle timer have
        // all completed.
        return Completable.mergeArray(lottieCompletable, progressCompletable, idleCompletable)
            .doOnSubscribe {
                val bundle = Bundle().apply {
                    putString("state", "start")
                    putInt("left_progress", this@PVPProgressBar.leftProgress)
                    putInt("right_progress", this@PVPProgressBar.rightProgress)
                }
                PkLogger.i("pk_progressbar_animation", bundle)
            }
            .doOnComplete {
                val bundle = Bundle().apply {
                    putString("state", "end")
                    putInt("left_progress", this@PVPProgressBar.leftProgress)
                    putInt("right_progress", this@PVPProgressBar.rightProgress)
                }
                PkLogger.i("pk_progressbar_animation", bundle)
                this@PVPProgressBar.leftProgress = targetLeftProgress
                this@PVPProgressBar.rightProgress = targetRightProgress
            }
    }
    /**
     * setHintTexts hides both hints first, then only the side that has text is shown: the right
     * for state 1 and the left for state 2.
     */
    private fun setLottieHintWithoutAnimation(state: Int) {
        when (state) {
            0 -> setHintTexts("", "")
            1 -> {
                setHintTexts("", "我方获胜！")
                findViewById<TextView?>(R.id.right_hint)?.isVisible = true
            }
            2 -> {
                setHintTexts("对方获胜！", "")
                findViewById<TextView?>(R.id.left_hint)?.isVisible = true
            }

            else -> {
                setHintTexts("", "")
            }
        }
    }
    /**
     * The ViewGroup needs setWillNotDraw(false) for onDraw to draw the border. Disabling clipping
     * lets the scaled labels, the Lottie views and the shadow draw past the bounds.
     */
    init {
        View.inflate(context, R.layout.layout_pk_progressbar, this)
        initViews()
        setWillNotDraw(false)
        clipToPadding = false
        clipChildren = false
    }

    private fun initViews() {
        // Padding equal to the border stroke width keeps children inside the stroke.
        val borderWidthPx = n.b(context, 2f).toInt()
        setPadding(borderWidthPx, borderWidthPx, borderWidthPx, borderWidthPx)

        // 初始化左右百分比文本
        findViewById<TextView>(R.id.tv_left)?.text = "0%"
        findViewById<TextView>(R.id.tv_right)?.text = "0%"
        // The edge padding is assigned in a posted runnable, after inflation.
        post {
            edgePadding = n.b(context, 38f)
        }

        findViewById<LottieAnimationView>(R.id.progress_lottie)?.apply {
            // Only the small default Lottie loops; the large one plays once.
            repeatCount = LottieDrawable.INFINITE
            clipToPadding = false
            clipChildren = false
        }
        findViewById<LottieAnimationView>(R.id.progress_large_lottie)?.apply {
            clipToPadding = false
            clipChildren = false
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The inset is half the stroke width, because a stroke is centred on the rect's edge and
        // would otherwise be cut in half.
        val inset = n.b(context, 2f).toInt() / 2f
        borderRect = RectF(inset, inset, width - inset, height - inset)
    }

    override fun onDraw(canvas: Canvas?) {
        borderRect?.let {
            // A corner radius of half the height turns the rect into a pill.
            canvas?.drawRoundRect(it, height / 2f, height / 2f, borderPaint)
        }
    }

    private fun crossFadeCompletable(state: Int) = createStateCompletable(state, true)

    /**
     * The result is subscribed and dropped; the composition appears whenever the task delivers it.
     */
    private fun playStateLottie(state: Int) {
        createStateCompletable(state, false).subscribe()
    }

    private fun createStateCompletable(state: Int, crossFade: Boolean): Completable {
        val lottieSource = when (state) {
            1 -> getForwardLottie()
            2 -> getFallbackLottie()
            3 -> getWinLottie()
            4 -> getLoseLottie()
            else -> getDefaultLottie()
        }
        // Without cross-fade, the returned Completable is already complete and does not wait for
        // the composition to load.
        return if (!crossFade) {
            Completable.complete().also {
                lottieSource.first.addListener { composition ->
                    showComposition(state, composition, lottieSource.second)
                }
            }
        } else {
            // Completes when the fade set ends, which can only start after the Lottie task
            // delivers a composition.
            Completable.create { emitter ->
                lottieSource.first.addListener { composition ->
                    val animatorSet = crossFadeComposition(state, composition, lottieSource.second)
                    animatorSet.addListener(object : AnimatorCallbacks {
                        override fun onAnimationEnd(animation: Animator?) {
                            emitter.onComplete()
                        }
                    })
                    animatorSet.start()
                }
            }
        }
    }

    private fun showComposition(state: Int, composition: LottieComposition, assetsDir: String?) {
        val (activeView, inactiveView) = getLottieViewPair(state)
        activeView.isVisible = true
        activeView.alpha = 1f
        activeView.setImageAssetsFolder(assetsDir)
        activeView.setComposition(composition)
        activeView.playAnimation()

        inactiveView.isVisible = true
        // The inactive view stays visible at alpha 0 so a later cross-fade can start it from alpha
        // 1.
        inactiveView.alpha = 0f
    }

    private fun crossFadeComposition(
        state: Int,
        composition: LottieComposition,
        assetsDir: String?,
    ): AnimatorSet {
        val (activeView, inactiveView) = getLottieViewPair(state)
        activeView.isVisible = true
        activeView.alpha = 0f
        activeView.setImageAssetsFolder(assetsDir)
        activeView.setComposition(composition)
        activeView.playAnimation()

        inactiveView.isVisible = true
        inactiveView.alpha = 1f

        // The incoming view is fading in while the outgoing one fades out over 100 ms.
        val fadeIn = createStateAnimator(activeView, state)
        val fadeOut = createFadeOutAnimator(inactiveView)
        return AnimatorSet().apply {
            playTogether(fadeIn, fadeOut)
        }
    }

    /**
     * State 0 makes the small looping view active; every other state makes the large view active.
     */
    private fun getLottieViewPair(state: Int): Pair<LottieAnimationView, LottieAnimationView> {
        return if (state == 0) {
            findViewById<LottieAnimationView>(R.id.progress_lottie) to findViewById(R.id.progress_large_lottie)
        } else {
            findViewById<LottieAnimationView>(R.id.progress_large_lottie) to findViewById(R.id.progress_lottie)
        }
    }

    /**
     * States 1 to 4 all pulse; any other state does a plain 100 ms fade-in.
     */
    private fun createStateAnimator(view: View, state: Int): Animator {
        return when (state) {
            1 -> view.createPulseAnimator()
            2 -> view.createPulseAnimator()
            3 -> view.createPulseAnimator()
            4 -> view.createPulseAnimator()
            else -> createFadeAnimator(view, 0f, 1f, 100L)
        }
    }

    private fun createFadeOutAnimator(view: View): Animator {
        return createFadeAnimator(view, 1f, 0f, 100L)
    }

    private fun getDefaultLottie(): Pair<LottieTask<LottieComposition>, String?> {
        return loadLottieRaw(R.raw.pk_progress_default) to null
    }

    private fun getForwardLottie(): Pair<LottieTask<LottieComposition>, String?> {
        return loadLottieRaw(R.raw.pk_progress_forward) to "pk_progress_forward"
    }

    private fun getFallbackLottie(): Pair<LottieTask<LottieComposition>, String?> {
        return loadLottieRaw(R.raw.pk_progress_fallback) to "pk_progress_fallback"
    }

    private fun getWinLottie(): Pair<LottieTask<LottieComposition>, String?> {
        return loadLottieRaw(R.raw.pk_progress_win) to "pk_progress_win"
    }

    private fun getLoseLottie(): Pair<LottieTask<LottieComposition>, String?> {
        return loadLottieRaw(R.raw.pk_progress_lose) to "pk_progress_lose"
    }

    private fun loadLottieRaw(resId: Int): LottieTask<LottieComposition> {
        return LottieCompositionFactory.fromRawRes(context, resId)
    }

    /**
     * Fades in over 100 ms while scaling 1 to 1.2 over 150 ms, then back to 1 from 150 ms to 400
     * ms.
     */
    private fun View.createPulseAnimator(): Animator {
        return AnimatorSet().apply {
            playTogether(
                createFadeAnimator(this@createPulseAnimator, 0f, 1f, 100L),
                createScaleAnimator(this@createPulseAnimator, 1f, 1.2f, 150L),
                createScaleAnimator(this@createPulseAnimator, 1.2f, 1f, 250L, delay = 150L)
            )
        }
    }

    /**
     * The text swaps when the scale-up starts, so the new value appears as the label grows. Up and
     * down take 250 ms each, 500 ms in total.
     */
    private fun createHintAnimators(textView: TextView, newText: String): List<Animator> {
        val scaleUp = createScaleAnimator(textView, 1f, 1.6f, 250L, DecelerateInterpolator(2f)).apply {
            addListener(object : AnimatorCallbacks {
                override fun onAnimationStart(animation: Animator?) {
                    textView.text = newText
                }
            })
        }
        val scaleDown = createScaleAnimator(textView, 1.6f, 1f, 250L, DecelerateInterpolator(2f), delay = 250L)
        return listOf(scaleUp, scaleDown)
    }

    // 将比例映射到两端各留出 edgePadding 的区间内
    private fun ratioToPosition(ratio: Float): Float {
        // Falls back to the value from n.b(context, 250f) while the view has no width yet.
        val contentWidth = if (width != 0) width else n.b(context, 250f).toInt()
        val safeRange = edgePadding / contentWidth.toFloat()
        // Example: width 500, edgePadding 38 gives safeRange 0.076, so a ratio of 0.3 becomes
        // 0.848 × 0.3 + 0.076 = 0.3304. Ratios 0 and 1 map to 0.076 and 0.924.
        return (1 - 2 * safeRange) * ratio + safeRange
    }

    /**
     * Result states map to the win (3) or lose (4) Lottie. Otherwise, a target position past the
     * current guideline picks 2 (fallback) and anything else picks 1 (forward).
     */
    private fun resolveHintState(ratio: Float, state: Int): Int {
        return when (state) {
            1 -> 3
            2 -> 4
            else -> if (ratioToPosition(ratio) > progressRatio) 2 else 1
        }
    }

    /**
     * Stores the position so the next animation starts from it.
     */
    private fun setProgressPositionWithoutAnimation(ratio: Float) {
        progressRatio = ratio
        findViewById<Guideline?>(R.id.percent)?.setGuidelinePercent(ratio)
    }

    private fun createProgressAnimator(targetRatio: Float): Animator {
        // Runs over 280 ms. Each frame writes progressRatio, so a later animation starts from
        // wherever this one reached.
        return createFloatAnimator(progressRatio, targetRatio, 280L, DecelerateInterpolator(2f)).apply {
            addUpdateListener { animator ->
                val value = animator.animatedValue as? Float ?: 0.5f
                findViewById<Guideline?>(R.id.percent)?.setGuidelinePercent(value)
                progressRatio = value
            }
        }
    }

    private fun createIdleTimer(): Completable {
        // The timer fires on the main thread, so the cross-fade touches views on the UI thread.
        return Completable.timer(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .andThen(crossFadeCompletable(0))
    }
    private fun calcProgressRatio(left: Int, right: Int): Float {
        val total = left + right
        // Example: 30 and 70 give 0.3. A 0 and 0 split is centred at 0.5 instead of dividing by
        // zero.
        return if (total == 0) 0.5f else left.toFloat() / total.toFloat()
    }
    /**
     * The Paint is built on first use in onDraw, when context is available. It is a 2 px-per-n.b
     * white stroke with a translucent black drop shadow.
     */
    private val borderPaintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#ffffff")
            strokeWidth = n.b(context, 2f)
            style = Paint.Style.STROKE
            setShadowLayer(8f, 0f, 3f, Color.parseColor("#4C000000"))
        }
    }

    private val borderPaint by borderPaintLazy

    private fun setHintTexts(left: String, right: String) {
        findViewById<TextView>(R.id.left_hint)?.apply {
            text = left
            isVisible = false
        }
        findViewById<TextView>(R.id.right_hint)?.apply {
            text = right
            isVisible = false
        }
    }

    private fun createHintShowAnimator(state: Int): Animator {
        // Texts are set and both hints hidden as soon as the animator is built; visibility is
        // decided only when it starts.
        when (state) {
            1 -> setHintTexts("", "我方获胜！")
            2 -> setHintTexts("对方获胜！", "")
            else -> setHintTexts("", "")
        }
        val textMoveLength = n.b(context, 25f)
        return createFloatAnimator(
            0f,
            1f,
            450L,
            DecelerateInterpolator(2f)
        ) { fraction ->
            findViewById<TextView?>(R.id.left_hint)?.apply {
                // Example with fraction 0.5 and a length L: the left hint sits at L/2 moving
                // toward 0, and the right hint at −L/2, so they slide in from opposite sides.
                translationX = textMoveLength - textMoveLength * fraction
            }
            findViewById<TextView?>(R.id.right_hint)?.apply {
                translationX = fraction * textMoveLength - textMoveLength
            }
        }.apply {
            addListener(object : AnimatorCallbacks {
                override fun onAnimationStart(animation: Animator?) {
                    findViewById<TextView?>(R.id.left_hint)?.apply {
                        translationX = textMoveLength
                        // Only the hint belonging to the result becomes visible: the left for
                        // state 2 and the right for state 1.
                        isVisible = state == 2
                    }
                    findViewById<TextView?>(R.id.right_hint)?.apply {
                        translationX = -textMoveLength
                        isVisible = state == 1
                    }
                }
            })
        }
    }

    /**
     * 动画集合结束时完成 emitter。
     */
    private class HintCompletionListener(
        private val list: List<Animator>,
        private val emitter: CompletableEmitter,
    ) : AnimatorCallbacks {
        /**
         * Attached to the whole AnimatorSet, so the emitter completes once the longest animator in
         * the set ends.
         */
        override fun onAnimationEnd(animation: Animator?) {
            emitter.onComplete()
        }
    }
}
