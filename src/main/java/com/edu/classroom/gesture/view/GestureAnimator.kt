/*
 * Drives the classroom gesture effects: Lottie views for the teacher, each group user and tips
 * slide in from 40 dp below and then loop, a full-screen big animation plays once and fades out
 * after a delay, a prompt overlay fades in and out, and a student panel collapses into or expands
 * from its control view. Views are passed in through the setters first and are mostly held by weak
 * reference, so each show or hide call re-reads them and does nothing for views already collected.
 * Hide calls cancel or fade what the matching show call started. The collapse and expand calls
 * share a busy flag and the sizes recorded by the last collapse.
 */
package com.edu.classroom.gesture.view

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
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.gesture.GestureAnimationHost
import com.edu.classroom.gesture.GesturePromptView
import com.edu.classroom.gesture.TripleHolder
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.gesture.viewmodel.AnimationData
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.Triple
import kotlin.Unit

class GestureAnimator {
    /**
     * Weak so this animator never keeps the teacher view alive; every read goes through get() and
     * may yield null.
     */
    var teacherAnimRef: WeakReference<LottieAnimationView>? = null
        private set
    /**
     * Per entry, first is the user id matched by the group calls, second is that user's view, and
     * third is true only while its slide-in is running. This list is held strongly, unlike the
     * single views.
     */
    private var groupAnimViews: List<TripleHolder<String, LottieAnimationView, Boolean>>? = null
    /**
     * Supplies the view for the big animation on each showBigAnim and is released once the big
     * animation has faded out.
     */
    var bigAnimListener: GestureAnimationHost? = null
        private set
    var bigAnimRef: WeakReference<LottieAnimationView>? = null
        private set
    var bigViewRef: WeakReference<View>? = null
        private set
    /**
     * True from the start of showBigAnim until the fade-out in hideBigAnim ends.
     */
    var bigAnimShowing = false
    private var tipsAnimRef: WeakReference<LottieAnimationView>? = null
    /**
     * Guards showTipsAnim: it is true only during the 300 ms slide-in, so calls made in that
     * window are ignored.
     */
    var tipsShowing = false
    var bigAnimSet: AnimatorSet? = null
        private set
    /**
     * These four sizes are captured by collapseStudentView and are the targets of
     * expandStudentView and resetStudentView; they stay 0 until the first collapse.
     */
    private var ctrlWidth: Int = 0
    private var ctrlHeight: Int = 0
    private var studentWidth: Int = 0
    private var studentHeight: Int = 0
    /**
     * Busy flag shared by collapse and expand, so only one resize runs at a time.
     */
    private var animating = false
    /**
     * Kept so hideTeacherAnim can cancel a slide-in that is still running.
     */
    private var teacherTransAnim: ObjectAnimator? = null
    /**
     * Lottie plays once and then repeats this many times, so a looping effect runs 101 cycles
     * unless it is paused by a hide call.
     */
    private val repeatCount = 100

    /**
     * A null view is wrapped as well; its reference then returns null, and the big animation plays
     * without the container fade.
     */
    fun setBigAnimView(view: View?, listener: GestureAnimationHost) {
        this.bigAnimListener = listener
        bigViewRef = WeakReference(view)
    }

    fun setTeacherAnimView(teacherAnimView: LottieAnimationView) {
        this.teacherAnimRef = WeakReference(teacherAnimView)
    }

    /**
     * All later group calls look up views in this list; it is replaced, not merged.
     */
    fun setGroupAnimViews(groupAnimView: List<TripleHolder<String, LottieAnimationView, Boolean>>) {
        this.groupAnimViews = groupAnimView
    }

    fun setTipsAnimView(tipsAnimView: LottieAnimationView) {
        this.tipsAnimRef = WeakReference(tipsAnimView)
    }

    /**
     * The slide moves translationY from 40 dp down to 0 in 300 ms, using an ease-out curve on
     * Lollipop and later. The Lottie loop starts only when the slide ends, and the sound starts at
     * once with the slide. A null animData or a collected view skips everything.
     */
    fun showTeacherAnim(animData: AnimationData?) {
        GestureLogger.debug("show teacher anim")
        teacherAnimRef?.get()?.let { view ->
            animData?.apply {
                view.visibility = View.VISIBLE
                view.alpha = 1f
                view.setAnimation(this.jsonFile)
                view.setImageAssetsFolder(this.imagePath)
                // The outer class is named because the apply receiver is the AnimationData.
                view.repeatCount = this@GestureAnimator.repeatCount
                ObjectAnimator.ofFloat(view, "translationY", ToastUtils.dp2px(view.context, 40f), 0f).apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        interpolator = PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
                    }
                    duration = 300
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            view.playAnimation()
                        }
                    })
                    // Stored before start so a hide call during the slide can strip this listener
                    // and cancel it.
                    teacherTransAnim = this
                    start()
                    SoundEffectPlayer.getInstance().playSound(soundResId)
                }
            }
        }
    }

    /**
     * Acts on each entry whose id matches and whose third flag is false. That flag is set before
     * the slide and cleared when it ends, so a second call for the same id during the 300 ms slide
     * does nothing. withSound lets batch callers decide whether each user plays the sound.
     */
    fun showGroupAnim(id: String, animData: AnimationData?, withSound: Boolean) {
        GestureLogger.debug("show group anim")
        if (animData == null) return
        // A null list, meaning setGroupAnimViews was never called, makes this a no-op.
        groupAnimViews?.forEach { view ->
            GestureLogger.debug("first ${id == view.first} !third ${!view.third}")
            if (id == view.first && !view.third) {
                animData.apply {
                    view.second.visibility = View.VISIBLE
                    view.second.alpha = 1f
                    view.third = true
                    view.second.setAnimation(this.jsonFile)
                    view.second.setImageAssetsFolder(this.imagePath)
                    view.second.repeatCount = this@GestureAnimator.repeatCount
                    ObjectAnimator.ofFloat(view.second, "translationY", ToastUtils.dp2px(view.second.context, 40f), 0f).apply {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            interpolator = PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
                        }
                        duration = 300
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                view.second?.playAnimation()
                                view.third = false
                            }
                        })
                        start()
                        if (withSound) {
                            SoundEffectPlayer.getInstance().playSound(soundResId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same slide-in as the teacher view but with no sound. The busy flag is set only when both the
     * view and the data exist, so a null input never blocks a later call.
     */
    fun showTipsAnim(animData: AnimationData?) {
        GestureLogger.debug("show tip anim")
        if (tipsShowing) return
        val current = tipsAnimRef?.get()
        val view = current
        view?.let { lottie ->
            animData?.apply {
                lottie.visibility = View.VISIBLE
                lottie.alpha = 1f
                tipsShowing = true
                lottie.setAnimation(this.jsonFile)
                lottie.setImageAssetsFolder(this.imagePath)
                lottie.repeatCount = this@GestureAnimator.repeatCount
                ObjectAnimator.ofFloat(lottie, "translationY", ToastUtils.dp2px(lottie.context, 40f), 0f).apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        interpolator = PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
                    }
                    duration = 300
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            tipsShowing = false
                            view.playAnimation()
                        }

                    })
                    start()
                }
            }
        }
    }

    /**
     * Pauses the Lottie loop first, then fades alpha 1 to 0 over 80 ms, or hides the view at once
     * when animated is false.
     */
    fun hideTeacherAnim(animated: Boolean) {
        GestureLogger.debug("start hide teacher anim")
        // A slide-in still running must not start the looping animation on the hidden view.
        teacherTransAnim?.removeAllListeners()
        teacherTransAnim?.cancel()
        teacherTransAnim = null
        teacherAnimRef?.get()?.apply {
            this.pauseAnimation()
            if (animated) {
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
                    interpolator = LinearInterpolator()
                    duration = 80
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            // Re-read through the weak reference, since the view may be gone by
                            // the end of the fade.
                            teacherAnimRef?.get()?.apply {
                                this.visibility = View.GONE
                            }
                            GestureLogger.debug("teacher anim hidden")
                        }
                    })
                    start()
                }
            } else {
                this.visibility = View.GONE
                GestureLogger.debug("teacher anim hidden")
            }
        }
    }

    /**
     * Starts the entrance for each (id, data, withSound) triple through showGroupAnim, so ids with
     * no matching view or with null data are skipped. The finish callback is posted 300 ms later,
     * which matches the slide-in length.
     */
    fun showAllGroupAnim(usersType: ArrayList<Triple<String, AnimationData?, Boolean>>, finish: () -> Unit) {
        GestureLogger.debug("start show all group anim")
        groupAnimViews?.let {
            usersType.forEach { trip ->
                showGroupAnim(trip.first, trip.second, trip.third)
            }
            it.forEach { view ->
                view.second.postDelayed({
                    finish()
                }, 300)
            }
        }
    }

    /**
     * Every view in the list is handled, not only the visible ones. Each one waits 300 ms, pauses
     * its loop, and then fades out or hides, with finish called after each view is gone.
     */
    fun hideAllGroupAnim(animated: Boolean, finish: () -> Unit) {
        GestureLogger.debug("start hide all group anim")
        groupAnimViews?.let { views ->
            views.forEach { view ->
                view.second.postDelayed({
                    view.second.pauseAnimation()
                    if (animated) {
                        fadeOutView(view.second, finish)
                    } else {
                        view.second.visibility = View.GONE
                        finish()
                        GestureLogger.debug("group anim hidden")
                    }
                }, 300)
            }
        }
    }

    /**
     * Fades over 80 ms and calls finish only after the view is set to GONE, so callers can rely on
     * the view being hidden.
     */
    private fun fadeOutView(view: LottieAnimationView, finish: () -> Unit) {
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 80
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    view.visibility = View.GONE
                    finish()
                    GestureLogger.debug("group anim hidden")
                }
            })
            start()
        }
    }

    /**
     * Unlike showGroupAnim, this ignores the third flag and acts on every entry with this id.
     */
    fun hideGroupAnim(animated: Boolean, id: String) {
        GestureLogger.debug("start hide group anim id $id")
        groupAnimViews?.forEach { view ->
            if (view.first == id) {
                view.second.pauseAnimation()
                if (animated) {
                    ObjectAnimator.ofFloat(view.second, "alpha", 1f, 0f).apply {
                        interpolator = LinearInterpolator()
                        duration = 80
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                view.second.visibility = View.GONE
                                GestureLogger.debug("group anim hidden")
                            }
                        })
                        start()
                    }
                } else {
                    view.second.visibility = View.GONE
                    GestureLogger.debug("group anim hidden")
                }
            }
        }
    }

    /**
     * The three alpha animators run as one set. The set's 200 ms linear timing is applied to all
     * of them, so mask, image and text fade in together.
     */
    fun showPromptAnim(promptWrapper: GesturePromptView) {
        GestureLogger.debug("show prompt anim")
        ObjectAnimator.ofFloat(promptWrapper.maskView, "alpha", 0f, 1f).apply maskAnim@{
            val promptImageView = ObjectAnimator.ofFloat(promptWrapper.promptImageView, "alpha", 0f, 1f)
            val promptTextView = ObjectAnimator.ofFloat(promptWrapper.promptTextView, "alpha", 0f, 1f)
            AnimatorSet().apply {
                playTogether(this@maskAnim, promptImageView, promptTextView)
                interpolator = LinearInterpolator()
                duration = 200
                start()
            }
        }
    }

    /**
     * Same grouping as showPromptAnim but over 80 ms. hidePrompt runs only after all three are
     * transparent, so the prompt is never removed while it is still visible.
     */
    fun hidePromptAnim(promptWrapper: GesturePromptView) {
        GestureLogger.debug("start show prompt anim")
        ObjectAnimator.ofFloat(promptWrapper.maskView, "alpha", 1f, 0f).apply maskAnim@{
            val promptImageView = ObjectAnimator.ofFloat(promptWrapper.promptImageView, "alpha", 1f, 0f)
            val promptTextView = ObjectAnimator.ofFloat(promptWrapper.promptTextView, "alpha", 1f, 0f)
            AnimatorSet().apply {
                interpolator = LinearInterpolator()
                duration = 80
                playTogether(this@maskAnim, promptImageView, promptTextView)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        promptWrapper.hidePrompt()
                        GestureLogger.debug("prompt anim hiden")
                    }
                })
                start()
            }
        }
    }

    /**
     * The Lottie view plays once (repeatCount 0) while the container fades in over 80 ms, and
     * hideBigAnim is scheduled delay milliseconds later, 1666 by default. If the host gives no
     * animation view, nothing is scheduled and bigAnimShowing stays true until hideBigAnim is
     * called directly.
     */
    fun showBigAnim(animData: AnimationData, finish: (() -> Unit)?, delay: Long = 1666) {
        GestureLogger.debug("show big anim")
        val view = bigAnimListener?.animationView
        // Refreshed on every call, so hideBigAnim fades the view from the most recent show.
        bigAnimRef = view?.let { WeakReference(it) }
        val currentView = bigViewRef?.get()
        bigAnimShowing = true
        currentView?.visibility = View.VISIBLE
        currentView?.apply {
            ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 80
                start()
            }
        }
        view?.setAnimation(animData.jsonFile)
        view?.setImageAssetsFolder(animData.imagePath)
        view?.repeatCount = 0
        view?.visibility = View.VISIBLE
        view?.alpha = 1f
        view?.playAnimation()
        SoundEffectPlayer.getInstance().playSound(animData.soundResId)
        // Hide the big animation again once the delay has passed
        view?.postDelayed({
            hideBigAnim(finish)
        }, delay)
    }

    /**
     * Fades the animation view and, if it is still alive, the container together over 120 ms. At
     * the end both are set to GONE, the flag is cleared, finish runs, and then the host is
     * released. If the animation view is already gone, nothing runs and finish is not called.
     */
    fun hideBigAnim(finish: (() -> Unit)?) {
        GestureLogger.debug("start hide big anim")
        val animView = bigAnimRef?.get()
        if (animView != null) {
            val currentView = bigViewRef?.get()
            val animTranslator = ObjectAnimator.ofFloat(animView, "alpha", 1f, 0f)
            var viewTranslator: ObjectAnimator? = null
            if (currentView != null) {
                viewTranslator = ObjectAnimator.ofFloat(currentView, "alpha", 1f, 0f)
            }
            val animSet = AnimatorSet()
            if (viewTranslator == null) {
                animSet.playTogether(animTranslator)
            } else {
                animSet.playTogether(animTranslator, viewTranslator)
            }
            animSet.apply {
                interpolator = LinearInterpolator()
                duration = 120
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        // Read again through the weak references, since the views may be collected
                        // during the fade.
                        val current = bigAnimRef?.get()
                        val viewCurrent = bigViewRef?.get()
                        current?.visibility = View.GONE
                        viewCurrent?.visibility = View.GONE
                        bigAnimShowing = false
                        finish?.invoke()
                        bigAnimListener?.release()
                        GestureLogger.debug("big anim hidden")
                    }
                })
                start()
            }
            // Kept as the last started fade-out set.
            bigAnimSet = animSet
        }
    }

    /**
     * Sets the busy flag shared by collapse and expand directly, whatever state they left it in.
     */
    fun resetStudentViewState(value: Boolean) {
        animating = value
    }

    /**
     * Returns false without doing anything while another resize runs. Otherwise it records the
     * current sizes and then, over 300 ms, fades the panel out, shrinks it to the control view's
     * size, turns the arrow from 0 to -180 degrees and blends its tint. For example, a 600 px wide
     * panel and an 80 px control pass 340 px at half progress before the curve is applied.
     */
    fun collapseStudentView(container: View, studentView: View, ctrlView: View, ctrlArrow: ImageView, finish: (() -> Unit)?): Boolean {
        if (animating) return false
        animating = true

        val alphaAnim = ObjectAnimator.ofFloat(studentView, "alpha", 1f, 0f)
        val widthAnim: ObjectAnimator
        val heightAnim: ObjectAnimator

        // Measured sizes must be read before the animators are built, because they become the
        // start values here and the end values of expandStudentView.
        studentWidth = studentView.width
        studentHeight = studentView.height
        ctrlWidth = ctrlView.width
        ctrlHeight = ctrlView.height

        // Width and height are animated through the wrapper, which writes layoutParams, because
        // View has no width or height setters an animator could call.
        widthAnim = ObjectAnimator.ofInt(AnimWrapper(studentView), "width", studentWidth, ctrlWidth)
        heightAnim = ObjectAnimator.ofInt(AnimWrapper(studentView), "height", studentHeight, ctrlHeight)

        val arrowAnim = ObjectAnimator.ofFloat(ctrlArrow, "rotation", 0f, -180f)
        // ArgbEvaluator blends the two packed colours channel by channel, and each frame is passed
        // to the ImageView colour filter setter; halfway, a channel going from 0x00 to 0xFF is
        // near 0x7F.
        val colorAnim = ObjectAnimator.ofObject(ctrlArrow, "colorFilter", ArgbEvaluator(),
                container.resources.getColor(R.color.gesture_student_ctrl_arrow_expand),
                container.resources.getColor(R.color.gesture_student_ctrl_arrow_fold))

        val ctrlAnimSet = AnimatorSet()
        ctrlAnimSet.playTogether(alphaAnim, widthAnim, heightAnim, arrowAnim, colorAnim)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ctrlAnimSet.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
        ctrlAnimSet.duration = 300
        ctrlAnimSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Hidden only at the end, so the shrink and fade stay visible throughout.
                studentView.visibility = View.GONE
                finish?.invoke()

                animating = false
            }
        })
        ctrlAnimSet.start()
        return true
    }

    /**
     * Puts the panel and arrow straight into the expanded state with no animation and does not
     * touch the busy flag. The restored sizes are the ones captured by the last collapse.
     */
    fun resetStudentView(container: View, studentView: View, ctrlArrow: ImageView) {
        studentView.visibility = View.VISIBLE
        studentView.alpha = 1f

        studentView.layoutParams.width = studentWidth
        studentView.layoutParams.height = studentHeight

        ctrlArrow.rotation = 0f
        // The colour is set as the arrow's fill tint, giving the same end state as a
        // finished expand.
        ctrlArrow.setColorFilter(container.resources.getColor(R.color.gesture_student_ctrl_arrow_expand), PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Mirrors collapseStudentView, growing from the recorded control size back to the recorded
     * panel size. Called before any collapse, both sizes are 0.
     */
    fun expandStudentView(container: View, studentView: View, ctrlView: View, ctrlArrow: ImageView, finish: (() -> Unit)?): Boolean {
        if (animating) return false
        animating = true
        val alphaAnim = ObjectAnimator.ofFloat(studentView, "alpha", 0f, 1f)
        val widthAnim = ObjectAnimator.ofInt(AnimWrapper(studentView), "width", ctrlWidth, studentWidth)
        val heightAnim = ObjectAnimator.ofInt(AnimWrapper(studentView), "height", ctrlHeight, studentHeight)

        val arrowAnim = ObjectAnimator.ofFloat(ctrlArrow, "rotation", -180f, 0f)
        val colorAnim = ObjectAnimator.ofObject(ctrlArrow, "colorFilter", ArgbEvaluator(),
                container.resources?.getColor(R.color.gesture_student_ctrl_arrow_fold),
                container.resources?.getColor(R.color.gesture_student_ctrl_arrow_expand))

        // Made visible before starting so the fade-in and growth can be seen from the first frame.
        studentView.visibility = View.VISIBLE
        val ctrlAnimSet = AnimatorSet()
        ctrlAnimSet.playTogether(alphaAnim, widthAnim, heightAnim, arrowAnim, colorAnim)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ctrlAnimSet.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
        ctrlAnimSet.duration = 300
        ctrlAnimSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                finish?.invoke()
                animating = false
            }
        })
        ctrlAnimSet.start()
        return true
    }

    // Exposes the layout width/height of a view as "width"/"height" properties for ObjectAnimator
    class AnimWrapper(val view: View) {
        fun getWidth(): Int {
            return view.layoutParams.width
        }

        fun setWidth(width: Int) {
            view.layoutParams.width = width
            view.requestLayout()
        }

        fun getHeight(): Int {
            return view.layoutParams.height
        }

        fun setHeight(height: Int) {
            view.layoutParams.height = height
            view.requestLayout()
        }
    }
}
