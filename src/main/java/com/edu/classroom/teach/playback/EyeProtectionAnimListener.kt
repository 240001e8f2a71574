/*
 * Drives the visibility of the eyeProtectionAnim Lottie view from an Animator's lifecycle. The
 * view becomes VISIBLE when the animation starts and INVISIBLE when it ends. rootView is searched
 * again on each callback rather than cached. Each callback first asks PatchProxy, with its own
 * number and parameter types, whether to route the call through accessDispatch.
 */
package com.edu.classroom.teach.playback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EyeProtectionAnimListener(
    private val rootView: View
) : AnimatorListenerAdapter() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationStart(animation: Animator?) {
    if (PatchProxy.isSupport(
            arrayOf(animation),
            this,
            changeQuickRedirect,
            false,
            17461,
            arrayOf(Animator::class.java),
            Void.TYPE
        )
    ) {
        PatchProxy.accessDispatch(
            arrayOf(animation),
            this,
            changeQuickRedirect,
            false,
            17461,
            arrayOf(Animator::class.java),
            Void.TYPE
        )
    } else {
        // findViewById yields null when rootView has no eyeProtectionAnim child, and setting
        // visibility on that null then throws.
        rootView.findViewById<LottieAnimationView>(R.id.eyeProtectionAnim).visibility = View.VISIBLE
    }
	}

    override fun onAnimationEnd(animation: Animator?, isReverse: Boolean) {
// The boolean argument is passed to the patch proxy boxed as a Byte
if (PatchProxy.isSupport(
            arrayOf<Any?>(animation, if (isReverse) 1.toByte() else 0.toByte()),
            this,
            changeQuickRedirect,
            false,
            17462,
            arrayOf(Animator::class.java, Boolean::class.java),
            Void.TYPE
        )
    ) {
        PatchProxy.accessDispatch(
            arrayOf<Any?>(animation, if (isReverse) 1.toByte() else 0.toByte()),
            this,
            changeQuickRedirect,
            false,
            17462,
            arrayOf(Animator::class.java, Boolean::class.java),
            Void.TYPE
        )
    } else {
        // INVISIBLE keeps the view's layout space, so neighbouring views do not move when the
        // animation ends; isReverse does not change the outcome.
        rootView.findViewById<LottieAnimationView>(R.id.eyeProtectionAnim).visibility = View.INVISIBLE
    }
	}

}
