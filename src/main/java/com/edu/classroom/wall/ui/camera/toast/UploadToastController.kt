/*
 * Overlays an upload status view on the dialog's decor view, fades it in at an anchor point, and
 * later fades it out in a success or failure state. show() adds the view once and posts a
 * positioning step. hide(), dismiss() and hideImmediately() act only after that step has run.
 * Before then they set dismissPending, which makes the posted step skip the fade-in. animateOut
 * clears attached before fading, and the end callback removes the view and resets the flags.
 */
package com.edu.classroom.wall.ui.camera.toast

import android.app.Dialog
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.edu.classroom.base.ui.utils.animatorGroup

class UploadToastController(dialog: Dialog) {

    private val container = dialog.window?.decorView as? ViewGroup
    private val toastView = UploadToastView(dialog.context)

    /**
     * A negative value means unset, and the positioning step replaces it with the container's
     * center on that axis.
     */
    private var anchorX: Float = -1f
    private var anchorY: Float = -1f
    private var showRequested = false
    private var laidOut = false
    private var attached = false
    private var animating = false
    /**
     * Set when a hide call arrives before positioning, so the posted step skips the fade-in;
     * detach clears it.
     */
    private var dismissPending = false

    fun setAnchor(anchorX: Float, anchorY: Float) {
        this.anchorX = anchorX
        this.anchorY = anchorY
    }

    fun show() {
        showRequested = true
        attachAndShow()
    }

    fun hide() {
        if (!laidOut) {
            dismissPending = true
            return
        }
        if (attached) {
            toastView.showSuccess()
            animateOut(delayMs = 0)
        }
    }

    fun dismiss() {
        if (!laidOut) {
            dismissPending = true
            return
        }
        if (attached) {
            toastView.showFail()
            scheduleHide()
        }
    }

    fun hideImmediately() {
        if (!laidOut) {
            dismissPending = true
            return
        }
        if (attached) {
            animateOut(delayMs = 0)
        }
    }

    private fun attachAndShow() {
        // Repeated show() calls therefore add the view only once.
        if (attached) return
        attached = true

        val parent = container ?: return
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        parent.addView(toastView, lp)

        toastView.alpha = 0f
        // Position the toast once the container has been laid out and its size is known.
        parent.postDelayed({
            laidOut = true
            val w = parent.width
            val h = parent.height
            if (anchorX < 0f) anchorX = w / 2f
            if (anchorY < 0f) anchorY = h / 2f
            // Centers the toast on the anchor. For example, a 1080-pixel-wide container with no
            // anchor gives anchorX 540, and a 200-pixel-wide toast then gets translationX 440.
            toastView.translationX = anchorX - toastView.width / 2
            toastView.translationY = anchorY - toastView.height / 2

            if (dismissPending) {
                return@postDelayed
            }
            if (showRequested) {
                animateIn()
            }
        }, 1)
    }

    private fun animateIn() {
        toastView.showUpload()
        animatorGroup {
            interpolator = DecelerateInterpolator(1.5f)
            duration = 1000
            onStart = {
                toastView.alpha = 0f
            }
            addAnimator {
                targets = listOf(toastView)
                animateAlpha(0f, 1f)
            }
        }.start()
        animating = true
    }

    private fun scheduleHide() {
        animateOut(delayMs = 1000)
    }

    private fun animateOut(delayMs: Int) {
        // Cleared before fading so the end callback can tell whether show() set it again in the
        // meantime.
        attached = false
        animating = false
        animatorGroup {
            interpolator = DecelerateInterpolator()
            duration = 300
            addFloatAnimator(delayMs.toLong())
            addAnimator {
                targets = listOf(toastView)
                animateAlpha(1f, 0f)
            }
            onEnd = {
                if (!attached) {
                    detach()
                }
            }
        }.start()
    }

    private fun detach() {
        toastView.reset()
        container?.removeView(toastView)
        // Resetting these flags makes the next show() wait for a fresh positioning step.
        laidOut = false
        dismissPending = false
    }
}
