/*
 * Lifecycle observer that disposes its Disposable when the observed lifecycle reaches ON_DESTROY,
 * so the subscription ends with its owner.
 */
package com.bytedance.jedi.arch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable

internal class BaseJediViewModelSelectSubscribe2(private val disposable: Disposable) :
    LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Skips disposing when the subscription was already disposed elsewhere.
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
