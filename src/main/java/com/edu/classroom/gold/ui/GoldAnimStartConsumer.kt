/*
 * Starts the gold level animation when handed a Disposable and reports the finish through a
 * CompletableSubject. With withAnim on and position 0, it runs a 550 ms scale animation whose
 * update and lifecycle listeners receive this object so they can reach the fragment and the
 * subject. In every other case the subject completes at once.
 */
package com.edu.classroom.gold.ui

import android.animation.ValueAnimator
import android.os.Build
import android.view.animation.PathInterpolator
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.CompletableSubject

class GoldAnimStartConsumer<T>(
    val fragment: GoldAnimFragment,
    private val withAnim: Boolean,
    private val position: Int,
    val subject: CompletableSubject
) : Consumer<Any> {
    companion object {

        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    }
    override fun accept(action: Any) {
        // The received value must be a Disposable, and anything else throws ClassCastException.
        startAnimation(action as Disposable)
    }
    fun startAnimation(disposable: Disposable) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(disposable),
                this,
                changeQuickRedirect,
                false,
                14301,
                arrayOf<Class<*>>(Disposable::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(disposable),
                this,
                changeQuickRedirect,
                false,
                14301,
                arrayOf<Class<*>>(Disposable::class.java),
                Void.TYPE
            )
            return
        }
        // For example, withAnim true with position 2 skips the animation and completes the subject
        // immediately.
        if (withAnim && position == 0) {
            // Scale goes from 0 to 1.5, back to 0.96, then settles at 1, an overshoot-and-settle
            // pop.
            val valueAnimator = ValueAnimator.ofFloat(0f, 1.5f, 0.96f, 1f)
            // PathInterpolator needs API 21, so older devices keep the animator's default
            // interpolator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                valueAnimator.interpolator = PathInterpolator(0.445f, 0.05f, 0.55f, 0.95f)
            }
            valueAnimator.addUpdateListener(GoldAnimValueUpdateListener(valueAnimator, this))
            valueAnimator.addListener(GoldAnimAnimatorListener(this))
            valueAnimator.duration = 550L
            valueAnimator.start()
        } else {
            subject.onComplete()
        }
    }
}
