/*
 * Shows a short non-cancelable toast-style dialog for a right answer, a wrong answer or low
 * volume, picking its layout from Type. onCreate posts a scale-in animation on the toast view and
 * then arranges how the toast closes. For RIGHT and WRONG, a listener on the Lottie animation in
 * the layout plays a matching sound when the animation starts and dismisses the toast when it ends
 * or is cancelled. VOLUME_LOW dismisses itself after 2.5 seconds. Each dismiss is wrapped in
 * runCatching, so an exception from it is dropped.
 */
package com.edu.android.daliketang.exam.dialog

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.animation.PathInterpolatorCompat
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.exam.interactive.R
import com.edu.android.daliketang.exam.util.SoundPlayer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * @description 常见的toast提示: 正确、错误、声音过小
 * @param type 类型
 */
class InteractiveToast constructor(context: Context, val type: Type) :
    BaseDialog(context, R.style.exam_interactive_toast) {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 7201).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setCancelable(false)
        enableOutsideTouchDismiss(false)

        // 设置布局
        val layoutRes = when (type) {
            Type.RIGHT -> R.layout.exam_toast_result_right
            Type.WRONG -> R.layout.exam_toast_result_wrong
            Type.VOLUME_LOW -> R.layout.exam_toast_volume_low
        }
        setContentView(layoutRes)

        // 执行动画
        val toastView: View = findViewById(R.id.toastView)
        // Posted rather than run inline, so the pivot in ScaleInRunnable is computed from the
        // laid-out size instead of a zero width and height.
        toastView.post(ScaleInRunnable(toastView))

        // 自动消失
        if (type == Type.WRONG || type == Type.RIGHT) {
            val lottie: LottieAnimationView = toastView.findViewById(R.id.toastLottie)
            lottie.addAnimatorListener(ToastAnimatorListener(toastView, this))
        } else {
            toastView.postDelayed(DismissRunnable(toastView, this), 2500L)
        }
    }

    private class ScaleInRunnable(private val view: View) : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7208).isSupported) {
                return
            }
            // The pivot sits at the centre so the view grows from its middle; a 200 x 80 view gets
            // a pivot of (100, 40).
            view.pivotX = view.width / 2f
            view.pivotY = view.height / 2f
            // The curve's second control point has a y value of 1.3, so the scale overshoots past
            // 1 before it settles, all within 300 ms.
            view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(PathInterpolatorCompat.create(0.3f, 1.3f, 0.3f, 1f))
                .setDuration(300)
                .start()
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    private class DismissRunnable(private val view: View, private val toast: InteractiveToast) : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7207).isSupported) {
                return
            }
            // Any exception thrown by dismiss is dropped, so the delayed callback cannot crash
            // when it fires.
            runCatching {
                toast.dismiss()
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    private class ToastAnimatorListener constructor(
        private val view: View,
        private val toast: InteractiveToast
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 7204).isSupported) {
                return
            }
            // Only RIGHT and WRONG toasts receive this listener, so the sound played always
            // matches the toast's type.
            if (toast.type == Type.WRONG) {
                SoundPlayer.playSound(view.context, R.raw.interactive_toast_wrong)
            } else if (toast.type == Type.RIGHT) {
                SoundPlayer.playSound(view.context, R.raw.interactive_toast_right)
            }
        }

        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 7205).isSupported) {
                return
            }
            runCatching {
                toast.dismiss()
            }
        }

        /**
         * A cancelled animation also closes the toast, so it does not stay on screen waiting for
         * an end callback.
         */
        override fun onAnimationCancel(animation: Animator?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 7206).isSupported) {
                return
            }
            runCatching {
                toast.dismiss()
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Selects the layout, the sound and the way the toast closes.
     */
    enum class Type {
        RIGHT, WRONG, VOLUME_LOW;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
