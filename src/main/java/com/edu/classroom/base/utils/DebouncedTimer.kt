/*
 * Debounces a callback so that it runs on the main thread only after a fixed number of seconds
 * pass with no newer schedule call. One cold timer Observable is built at construction and
 * subscribed afresh on each schedule. Any earlier pending subscription is disposed first, so only
 * the latest callback fires. cancel drops the pending one.
 */
package com.edu.classroom.base.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class DebouncedTimer private constructor(builder: Builder) {

    /**
     * The delay is read once from the builder, so changing the builder after build has no effect.
     */
    private var delayTime: Long = builder.getDelaySeconds()
    private val timerObservable: Observable<Long>
    private var timerSubscription: Disposable? = null

    init {
        timerObservable = Observable.timer(delayTime, TimeUnit.SECONDS)
    }

    fun schedule(callback: () -> Unit) {
        // Cancel the previous timer if one is active
        timerSubscription?.run {
            if (!isDisposed) {
                dispose()
            }
        }

        // Schedule a new timer
        timerSubscription = timerObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TimerCallback(callback))
    }

    fun cancel() {
        timerSubscription?.run {
            if (!isDisposed) {
                dispose()
            }
        }

        timerSubscription = null
    }

    internal class TimerCallback(private val callback: () -> Unit) : Consumer<Long> {
        override fun accept(t: Long) {
            callback.invoke()
        }
    }

    class Builder {
        /**
         * Defaults to 3 seconds when setDelaySeconds is never called.
         */
        private var delaySeconds: Long = 3
        fun getDelaySeconds(): Long = delaySeconds
        fun setDelaySeconds(delaySeconds: Long): Builder {
            this.delaySeconds = delaySeconds
            return this
        }

        fun build(): DebouncedTimer {
            return DebouncedTimer(this)
        }
    }
}
