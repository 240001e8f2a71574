/*
 * Gives a view press feedback by fading it to half opacity on press() and back to full opacity on
 * release(). Both animator groups are built once, at construction, for the given target. Each
 * group runs a 250 ms alpha animation with ElasticInterpolator(1.34f) and has an onEnd that sets
 * the final alpha directly. press() and release() cancel both groups before starting their own, so
 * only one fade drives the alpha at a time.
 */
package com.edu.classroom.base.ui.widget

import android.view.View
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.animatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ViewAlphaAnimator(target: View) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val pressAnimator = animatorGroup {
        if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 25224).isSupported) {
            return@animatorGroup
        }
        addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 25225).isSupported) {
                return@addAnimator
            }
            targets = listOf(target)
            animateAlpha(1f, 0.5f)
            interpolator = ElasticInterpolator(1.34f)
            duration = 250
        }
        // Setting alpha directly leaves the view at exactly 0.5, whatever value the last animation
        // frame produced.
        onEnd = setOnEnd@{
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25226).isSupported) {
                return@setOnEnd
            }
            target.alpha = 0.5f
        }
    }

    private val releaseAnimator = animatorGroup {
        if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 25227).isSupported) {
            return@animatorGroup
        }
        addAnimator {
            if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 25228).isSupported) {
                return@addAnimator
            }
            targets = listOf(target)
            animateAlpha(0.5f, 1f)
            interpolator = ElasticInterpolator(1.34f)
            duration = 250
        }
        onEnd = setOnEnd@{
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25229).isSupported) {
                return@setOnEnd
            }
            target.alpha = 1f
        }
    }

    fun press() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25222).isSupported) {
            return
        }
        // Cancelling both groups first keeps a release fade still running from a quick earlier tap
        // from competing with this press fade.
        releaseAnimator.cancel()
        pressAnimator.cancel()
        pressAnimator.start()
    }

    fun release() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25223).isSupported) {
            return
        }
        releaseAnimator.cancel()
        pressAnimator.cancel()
        releaseAnimator.start()
    }
}
