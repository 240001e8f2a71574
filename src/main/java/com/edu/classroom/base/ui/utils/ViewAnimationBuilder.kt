/*
 * Collects animators for alpha, translation, scale, rotation, layout size, dialog dim and path
 * motion, then combines them into one AnimatorSet that plays them all at once. Each animate call
 * reads targets, repeatCount and dialog when it runs, and adds one animator per target to the
 * list. So these must be set before the animate calls, and createAnimator comes last. The set's
 * duration is applied to every child, so all animations run for the same length.
 */
package com.edu.classroom.base.ui.utils

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.app.Dialog
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.Property
import android.view.View

@SuppressLint("ObjectAnimatorBinding")
class ViewAnimationBuilder {
    /**
     * Single set owned by the builder; createAnimator fills it from the collected list and returns
     * it.
     */
    private val animatorSet: AnimatorSet = AnimatorSet()
    /**
     * Filled in call order by the animate methods; the order does not matter because everything is
     * played together.
     */
    private val animators: MutableList<Animator> = mutableListOf()

    // view or view list
    var targets: List<View> = mutableListOf()
        set(value) {
            field = value
        }

    /**
     * Milliseconds, applied to the whole set in createAnimator, so it replaces any per-animator
     * duration.
     */
    var duration: Long = 300
    /**
     * Only animateProperty applies this, and only to animators created after it is set.
     */
    var repeatCount: Int = 0
    /**
     * Needed by animateDim; while null, animateDim adds nothing.
     */
    var dialog: Dialog? = null

    // optional
    var interpolator: TimeInterpolator? = null
    var onStart: (() -> Unit)? = null
    var onEnd: (() -> Unit)? = null

    fun createAnimator(): Animator {
        animatorSet.run {
            // The listener is only attached when a callback exists, and it reads the callbacks
            // when each event fires, so they can still be replaced before the set starts.
            if (onStart != null || onEnd != null) {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        onStart?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        onEnd?.invoke()
                    }
                })
            }
            setDuration(this@ViewAnimationBuilder.duration)
            setInterpolator(this@ViewAnimationBuilder.interpolator)
            playTogether(animators)
        }
        return animatorSet
    }

    /**
     * For example, animateAlpha(0f, 1f) with two targets adds two ObjectAnimators, each fading its
     * own view in.
     */
    fun animateAlpha(vararg values: Float, onUpdate: ((animator: Any?) -> Unit)? = null) {
        animateProperty(View.ALPHA, values, onUpdate)
    }


    /**
     * One animator for the dialog, independent of targets; the values are dim amounts, typically
     * between 0 and 1.
     */
    fun animateDim(vararg values: Float, onUpdate: ((animator: Any?) -> Unit)? = null) {
        dialog?.let { dialog ->
            val valueAnimator = ValueAnimator.ofFloat(*values)
            valueAnimator.addUpdateListener(DimUpdateListener(valueAnimator, dialog, this, values, onUpdate))
            animators.add(valueAnimator)
        }
    }


    fun animateTranslationX(vararg values: Float, onUpdate: ((animator: Any?) -> Unit)? = null) {
        animateProperty(View.TRANSLATION_X, values, onUpdate)
    }


    fun animateTranslationY(vararg values: Float, onUpdate: ((animator: Any?) -> Unit)? = null) {
        animateProperty(View.TRANSLATION_Y, values, onUpdate)
    }

    fun animateScaleX(vararg values: Float, onUpdate: ((animator: Any?) -> Unit)? = null) {
        animateProperty(View.SCALE_X, values, onUpdate)
    }


    fun animateScaleY(vararg values: Float, onUpdate: ((animator: Any?) -> Unit)? = null) {
        animateProperty(View.SCALE_Y, values, onUpdate)
    }

    /**
     * Adds two animators per target with the same values, so onUpdate is called once for X and
     * once for Y on every frame.
     */
    fun animateScale(vararg values: Float, onUpdate: ((animator: Any?) -> Unit)? = null) {
        animateScaleX(*values, onUpdate = onUpdate)
        animateScaleY(*values, onUpdate = onUpdate)
    }

    fun animateRotationY(vararg values: Float, onUpdate: ((animator: Any?) -> Unit)? = null) {
        animateProperty(View.ROTATION_Y, values, onUpdate)
    }

    fun animateRotation(vararg values: Float, onUpdate: ((animator: Any?) -> Unit)? = null) {
        animateProperty(View.ROTATION, values, onUpdate)
    }


    fun animateProperty(property: Property<View, Float>,
                        values: FloatArray,
                        onUpdate: ((Any?) -> Unit)?) {
        // With an empty targets list nothing is added; onUpdate receives the animated value boxed
        // as Any?.
        for (target in targets) {
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(target, property, *values)
            animator.setRepeatCount(repeatCount)
            onUpdate?.let {
                animator.addUpdateListener {
                    onUpdate(it.getAnimatedValue())
                }
            }
            animators.add(animator)

        }
    }


    // view property default for center
    fun setPivot(pivotX: Float, pivotY: Float) {
        // Applied immediately to the current targets, not animated, so later changes to targets
        // are not covered.
        for (target in targets) {
            target.pivotX = pivotX
            target.pivotY = pivotY
        }
    }


    /**
     * The value is truncated, e.g. 150.7 becomes width 150. A view without layoutParams still gets
     * requestLayout, and onUpdate is still called even when view is null.
     */
    fun animateWidth(vararg values: Float, onUpdate: ((animator: Int) -> Unit)? = null) {
        animateValues(values, null, object : (View?, Float) -> Unit {
            override fun invoke(view: View?, value: Float) {
                view?.let {
                    it.layoutParams?.let {
                        it.width = value.toInt()
                    }
                }
                view?.requestLayout()
                onUpdate?.invoke(value.toInt())
            }
        })
    }

    fun animateValues(values: FloatArray,
                      evaluator: TypeEvaluator<*>? = null,
                      function: (View?, Float) -> Unit) {

        // With no targets, a single animator drives the function with a null view, so callers can
        // animate plain numbers.
        if (targets.isEmpty()) {

            val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(*values)
            valueAnimator.addUpdateListener(ValueUpdateListener(function))
            // A custom evaluator must still produce Float values, because both listeners cast the
            // animated value to Float.
            evaluator?.let { valueAnimator.setEvaluator(it) }
            animators.add(valueAnimator)
        } else {
            for (target in targets) {
                val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(*values)
                valueAnimator.addUpdateListener(ViewValueUpdateListener(target, this, values, function, evaluator))
                evaluator?.let { valueAnimator.setEvaluator(it) }
                animators.add(valueAnimator)
            }
        }
    }

    /**
     * Same as animateWidth but for height. As a member extension it can only be called where a
     * ViewAnimationBuilder is available as both receivers, such as inside an apply block on the
     * builder.
     */
    fun ViewAnimationBuilder.animateHeight(vararg values: Float, onUpdate: ((Int) -> Unit)? = null) {
        animateValues(values, null, object : (View?, Float) -> Unit {
            override fun invoke(view: View?, value: Float) {
                view?.let { mView ->
                    view.layoutParams?.let {
                        it.height = value.toInt()
                    }
                }
                view?.requestLayout()
                onUpdate?.invoke(value.toInt())
            }
        })
    }

    fun ViewAnimationBuilder.animatePathXY(path: Path, pathMeasure: PathMeasure) {
        // The animation runs over distance along the path, from 0 to its measured length. For a
        // 200px path, the value 100 places the view at the path's midpoint.
        pathMeasure.setPath(path, false)
        animateValues(floatArrayOf(0f, pathMeasure.length), null, object : (View?, Float) -> Unit {
            override fun invoke(view: View?, value: Float) {
                // A fresh array is allocated on each frame to receive the position; the tangent is
                // not requested.
                val pos = FloatArray(2)
                pathMeasure.getPosTan(value, pos, null)
                val x: Float = pos.get(0)
                val y: Float = pos.get(1)
                // x and y include translation, so the view's top-left corner follows the path in
                // its parent's coordinates.
                view?.x = x
                view?.y = y
            }
        })
    }

    fun ViewAnimationBuilder.animatePathDispatch(
        path: Path,
        pathMeasure: PathMeasure,
        onUpdate: ((View?, Float, Float) -> Unit),
    ) {
        // Same path sampling as animatePathXY, but the point is handed to onUpdate instead of
        // moving the view; the view is null when targets is empty.
        pathMeasure.setPath(path, false)
        animateValues(floatArrayOf(0f, pathMeasure.length), null, object : (View?, Float) -> Unit {
            override fun invoke(view: View?, value: Float) {
                val pos = FloatArray(2)
                pathMeasure.getPosTan(value, pos, null)
                val x: Float = pos.get(0)
                val y: Float = pos.get(1)
                onUpdate.invoke(view, x, y)
            }
        })
    }

    /**
     * Writes each frame's value into the dialog window's dim amount, then forwards the value to
     * the caller's callback.
     */
    private class DimUpdateListener(val valueAnimator: ValueAnimator,
                                    val dialog: Dialog,
                                    val builder: ViewAnimationBuilder,
                                    val values: FloatArray,
                                    val function: ((animator: Any?) -> Unit)?) : AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Skipped while the dialog is hidden, but the callback below still runs. Errors from
            // the window are printed rather than stopping the animation.
            if (dialog.isShowing) {
                try {
                    dialog.window?.setDimAmount(valueAnimator.animatedValue as Float)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            function?.invoke(animation.animatedValue)
        }
    }

    /**
     * Binds one target so the shared function knows which view the current frame belongs to.
     */
    private class ViewValueUpdateListener(val view: View,
                                          val builder: ViewAnimationBuilder,
                                          val values: FloatArray,
                                          val function: (View?, Float) -> Unit,
                                          val evaluator: TypeEvaluator<*>?) : AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator?) {
            function.invoke(view, animation?.animatedValue as Float)
        }
    }

    /**
     * Used for animators that have no target; the function always gets null as its view.
     */
    private class ValueUpdateListener(val function: (View?, Float) -> Unit) : AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator?) {
            function.invoke(null, animation?.animatedValue as Float)
        }
    }
}
