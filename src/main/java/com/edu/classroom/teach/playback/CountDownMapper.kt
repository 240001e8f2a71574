/*
 * Turns a number of seconds into a stream that ticks once a second on the Android main thread, for
 * use as the flatMapObservable step in GameLaunchCallback's countdown chain. The callback given to
 * the constructor is only handed on to GameCountdownFunction, which maps each tick together with a
 * counter shared across ticks.
 */
package com.edu.classroom.teach.playback

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class CountDownMapper internal constructor(internal val callback: GameLaunchCallback) : Function<Int, Observable<Int>> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun apply(o: Int): Observable<Int> {
        return countDown(o)
    }

    fun countDown(integer: Int): Observable<Int> {
        if (PatchProxy.isSupport(arrayOf<Any?>(integer), this, changeQuickRedirect, false, 17426, arrayOf<Class<*>>(Int::class.javaObjectType), Observable::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(integer), this, changeQuickRedirect, false, 17426, arrayOf<Class<*>>(Int::class.javaObjectType), Observable::class.java) as Observable<Int>
        }
        // The IntRef is a mutable box that outlives each single tick, seeded with the start value,
        // so an input of 30 starts it at 30.
        val remainder = Ref.IntRef().apply { element = integer }
        // interval waits one full second before its first tick, so nothing is emitted at the
        // moment of subscription.
        return Observable.interval(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .map(GameCountdownFunction(this, remainder, integer))
    }
}
