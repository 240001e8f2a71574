/*
 * Applies each frame of the gold level scale animation to the fragment's levelAnimLayout, scaling
 * it evenly on both axes.
 */
package com.edu.classroom.gold.ui

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.meituan.robust.PatchProxy

class GoldAnimValueUpdateListener(val valueAnimator: ValueAnimator, private val parent: GoldAnimStartConsumer<*>):ValueAnimator.AnimatorUpdateListener {
    companion object {

        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    }
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14302,
                arrayOf<Class<*>>(ValueAnimator::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(animation),
                this,
                changeQuickRedirect,
                false,
                14302,
                arrayOf<Class<*>>(ValueAnimator::class.java),
                Void.TYPE
            )
            return
        }
        // Reads the constructor's animator, which is the one this listener is registered on, and
        // the Float cast holds because it was built with ofFloat. Safe calls make frames after the
        // fragment's view is gone do nothing. At the 1.5 keyframe the layout draws at 150% size.
        parent.fragment.view?.findViewById<ConstraintLayout>(R.id.levelAnimLayout)?.scaleX =
            valueAnimator.animatedValue as Float
        parent.fragment.view?.findViewById<ConstraintLayout>(R.id.levelAnimLayout)?.scaleY =
            valueAnimator.animatedValue as Float
    }
}
