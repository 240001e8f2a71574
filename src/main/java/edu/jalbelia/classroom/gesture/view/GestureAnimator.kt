/*
 * Drives the view animations of the gesture feature. A looping teacher Lottie slides up when shown
 * and fades out when hidden. Three prompt views fade together. A one-shot "big" Lottie plays over
 * a mask and hides itself after a fixed delay. A student view folds down to a control view's size
 * and expands back. The views are held through weak references set by setTeacherAnimView and
 * setBigViews, which must run before the matching show or hide calls. The flag animating tracks
 * the big animation, transitioning blocks overlapping fold and expand runs, and a fold records the
 * sizes that a later expand animates back to.
 */
package edu.jalbelia.classroom.gesture.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.player.AudioPlayer
import edu.jalbelia.classroom.gesture.PromptWrapper
import edu.jalbelia.classroom.gesture.api.GestureLogger
import edu.jalbelia.classroom.gesture.viewmodel.AnimData

import java.lang.ref.WeakReference

class GestureAnimator {

    //region property
    lateinit var teacherAnimRef: WeakReference<LottieAnimationView>
    /**
     * Both big refs must be set together, because showBigAnim and hideBigAnim act only when both
     * views are still alive.
     */
    lateinit var bigAnimRef: WeakReference<LottieAnimationView>
    lateinit var bigMaskRef: WeakReference<View>
    /**
     * This is the loop count given to the teacher Lottie, so it keeps repeating until
     * hideTeacherAnim stops it.
     */
    private val repeatCount = 100
    /**
     * The student and control sizes are captured by foldStudentView and reused by
     * expandStudentView and restoreStudentView. They stay 0 until the first fold.
     */
    private var studentWidth = 0
    private var studentHeight = 0
    private var ctrlWidth = 0
    private var ctrlHeight = 0
    /**
     * This is true while a fold or expand set runs. Either method returns false instead of
     * starting a second, overlapping transition.
     */
    private var transitioning = false
    /**
     * This is set true by showBigAnim and reset by hideBigAnim's end listener. Callers can read it
     * to know whether a big animation is on screen.
     */
    private var animating = false
    /**
     * This keeps the running slide-in so that hideTeacherAnim can cancel it before it hands off to
     * Lottie playback.
     */
    private var teacherTransAnim: ObjectAnimator? = null
    //endregion

    fun getAnimating() = animating

    fun setAnimating(animating:Boolean) {
        this.animating = animating
    }

    fun setTeacherAnimView(teacherAnimView: LottieAnimationView) {
        teacherAnimRef = WeakReference(teacherAnimView)
    }

    fun setBigViews(bigAnimView: LottieAnimationView, bigMaskView: View) {
        bigAnimRef = WeakReference(bigAnimView)
        bigMaskRef = WeakReference(bigMaskView)
    }


    /**
     *  显示老师动效
     */
    fun showTeacherAnim(data: AnimData?) {
        GestureLogger.logger.info("show teacher anim")
        // The method does nothing if the view has been collected or data is null, and then no
        // audio plays either.
        teacherAnimRef.get()?.let {
            data?.let { data ->
                it.visibility = View.VISIBLE
                it.alpha = 1f
                it.setAnimation(data.lottieJsonPath)
                it.imageAssetsFolder = data.imgFolder
                it.repeatCount = repeatCount
                // The view slides vertically from the value m.b returns for 40f down to its
                // resting position at 0.
                val transAnim = ObjectAnimator.ofFloat(it, "translationY", m.b(it.context, 40f), 0f)
                // PathInterpolator exists only from API 21. Older devices keep the animator's
                // default interpolator.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val interpolator = PathInterpolator(0f, 0f, 0.58f, 1f)
                    transAnim.interpolator = interpolator
                }
                transAnim.duration = 300
                // Lottie playback starts only when the 300 ms slide finishes, through
                // LottieEndListener, not immediately.
                transAnim.addListener(LottieEndListener(it))
                teacherTransAnim = transAnim
                transAnim.start()
                AudioPlayer.getInstance().play(data.audio)
            }
        }
    }

    /**
     *  隐藏老师动效
     */
    fun hideTeacherAnim(animate: Boolean) {
        GestureLogger.logger.info("start hide teacher anim")
        // Listeners are removed before cancel because cancelling an Animator also fires
        // onAnimationEnd. Otherwise LottieEndListener would start playback on a view that is being
        // hidden.
        teacherTransAnim?.removeAllListeners()
        teacherTransAnim?.cancel()
        teacherTransAnim = null
        teacherAnimRef.get()?.let {
            it.f()
            if (animate) {
                // This is an 80 ms linear fade. The view becomes GONE only in the end listener, so
                // it stays laid out until the fade completes.
                val animAlphaTo0 = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
                animAlphaTo0.interpolator = LinearInterpolator()
                animAlphaTo0.duration = 80
                animAlphaTo0.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        teacherAnimRef.get()?.visibility = View.GONE
                        GestureLogger.logger.info("teacher anim hiden")
                    }
                })
                animAlphaTo0.start()
            } else {
                it.visibility = View.GONE
                GestureLogger.logger.info("teacher anim hiden")
            }
        }
    }

    /**
     *  显示提示树动效
     */
    fun showPromptAnim(promptWrapper: PromptWrapper) {
        GestureLogger.logger.info("show prompt anim")
        // All three prompt views fade from 0 to 1 over 200 ms. Nothing here sets them visible, so
        // the caller must do that first.
        val bgAnim = ObjectAnimator.ofFloat(promptWrapper.bgView, "alpha", 0f, 1f)
        val middleAnim = ObjectAnimator.ofFloat(promptWrapper.middleView, "alpha", 0f, 1f)
        val endAnim = ObjectAnimator.ofFloat(promptWrapper.endView, "alpha", 0f, 1f)
        val promptAnimSet = AnimatorSet()
        promptAnimSet.playTogether(bgAnim, middleAnim, endAnim)
        promptAnimSet.interpolator = LinearInterpolator()
        promptAnimSet.duration = 200
        promptAnimSet.start()
    }

    /**
     *  隐藏提示树动效
     */
    fun hidePromptAnim(promptWrapper: PromptWrapper) {
        GestureLogger.logger.info("start show prompt anim")
        val bgAnim = ObjectAnimator.ofFloat(promptWrapper.bgView, "alpha", 1f, 0f)
        val middleAnim = ObjectAnimator.ofFloat(promptWrapper.middleView, "alpha", 1f, 0f)
        val endAnim = ObjectAnimator.ofFloat(promptWrapper.endView, "alpha", 1f, 0f)
        val promptAnimSet = AnimatorSet()
        promptAnimSet.playTogether(bgAnim, middleAnim, endAnim)
        promptAnimSet.interpolator = LinearInterpolator()
        promptAnimSet.duration = 80
        // PromptHideListener calls promptWrapper.hide() only after the 80 ms fade-out ends.
        promptAnimSet.addListener(PromptHideListener(promptWrapper))
        promptAnimSet.start()
    }

    /**
     *  显示大动效
     *  onEnd: 大动效播放结束回调。
     */
    fun showBigAnim(animData: AnimData, onEnd: (() -> Unit)?) {
        GestureLogger.logger.info("show big anim")
        bigAnimRef.get()?.let {
            bigMaskRef.get()?.let { mask ->
                animating = true
                mask.visibility = View.VISIBLE
                val maskAlphaTo1 = ObjectAnimator.ofFloat(mask, "alpha", 0f, 1f)
                maskAlphaTo1.interpolator = LinearInterpolator()
                maskAlphaTo1.duration = 80
                maskAlphaTo1.start()
                it.setAnimation(animData.lottieJsonPath)
                it.imageAssetsFolder = animData.imgFolder
                // A repeat count of 0 plays the big Lottie once, unlike the looping teacher
                // animation.
                it.repeatCount = 0
                it.visibility = View.VISIBLE
                it.alpha = 1f
                it.playAnimation()
                AudioPlayer.getInstance().play(animData.audio)
                // The hide is scheduled on the view's handler after a fixed 1666 ms, whatever the
                // Lottie's own length is. onEnd runs 120 ms after that.
                it.postDelayed(object : Runnable {
                    override fun run() {
                        hideBigAnim(onEnd)
                    }
                }, 1666)
            }
        }
    }

    /**
     *  隐藏大动效
     */
    fun hideBigAnim(onEnd: (() -> Unit)?) {
        GestureLogger.logger.info("start hide big anim")
        // If either view is gone, no fade runs, animating stays true and onEnd is never called.
        bigAnimRef.get()?.let {
            bigMaskRef.get()?.let { mask ->
                val animAlphaTo0: ObjectAnimator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
                val maskAnimAlphaTo0: ObjectAnimator = ObjectAnimator.ofFloat(mask, "alpha", 1f, 0f)
                val anim = AnimatorSet()
                anim.playTogether(animAlphaTo0, maskAnimAlphaTo0)
                anim.interpolator = LinearInterpolator()
                anim.duration = 120
                anim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        // The views are read again through the refs, in case they were collected
                        // during the fade.
                        bigAnimRef.get()?.visibility = View.GONE
                        bigMaskRef.get()?.visibility = View.GONE
                        animating = false
                        onEnd?.invoke()
                        GestureLogger.logger.info("big anim hiden")
                    }
                })
                anim.start()
            }
        }
    }

    /**
     * This resumes the teacher Lottie from the start once the slide-in animator ends.
     */
    private class LottieEndListener(
            val view: LottieAnimationView?
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            view?.playAnimation()
        }
    }

    private class PromptHideListener(
            val promptWrapper: PromptWrapper
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            promptWrapper.hide()
            GestureLogger.logger.info("prompt anim hiden")
        }
    }

    /**
     * This lets callers clear or force the transition guard, for example if a set never reaches
     * its end callback.
     */
    fun setTransitioning(value: Boolean) {
        this.transitioning = value
    }

    fun foldStudentView(
            container: View, studentView: View, ctrlView: View, ctrlArrow: ImageView, onEnd: (() -> Unit)?
    ): Boolean {
        // The method returns false without touching any view when another transition is in
        // progress.
        if (transitioning) {
            return false
        }
        transitioning = true
        val alphaTo0 = ObjectAnimator.ofFloat(studentView, "alpha", 1f, 0f)
        // The current sizes are recorded here. Example: a 400x300 student view and an 80x80
        // control view make width animate 400 to 80 and height 300 to 80.
        studentWidth = studentView.width
        studentHeight = studentView.height
        ctrlWidth = ctrlView.width
        ctrlHeight = ctrlView.height
        // View has no width setter, so AnimWrapper supplies setWidth and setHeight for the "width"
        // and "height" property names.
        val sizeAnimWidth = ObjectAnimator.ofInt(AnimWrapper(studentView), "width", studentWidth, ctrlWidth)
        val sizeAnimHeight = ObjectAnimator.ofInt(AnimWrapper(studentView), "height", studentHeight, ctrlHeight)
        // The arrow turns half a turn counter-clockwise while its tint blends between the two
        // colors through ArgbEvaluator. The "colorFilter" property calls
        // ImageView.setColorFilter(int).
        val rotateAnim = ObjectAnimator.ofFloat(ctrlArrow, "rotation", 0f, -180f)
        val colorAnim = ObjectAnimator.ofObject(ctrlArrow, "colorFilter", ArgbEvaluator(),
                container.resources.getColor(R.color.classroom_gesture_student_ctrl_arrow_expand),
                container.resources.getColor(R.color.classroom_gesture_student_ctrl_arrow_fold)
        )
        val animSet = AnimatorSet()
        animSet.playTogether(alphaTo0, sizeAnimWidth, sizeAnimHeight, rotateAnim, colorAnim)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            animSet.interpolator = interpolator
        }
        animSet.duration = 300
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The view shrinks to the control size and goes GONE at the end. Its layout params
                // keep the control size until expand or restore resets them.
                studentView.visibility = View.GONE
                onEnd?.invoke()
                transitioning = false
            }
        })
        animSet.start()
        return true
    }

    /**
     * This snaps the student view and arrow back to the expanded state without animating, using
     * the sizes from the last fold.
     */
    fun restoreStudentView(
            container: View, studentView: View, ctrlArrow: ImageView
    ) {
        studentView.visibility = View.VISIBLE
        studentView.alpha = 1f
        studentView.layoutParams.width = studentWidth
        studentView.layoutParams.height = studentHeight
        ctrlArrow.rotation = 0f
        // The arrow is tinted with MULTIPLY here, while the animated path uses
        // setColorFilter(int).
        ctrlArrow.drawable.setColorFilter(
                container.resources.getColor(R.color.classroom_gesture_student_ctrl_arrow_expand),
                PorterDuff.Mode.MULTIPLY
        )
    }

    fun expandStudentView(
            container: View, studentView: View, ctrlView: View, ctrlArrow: ImageView, onEnd: (() -> Unit)?
    ): Boolean {
        if (transitioning) {
            return false
        }
        transitioning = true
        val alphaTo1 = ObjectAnimator.ofFloat(studentView, "alpha", 0f, 1f)
        // These run in reverse of the fold, from the recorded control size back to the recorded
        // student size. Before any fold, all four values are 0.
        val sizeAnimWidth = ObjectAnimator.ofInt(AnimWrapper(studentView), "width", ctrlWidth, studentWidth)
        val sizeAnimHeight = ObjectAnimator.ofInt(AnimWrapper(studentView), "height", ctrlHeight, studentHeight)
        val rotateAnim = ObjectAnimator.ofFloat(ctrlArrow, "rotation", -180f, 0f)
        val colorAnim = ObjectAnimator.ofObject(ctrlArrow, "colorFilter", ArgbEvaluator(),
                container.resources.getColor(R.color.classroom_gesture_student_ctrl_arrow_fold),
                container.resources.getColor(R.color.classroom_gesture_student_ctrl_arrow_expand)
        )
        // The view must be VISIBLE before the set starts, because it was left GONE by
        // foldStudentView.
        studentView.visibility = View.VISIBLE
        val animSet = AnimatorSet()
        animSet.playTogether(alphaTo1, sizeAnimWidth, sizeAnimHeight, rotateAnim, colorAnim)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            animSet.interpolator = interpolator
        }
        animSet.duration = 300
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                onEnd?.invoke()
                transitioning = false
            }
        })
        animSet.start()
        return true
    }

    /**
     * The wrapper exposes layout-param width and height as int properties for ObjectAnimator.
     */
    class AnimWrapper(val view: View) {

        fun getWidth(): Int {
            return view.layoutParams.width
        }

        /**
         * Each frame writes the layout param and requests layout, so the parent re-measures the
         * view at the new size.
         */
        fun setWidth(value: Int) {
            view.layoutParams.width = value
            view.requestLayout()
        }

        fun getHeight(): Int {
            return view.layoutParams.height
        }

        fun setHeight(value: Int) {
            view.layoutParams.height = value
            view.requestLayout()
        }

    }
}
