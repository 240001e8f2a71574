/*
 * Keeps a set of LogicComponent objects in step with a host Lifecycle that it observes from
 * construction. Components join through addComponent, either directly or from
 * instantiateComponents, which resolves each class in componentClasses from the container built by
 * containerBuilder. A joining component is first raised to the host's current state. Each later
 * host event goes through dispatchState, which moves every component one event at a time toward
 * the matching state. Scopes are registered with apiCenter when a component joins and unregistered
 * when it is destroyed.
 */
package com.bytedance.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.objectcontainer.e
import com.bytedance.objectcontainer.f

class AlsLogicContainer(
        private val containerLifecycle: Lifecycle,
        private val apiCenter: ApiCenter,
        parentContainer: e?
) : LifecycleObserver {

    /**
     * Insertion-ordered, so components get events in the order they joined; componentSet is this
     * same set, not a copy.
     */
    private val components: MutableSet<LogicComponent<*>> = linkedSetOf()

    val componentSet = components


    val containerBuilder: f

    val componentClasses = mutableListOf<Class<LogicComponent<*>>>()

    init {
        // addObserver replays any events the host has already passed; components is initialized
        // above and is still empty at that point, so those replays reach no component.
        containerLifecycle.addObserver(this)
        // A null parentContainer is replaced by f().a(), so containerBuilder is always built from
        // a non-null parent.
        var parentContainer = parentContainer
        if (parentContainer == null) {
            parentContainer = f().a()
        }
        containerBuilder = f(parentContainer)
    }

    var builtContainer: e? = null
        private set

    fun instantiateComponents() {
        builtContainer = containerBuilder.a()
        // Null results are skipped; a non-null result that is not a LogicComponent throws
        // ClassCastException.
        componentClasses.forEach {
            (builtContainer?.a(it) as LogicComponent<*>?)?.let { component ->
                addComponent(component)
            }
        }
    }

    fun addComponent(logic: LogicComponent<*>) {
        // Components offered after the host is destroyed are dropped without being stored or
        // registered.
        if (containerLifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        if (!components.add(logic)) {
            throw IllegalArgumentException("LogicComponent already exists")
        }

        // marker scopes need no outside api and are not registered
        if (logic.scope as Any != LogicScope::class.java && logic.scope !is ComponentMarker) {
            apiCenter.registerScope(logic.scope)
        }

        // Catches the component up: with the host RESUMED, it receives create, start and resume in
        // that order.
        if (containerLifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            logic.dispatchCreate()
            if (containerLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                logic.dispatchStart()
                if (containerLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    logic.dispatchResume()
                }
            }
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreated() {
        components.forEach { logicComponent ->
            dispatchState(logicComponent, Lifecycle.State.CREATED)
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        components.forEach { logicComponent ->
            dispatchState(logicComponent, Lifecycle.State.STARTED)
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        components.forEach { logicComponent ->
            dispatchState(logicComponent, Lifecycle.State.RESUMED)
        }
    }


    /**
     * Pause and stop map to the state the host reaches after them, STARTED and CREATED, so
     * dispatchState steps components down one event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        components.forEach { logicComponent ->
            dispatchState(logicComponent, Lifecycle.State.STARTED)
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        components.forEach { logicComponent ->
            dispatchState(logicComponent, Lifecycle.State.CREATED)
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        components.forEach { logicComponent ->
            dispatchState(logicComponent, Lifecycle.State.DESTROYED)
        }
    }

    /**
     * Each branch rereads the component's currentState after every dispatch, since the registry
     * updates it at once. For example, a RESUMED component sent to CREATED gets dispatchPause (now
     * STARTED), then dispatchStop (now CREATED).
     */
    private fun dispatchState(logicComponent: LogicComponent<*>, state: Lifecycle.State) {

        when (state) {
            Lifecycle.State.CREATED -> {
                if (logicComponent.lifecycle.currentState < Lifecycle.State.CREATED) {
                    logicComponent.dispatchCreate()
                } else {
                    if (logicComponent.lifecycle.currentState > Lifecycle.State.STARTED) {
                        logicComponent.dispatchPause()
                    }
                    if (logicComponent.lifecycle.currentState > Lifecycle.State.CREATED) {
                        logicComponent.dispatchStop()
                    }
                }
            }
            Lifecycle.State.STARTED -> {
                if (logicComponent.lifecycle.currentState < Lifecycle.State.STARTED) {
                    if (logicComponent.lifecycle.currentState < Lifecycle.State.CREATED) {
                        logicComponent.dispatchCreate()
                    }
                    logicComponent.dispatchStart()
                } else if (logicComponent.lifecycle.currentState > Lifecycle.State.STARTED) {
                    logicComponent.dispatchPause()
                }
            }
            Lifecycle.State.RESUMED -> {
                if (logicComponent.lifecycle.currentState < Lifecycle.State.RESUMED) {
                    if (logicComponent.lifecycle.currentState < Lifecycle.State.CREATED) {
                        logicComponent.dispatchCreate()
                    }
                    if (logicComponent.lifecycle.currentState < Lifecycle.State.STARTED) {
                        logicComponent.dispatchStart()
                    }
                    logicComponent.dispatchResume()
                }
            }
            // Tears down only as far as the component got; a component still INITIALIZED is
            // neither destroyed nor unregistered.
            Lifecycle.State.DESTROYED -> {
                if (logicComponent.lifecycle.currentState >= Lifecycle.State.RESUMED) {
                    logicComponent.dispatchPause()
                }
                if (logicComponent.lifecycle.currentState >= Lifecycle.State.STARTED) {
                    logicComponent.dispatchStop()
                }
                if (logicComponent.lifecycle.currentState >= Lifecycle.State.CREATED) {
                    val scope = logicComponent.scope
                    logicComponent.dispatchDestroy()
                    apiCenter.unregisterScope(scope)
                }
            }
            Lifecycle.State.INITIALIZED -> {
            }
        }
    }
}
