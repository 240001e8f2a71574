// Stand-in for the recorder tools SDK's UI component layer (com.bytedance.ui_component), outside code that can't be
// had: the view model of a UI component. It is a lifecycle owner, so it can observe live data for as long as its
// component lives; the component moves its lifecycle and calls observeVisibility once created, onStart and onStop
// as it starts and stops.
package com.bytedance.ui_component

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bytedance.jedi.arch.JediViewModel

abstract class LifecycleAwareViewModel<S : UiState> : JediViewModel<S>(), LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /** Called once the component is created: the place to observe what shows or hides the component. */
    open fun observeVisibility() {
    }

    open fun onStart() {
    }

    open fun onStop() {
    }

    fun moveTo(event: Lifecycle.Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    override fun onCleared() {
        if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
        super.onCleared()
    }
}
