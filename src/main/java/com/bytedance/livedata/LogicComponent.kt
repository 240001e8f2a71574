/*
 * Gives each logic unit its own LifecycleRegistry, which it exposes as its Lifecycle and advances
 * only through the dispatch methods, one event per call. A container such as AlsLogicContainer
 * calls these in lifecycle order. A subclass that overrides a dispatch method must call super for
 * the state to change.
 */
package com.bytedance.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class LogicComponent<T : LogicScope> : LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    abstract val scope: T

    final override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }


    open fun dispatchCreate(){
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    open fun dispatchStart(){
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    open fun dispatchResume(){
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    open fun dispatchPause(){
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    open fun dispatchStop(){
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    open fun dispatchDestroy(){
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
