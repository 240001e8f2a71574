/*
 * Draws a pill-shaped progress bar whose filled width follows a ConstraintLayout Guideline,
 * labelled with a percentage, and plays a celebration effect when it reaches 100. A score is
 * clamped to 0–100, turned into an inverted fraction, shrunk to leave room for a minimum width,
 * and then either applied at once or animated. The state fields percent, progress and completed
 * are shared between the instant path and the animated path, so the animation starts from wherever
 * the last update left the Guideline. animateProgress returns a cold Completable: nothing moves
 * until it is subscribed, and it completes only after every animation it merges has ended.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.progressbar

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks
import com.edu.classroom.pk.ui.utils.MathUtils2
import com.edu.classroom.pk.ui.utils.createFloatAnimator
import com.edu.classroom.pk.ui.utils.createScaleAnimator
import com.edu.classroom.pk.ui.utils.createTranslateAnimator
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PVEProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // region 属性

    private var borderRect: RectF? = null
    /**
     * Lazily computed from n.b on first access; adjustPercentForWidth reads it to reserve space
     * for the bar.
     */
    private val minWidthLazy = lazy {
        n.b(
            context,
            34f
        )
    }
    private val minWidth by minWidthLazy
    /**
     * Last Guideline percent that was applied, kept so the next animation starts from the current
     * position rather than jumping; 0.5 until the first update.
     */
    private var percent: Float = 0.5f

    private var progress: Int = 0 // 当前进度
    /**
     * Remembers whether 100 was already reached, so the Lottie celebration plays only on the
     * transition into completion and not on repeated 100s.
     */
    private var completed: Boolean = false // 是否已完成

    /**
     * Stroke-only paint with a shadow layer, used by onDraw to outline the bar.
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

    // endregion

    init {
        inflate(context, R.layout.layout_pve_progressbar, this)
        initViews()
        // A ViewGroup skips onDraw by default; without this the rounded border would never be
        // drawn.
        setWillNotDraw(false)
        clipToPadding = false
        clipChildren = false
    }

    // region 初始化

    private fun initViews() {
        // Equal padding on every side keeps children inside the border stroke drawn in onDraw.
        val padding = n.b(context, 2f).toInt()
        setPadding(padding, padding, padding, padding)

        findViewById<TextView>(R.id.tv_progress)?.apply {
            text = "0%"
        }
        findViewById<LottieAnimationView>(R.id.lottie_progress)?.also {
            clipToPadding = false
            clipChildren = false
        }
    }

    // endregion

    // region 对外 API

    /**
     * 设置初始进度（不带动画），用于首次渲染
     */
    fun setInitialProgress(progress: Int) {
        val clamped = MathUtils2.clamp(progress, 0, 100)
        // Same clamping and fraction pipeline as animateProgress, but with no animation and no
        // Lottie; for example, 130 is clamped to 100 and marks the bar completed.
        updateProgress(clamped, adjustPercentForWidth(progressToFraction(clamped)))
    }

    /**
     * 播放进度动画，返回 Completable
     */
    fun animateProgress(score: Int): Completable {
        // playCompletion is true only for an exact 100 after clamping, so any input of 100 or more
        // triggers the celebration path.
        val clamped = MathUtils2.clamp(score, 0, 100)
        return playProgressTransition(
            progressValue = clamped,
            fraction = adjustPercentForWidth(progressToFraction(clamped)),
            playCompletion = clamped == 100
        )
    }

    // endregion

    // region 进度更新（基础版）

    // 无动画更新进度（用于初始化）
    private fun updateProgress(progressValue: Int, fraction: Float) {
        // Setting completed here means a later animateProgress(100) after an initial 100 will not
        // replay the Lottie effect.
        completed = progressValue == 100
        progress = progressValue

        // View updates are deferred to the view's message queue instead of being applied in the
        // caller's frame.
        post {
            findViewById<TextView>(R.id.tv_progress)?.text = "$progressValue%"
            applyGuidelinePercent(fraction)
            updateSuccessHint(progressValue)
        }
    }

    // endregion

    // region 动画核心：进度伸缩 + 文字缩放

    /**
     * 播放进度变化动画
     * - 进度条伸缩 + 文字放大
     * - 合并为一个 Completable 统一上报结果
     *
     * @param progressValue 目标进度值 (0-100)
     * @param fraction 目标百分比
     * @param playCompletion 是否需要播放完成动画
     */
    private fun playProgressTransition(progressValue: Int, fraction: Float, playCompletion: Boolean): Completable {
        // 检查是否刚完成（之前未完成，现在完成了）
        val justCompleted = (completed.not() && playCompletion)

        // 更新状态
        completed = playCompletion
        progress = progressValue

        // Lottie 播放（仅刚完成时）
        val lottieCompletable = if (justCompleted) {
            // Only the step from not-completed to completed schedules the celebration; otherwise
            // an already-finished Completable keeps mergeArray waiting only on the bar animation.
            playCompletionAnimation()
        } else {
            Completable.complete()
        }

        // 伸缩 + 文字动画（始终播放）
        val progressCompletable = Completable.create { emitter ->
            val animators = mutableListOf<Animator>().apply {
                add(createGuidelineAnimator(fraction))
                add(createProgressTextAnimator(progressValue))
            }

            // This AnimatorSet is created and started inside the create block, so each
            // subscription runs the animation again, and the emitter completes when the whole set
            // ends.
            AnimatorSet().apply {
                playTogether(animators)
                addListener(CompletionListener(animators, emitter))
                start()
            }
        }

        // 合并为一个 Completable
        return Completable.mergeArray(lottieCompletable, progressCompletable)
    }

    // endregion

    // region Lottie 完成动画

    // Lottie 达到100% 动画
    private fun playCompletionAnimation(): Completable {
        // Waits 250 ms on the main thread before starting, so the celebration begins while the bar
        // is still resizing; the source runs there, which makes touching views from it valid.
        return Completable.timer(250, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .andThen(CompletableSource { observer ->
                findViewById<LottieAnimationView>(R.id.lottie_progress)?.playAnimation()

                val lottie = findViewById<LottieAnimationView>(R.id.lottie_progress)

                // The Lottie view pulses 1.0→1.2 then 1.2→1.0 while the success hint slides, and
                // all three run as one set whose end signals the observer.
                AnimatorSet().apply {
                    playTogether(
                        createScaleAnimator(lottie, 1.0f, 1.2f, 150, DecelerateInterpolator(2f)),
                        createScaleAnimator(lottie, 1.2f, 1.0f, 330, DecelerateInterpolator(2f), 150),
                        createSuccessHintAnimator()
                    )
                    // Completion of this set is the only signal that ends the Lottie branch of the
                    // merged Completable.
                    addListener(object : AnimatorCallbacks {
                        override fun onAnimationEnd(animation: Animator?) {
                            observer.onComplete()
                        }
                    })
                    start()
                }
            })
    }

    // endregion

    // region 辅助：百分比与提示

    /**
     * 应用百分比到 ConstraintLayout 的 Guideline 作为进度条宽度。
     * 直接调用会立即生效，不带过渡动画。
     */
    private fun applyGuidelinePercent(value: Float) {
        percent = value
        findViewById<Guideline>(R.id.percent)?.setGuidelinePercent(value)
    }

    /**
     * 基于 Guideline 百分比创建 ValueAnimator。
     * 不直接启动，由调用方控制的 AnimatorSet 统一管理。
     */
    private fun createGuidelineAnimator(fraction: Float): Animator {
        // Starts from the stored percent, so back-to-back calls continue from the previous
        // position.
        return createFloatAnimator(
            percent,
            fraction,
            280,
            DecelerateInterpolator(2f)
        ).apply {
            // Writes percent on every frame, so a cancelled or overlapping animation leaves
            // percent matching the Guideline on screen; a non-Float value falls back to 0.5.
            addUpdateListener { animator ->
                val v = (animator.animatedValue as? Float) ?: 0.5f
                findViewById<Guideline>(R.id.percent)?.setGuidelinePercent(v)
                percent = v
            }
        }
    }

    private fun createProgressTextAnimator(progressValue: Int): Animator {
        // The label grows to 1.6× and shrinks back, 250 ms each way, and the new text is swapped
        // in when the first step starts.
        return AnimatorSet().apply {
            playSequentially(
                createScaleAnimator(
                    findViewById(R.id.tv_progress),
                    1.0f,
                    1.6f,
                    250,
                    DecelerateInterpolator(2f)
                ),
                createScaleAnimator(
                    findViewById(R.id.tv_progress),
                    1.6f,
                    1.0f,
                    250,
                    DecelerateInterpolator(2f)
                )
            )
            addListener(object : AnimatorCallbacks {
                override fun onAnimationStart(animation: Animator?) {
                    findViewById<TextView>(R.id.tv_progress)?.text = "$progressValue%" // 在动画开始时更新文字
                }
            })
        }
    }

    /**
     * Shows the hint only at exactly 100, otherwise hides it, and always clears any translation
     * left over from the slide animation.
     */
    private fun updateSuccessHint(progressValue: Int) {
        findViewById<TextView>(R.id.success_hint)?.let { tv ->
            tv.text = if (progressValue == 100) "胜利了！" else ""
            tv.visibility = if (progressValue == 100) View.VISIBLE else View.GONE
            tv.translationX = 0f
        }
    }

    // 胜利提示的平移动画
    private fun createSuccessHintAnimator(): Animator {
        // Puts the hint text in place and makes it visible with an offset of minus the distance
        // before the translate animator is built, so it starts from a shifted position.
        val transDistance = n.b(context, 25f)
        findViewById<TextView>(R.id.success_hint)?.let { tv ->
            tv.text = "胜利了！"
            tv.visibility = View.VISIBLE
            tv.translationX = -transDistance
        }
        return createTranslateAnimator(
            findViewById(R.id.success_hint),
            transDistance,
            0f,
            450,
            DecelerateInterpolator(2f)
        )
    }

    // endregion

    // region 辅助：百分比修正

    /**
     * 根据容器宽度修正百分比，为进度条最小宽度留出空间。
     * 修正公式：adjustedFraction = fraction * (1 - minWidth / containerWidth)
     */
    private fun adjustPercentForWidth(fraction: Float): Float {
        // Before the first layout, width is 0, so a fixed fallback from n.b stands in to avoid
        // dividing by zero.
        val containerWidth = if (width != 0) width else n.b(
            context,
            250f
        ).toInt()
        // Float division scales the fraction down. If minWidth were 34 and the width 340, a
        // fraction of 0.7 would become 0.7 × 0.9 = 0.63.
        return fraction * (1 - minWidth / containerWidth)
    }

    // endregion

    // region 边框绘制

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val borderWidth = n.b(context, 2f).toInt()
        val padding = borderWidth / 2f
        // Insetting by half the stroke width keeps the whole 2-unit stroke inside the view bounds.
        borderRect = RectF(padding, padding, width - padding, height - padding)
    }

    override fun onDraw(canvas: Canvas?) {
        // A corner radius of height / 2 turns the rectangle into a pill shape.
        borderRect?.let { rect ->
            canvas?.drawRoundRect(
                rect,
                height / 2f,
                height / 2f,
                borderPaint
            )
        }
    }

    // endregion

    // region 工具方法

    private fun progressToFraction(progress: Int): Float {
        // The Guideline fraction is inverted: progress 30 gives 0.7, 100 gives 0 and 0 gives 1.
        return 1 - (progress / 100f)
    }

    // endregion

    // region 动画完成监听器

    /**
     * 动画完成监听器
     * 动画结束时通知 emitter 完成
     */
    private class CompletionListener(
        private val list: List<Animator>,
        private val emitter: CompletableEmitter
    ) : AnimatorCallbacks {
        /**
         * Fires once for the whole AnimatorSet, after both the Guideline and the text animations
         * have finished.
         */
        override fun onAnimationEnd(animation: Animator?) {
            emitter.onComplete()
        }
    }

    // endregion
}
