/*
 * Animates a FrameLayout that shows one ranked data item. Subclasses supply the key and count
 * views and render the data in showData. The widget starts transparent and becomes visible only
 * through animateIn or animateInThen. bindData either renders straight away or first runs a chain
 * on the count view: shrink, then render, then pulse back. The moveAnimation and fadeAnimation
 * fields hold the most recently built group for each kind of motion. Subclasses can override
 * onAnimationFinished to react when those groups end.
 */
package com.edu.classroom.im.ui.view.widget

import android.content.Context
import android.os.Build
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup

/**
 * DATA is bounded by RankedData, so every bound item is a ranked entry. The parent container is
 * typed to accept any AnimatedWidget subtype over the same DATA.
 */
public abstract class AnimatedWidget<DATA : RankedData<*>> public constructor(context: Context) : FrameLayout(context) {
    init {
        // Starting at alpha 0 keeps a new widget invisible until an entry animation fades it in.
        // Adding it to a parent alone does not show it.
        setAlpha(0.0f)
    }

    /**
     * Each entry animation replaces this reference with a new group. Nothing shown here stops the
     * previous group before it is replaced.
     */
    private var moveAnimation: AnimatorGroup.AnimatorGroupBuilder? = null
    /**
     * This holds the shrink group first, and the pulse group after playPulse runs.
     */
    private var fadeAnimation: AnimatorGroup.AnimatorGroupBuilder? = null
    /**
     * This is lateinit, so reading it before attachContainer throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var parentContainer: CallOneContainer<DATA, out AnimatedWidget<DATA>>

    /**
     * This is set only by the non-animated branch of bindData. The animated path reaches that
     * branch once the shrink finishes, so getData fails until a bind has completed.
     */
    private lateinit var mData: DATA

    /**
     * This is called again each time a view is needed, so it should return the same instance every
     * time.
     */
    public abstract fun provideKeyView(): View;

    /**
     * The count view is the one that playShowAnimation and playPulse scale and fade. It is fetched
     * anew for every pivot and target.
     */
    public abstract fun provideCountView(): View;

    private fun getKeyView(): View {
        return this.provideKeyView()
    }

    private fun getCountView(): View {
        return this.provideCountView()
    }

    /**
     * This is a no-op hook. It runs from the onEnd of every group built in this class, except
     * animateInThen.
     */
    public open fun onAnimationFinished(): Unit {
    }

    /**
     * This is called only with withAnimation false, once mData has already been stored.
     */
    public abstract fun showData(data: DATA, withAnimation: Boolean): Unit;

    /**
     * When animated, the data is not stored or shown until the 120 ms shrink ends. Until then
     * getData still returns the previous item.
     */
    public open fun bindData(data: DATA, withAnimation: Boolean): Unit {
        if (withAnimation) {
            this.playShowAnimation(data)
        } else {
            this.mData = data
            this.showData(data, withAnimation)
        }
    }

    // Fades in while sliding from just outside the given edge back to its place.
    public open fun animateIn(movement: From): Unit {
        // The start offset is one measured size beyond the edge. For example, a measured height of
        // 80 from TOP gives -80, which begins the slide fully above its slot. Before the first
        // measure pass the size is 0, so there is no visible slide.
        val from: Float = when (movement) {
            From.TOP -> {
                (-this.getMeasuredHeight()).toFloat()
            }
            From.BOTTOM -> {
                this.getMeasuredHeight().toFloat()
            }
            From.LEFT -> {
                (-this.getMeasuredWidth()).toFloat()
            }
            From.RIGHT -> {
                this.getMeasuredWidth().toFloat()
            }
        }
        val to = 0.0f
        // The start callback forces alpha 0 and the offset before animating, so a widget already
        // visible jumps back before it enters.
        moveAnimation = animatorGroup {
            onStart = {
                this@AnimatedWidget.onAnimationStart()
                this@AnimatedWidget.setAlpha(0.0f)
                when (movement) {
                    From.TOP -> {
                        this@AnimatedWidget.setTranslationY(from)
                    }
                    From.BOTTOM -> {
                        this@AnimatedWidget.setTranslationY(from)
                    }
                    From.LEFT -> {
                        this@AnimatedWidget.setTranslationX(from)
                    }
                    From.RIGHT -> {
                        this@AnimatedWidget.setTranslationX(from)
                    }
                }
            }
            // Both animators sit in one set with equal 593 ms durations. Movement and fade
            // therefore run together, but only the movement uses the elastic curve.
            addAnimatorSet {
                addAnimator {
                    targets = listOf(this@AnimatedWidget)
                    when (movement) {
                        From.TOP -> {
                            animateTranslationY(from, to)
                        }
                        From.BOTTOM -> {
                            animateTranslationY(from, to)
                        }
                        From.LEFT -> {
                            animateTranslationX(from, to)
                        }
                        From.RIGHT -> {
                            animateTranslationX(from, to)
                        }
                    }
                    interpolator = ElasticInterpolator(2.514f)
                    duration = 593L
                }
                addAnimator {
                    targets = listOf(this@AnimatedWidget)
                    animateAlpha(0f, 1f)
                    duration = 593L
                }
            }
            // The end callback pins the final alpha and translation exactly. This ensures the
            // resting state is 1 and 0 whatever value the interpolator last produced.
            onEnd = {
                this@AnimatedWidget.setAlpha(1.0f)
                when (movement) {
                    From.TOP -> {
                        this@AnimatedWidget.setTranslationY(to)
                    }
                    From.BOTTOM -> {
                        this@AnimatedWidget.setTranslationY(to)
                    }
                    From.LEFT -> {
                        this@AnimatedWidget.setTranslationX(to)
                    }
                    From.RIGHT -> {
                        this@AnimatedWidget.setTranslationX(to)
                    }
                }
                this@AnimatedWidget.onAnimationFinished()
            }
        }
        // A null-safe call is used because the field is nullable. It was just assigned, so the
        // group is always started here.
        moveAnimation?.start()
    }

    // Slides from just outside the given edge back to its place, without touching the alpha.
    public open fun animateOut(movement: From): Unit {
        // The offsets match animateIn: one measured height or width past the edge, negated for TOP
        // and LEFT.
        val from: Float = when (movement) {
            From.TOP -> {
                (-this.getMeasuredHeight()).toFloat()
            }
            From.BOTTOM -> {
                this.getMeasuredHeight().toFloat()
            }
            From.LEFT -> {
                (-this.getMeasuredWidth()).toFloat()
            }
            From.RIGHT -> {
                this.getMeasuredWidth().toFloat()
            }
        }
        val to = 0.0f
        moveAnimation = animatorGroup {
            onStart = {
                this@AnimatedWidget.onAnimationStart()
                when (movement) {
                    From.TOP -> {
                        this@AnimatedWidget.setTranslationY(from)
                    }
                    From.BOTTOM -> {
                        this@AnimatedWidget.setTranslationY(from)
                    }
                    From.LEFT -> {
                        this@AnimatedWidget.setTranslationX(from)
                    }
                    From.RIGHT -> {
                        this@AnimatedWidget.setTranslationX(from)
                    }
                }
            }
            addAnimatorSet {
                addAnimator {
                    targets = listOf(this@AnimatedWidget)
                    when (movement) {
                        From.TOP -> {
                            animateTranslationY(from, to)
                        }
                        From.BOTTOM -> {
                            animateTranslationY(from, to)
                        }
                        From.LEFT -> {
                            animateTranslationX(from, to)
                        }
                        From.RIGHT -> {
                            animateTranslationX(from, to)
                        }
                    }
                    interpolator = ElasticInterpolator(2.514f)
                    duration = 593L
                }
            }
            // Only the translation is restored here. The alpha is left as it was before the call.
            onEnd = {
                when (movement) {
                    From.TOP -> {
                        this@AnimatedWidget.setTranslationY(to)
                    }
                    From.BOTTOM -> {
                        this@AnimatedWidget.setTranslationY(to)
                    }
                    From.LEFT -> {
                        this@AnimatedWidget.setTranslationX(to)
                    }
                    From.RIGHT -> {
                        this@AnimatedWidget.setTranslationX(to)
                    }
                }
                this@AnimatedWidget.onAnimationFinished()
            }
        }
        moveAnimation?.start()
    }

    // Shrinks the count view away, binds the new data and then pulses the count view back.
    private fun playShowAnimation(data: DATA): Unit {
        // Putting the pivot at the centre makes the scale shrink and grow about the middle. For
        // example, a count view 40 wide gets pivotX 20. Measured sizes are 0 before layout, which
        // pins the pivot to the top-left corner.
        this.getCountView().setPivotX((this.getCountView().getMeasuredWidth() / 2.0f))
        this.getCountView().setPivotY((this.getCountView().getMeasuredHeight() / 2.0f))
        // The inner set's end rebinds and starts the pulse. The outer group's end fires
        // onAnimationFinished. That means the hook can run once for this group and again when the
        // pulse ends.
        fadeAnimation = animatorGroup {
            onStart = {
                this@AnimatedWidget.onAnimationStart()
            }
            addAnimatorSet {
                addAnimator {
                    targets = listOf(this@AnimatedWidget.getCountView())
                    animateScale(1.0f, 0.0f)
                    // Below LOLLIPOP no interpolator is set here, so the builder's default curve
                    // applies.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f)
                    }
                    duration = 120L
                }
                addAnimator {
                    targets = listOf(this@AnimatedWidget.getCountView())
                    interpolator = LinearInterpolator()
                    animateAlpha(1f, 0f)
                    duration = 120L
                }
                // Calling bindData with false stores mData and calls showData while the count view
                // is invisible and scaled to 0. playPulse then reveals the new content.
                onEnd = {
                    this@AnimatedWidget.bindData(data, false)
                    this@AnimatedWidget.playPulse()
                }
            }
            onEnd = {
                this@AnimatedWidget.onAnimationFinished()
            }
        }
        fadeAnimation?.start()
    }

    /**
     * The pulse overshoots to 1.5 scale and settles to 1 while fading the count view from 0 to 1
     * over 120 ms. This reverses the shrink in playShowAnimation.
     */
    private fun playPulse(): Unit {
        fadeAnimation = animatorGroup {
            onStart = {
                this@AnimatedWidget.onAnimationStart()
            }
            addAnimatorSet {
                addAnimator {
                    targets = listOf(this@AnimatedWidget.getCountView())
                    animateScale(1.5f, 1.0f)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f)
                    }
                    duration = 120L
                }
                addAnimator {
                    targets = listOf(this@AnimatedWidget.getCountView())
                    animateAlpha(0f, 1f)
                    interpolator = LinearInterpolator()
                    duration = 120L
                }
            }
            onEnd = {
                this@AnimatedWidget.onAnimationFinished()
            }
        }
        fadeAnimation?.start()
    }

    /**
     * This is a plain 120 ms linear fade in with no translation. It does not call onAnimationStart
     * or onAnimationFinished.
     */
    public open fun animateInThen(onAnimEnd: (View) -> Unit): Unit {
        moveAnimation = animatorGroup {
            addAnimatorSet {
                addAnimator {
                    targets = listOf(this@AnimatedWidget)
                    interpolator = LinearInterpolator()
                    animateAlpha(0f, 1f)
                    duration = 120L
                }
                // The callback receives this widget once the alpha set ends, so a caller can chain
                // the next step on the same view.
                onEnd = {
                    onAnimEnd.invoke(this@AnimatedWidget)
                }
            }
        }
        moveAnimation?.start()
    }

    /**
     * This throws if no bind has completed yet, because mData is lateinit.
     */
    public fun getData(): DATA {
        return mData
    }

    /**
     * This must run before any code reads parentContainer.
     */
    public fun attachContainer(parentContainer: CallOneContainer<DATA, out AnimatedWidget<DATA>>): Unit {
        this.parentContainer = parentContainer
    }

    // Slides in from the given edge and resets to the start offset once finished.
    private inner class MoveAnimationWithEnd public constructor(private val movement: From, private val from: Float, private val to: Float) : Function1<AnimatorGroup, Unit> {
        /**
         * The caller supplies from and to, unlike animateIn, which computes its own offset from
         * the measured size.
         */
        public override fun invoke(it: AnimatorGroup): Unit {
            it.onStart = {
                this@AnimatedWidget.onAnimationStart()
                when (movement) {
                    From.TOP -> {
                        this@AnimatedWidget.setTranslationY(from)
                    }
                    From.BOTTOM -> {
                        this@AnimatedWidget.setTranslationY(from)
                    }
                    From.LEFT -> {
                        this@AnimatedWidget.setTranslationX(from)
                    }
                    From.RIGHT -> {
                        this@AnimatedWidget.setTranslationX(from)
                    }
                }
            }
            it.addAnimatorSet {
                addAnimator {
                    targets = listOf(this@AnimatedWidget)
                    when (movement) {
                        From.TOP -> {
                            animateTranslationY(from, to)
                        }
                        From.BOTTOM -> {
                            animateTranslationY(from, to)
                        }
                        From.LEFT -> {
                            animateTranslationX(from, to)
                        }
                        From.RIGHT -> {
                            animateTranslationX(from, to)
                        }
                    }
                    interpolator = ElasticInterpolator(2.514f)
                    duration = 593L
                }
            }
            // The hook runs before the offset is restored, so overrides see the translation still
            // at the end value.
            it.onEnd = {
                this@AnimatedWidget.onAnimationFinished()
                when (movement) {
                    From.TOP -> {
                        this@AnimatedWidget.setTranslationY(from)
                    }
                    From.BOTTOM -> {
                        this@AnimatedWidget.setTranslationY(from)
                    }
                    From.LEFT -> {
                        this@AnimatedWidget.setTranslationX(from)
                    }
                    From.RIGHT -> {
                        this@AnimatedWidget.setTranslationX(from)
                    }
                }
            }
        }
    }

    /**
     * The start offset is the measured width, so the widget enters from the right. It uses the
     * same elastic curve and 593 ms duration as animateIn.
     */
    private inner class SlideInFromRightAnimation : Function1<AnimatorGroup, Unit> {
        public override fun invoke(it: AnimatorGroup): Unit {
            // The offset is applied before onAnimationStart, so the hook sees the widget already
            // moved off to the right.
            it.onStart = {
                this@AnimatedWidget.setTranslationX(this@AnimatedWidget.getMeasuredWidth().toFloat())
                this@AnimatedWidget.onAnimationStart()
            }
            it.addAnimator {
                targets = listOf(this@AnimatedWidget)
                animateTranslationX(this@AnimatedWidget.getMeasuredWidth().toFloat(), 0.0f)
                interpolator = ElasticInterpolator(2.514f)
                duration = 593L
            }
            // Setting translationX to 0 at the end pins the resting position, whatever the elastic
            // curve left.
            it.onEnd = {
                this@AnimatedWidget.setTranslationX(0.0f)
                this@AnimatedWidget.onAnimationFinished()
            }
        }
    }
}
