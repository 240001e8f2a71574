// Stand-in for the tools SDK's lifecycle-bound view model (com.ss.android.ugc.tools.view.base), outside code that
// can't be had: a presenter that lives as long as its lifecycle owner; when the owner is destroyed it is cleared once
// (onCleared) and says so (isCleared).
package com.ss.android.ugc.tools.view.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

abstract class HumbleViewModel(lifecycleOwner: LifecycleOwner) {
    private var cleared = false

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && !cleared) {
                cleared = true
                onCleared()
            }
        })
    }

    fun isCleared(): Boolean = cleared

    protected open fun onCleared() {}
}
