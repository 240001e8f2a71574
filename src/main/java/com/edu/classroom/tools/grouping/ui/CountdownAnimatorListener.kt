/*
 * Starts a countdown once the watched animation begins: a once-per-second tick on the main thread
 * goes to CountdownTickAction, with the subscription kept in the fragment's disposables.
 */
package com.edu.classroom.tools.grouping.ui

import android.animation.Animator
import com.edu.classroom.base.ApiRxUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

internal class CountdownAnimatorListener(
    val fragment: GroupingFragment
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {

    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationStart(animator: Animator) {
        // Shared with the tick action; from 4, ticks show 3, 2, 1, 0 seconds, then the fifth calls
        // onEnd.
        val count = Ref.IntRef().apply { element = 4 }
        val observable = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
        ApiRxUtils.subscribeBy(observable, fragment.disposables, CountdownTickAction(count, this), ShowSuccessErrorHandler)
    }
}
