// Stand-in for the Jedi library's subscription helper (com.bytedance.jedi.arch.internal), written from its callers:
// subscribes a state stream on the config's scheduler; with an owner, values reach the subscriber until the owner is
// destroyed (or always when forced), and the subscription ends when the owner is destroyed.
package com.bytedance.jedi.arch.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.BaseJediViewModelSelectSubscribe2
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

internal val defaultScheduler: Scheduler? = null

internal fun <T> subscribeWithConfig(
    upstream: Observable<T>,
    owner: LifecycleOwner?,
    force: Boolean,
    scheduler: Scheduler?,
    subscriber: (T) -> Unit
): Disposable {
    val source = if (scheduler != null) upstream.subscribeOn(scheduler) else upstream
    val disposable = source
        .filter { force || owner == null || owner.lifecycle.currentState != Lifecycle.State.DESTROYED }
        .subscribe { subscriber(it) }
    owner?.lifecycle?.addObserver(BaseJediViewModelSelectSubscribe2(disposable))
    return disposable
}
