/*
 * Drives a student button through three states (idle, active and disabled with a reason) by
 * sending events to a state machine. Each valid transition yields an effect, which is turned into
 * listener calls. The latest effect is stored and replayed to each newly added listener. Events a
 * state does not handle are ignored and leave the stored effect unchanged.
 */
package com.edu.classroom.im.ui.study.viewmodel

import com.bytedance.common.utility.Logger
import com.edu.classroom.base.ui.utils.StateMachine

class StudyStudentButtonModel {

    /**
     * An effect can produce two callbacks in a row. Message calls onHidden then onError, and
     * Activate calls onShown then onHidden.
     */
    interface Listener {

        fun onShown()

        fun onHidden()

        fun onError(reason: String)

        fun onDeactivated()
    }

    /**
     * Only Reset leaves Disable. A Failure while disabled replaces the reason but stays disabled.
     */
    private sealed class State {
        object Idle : State()
        object Active : State()
        class Disable(val reason: String) : State()
    }

    private sealed class Event {
        object Cancel : Event()

        object Submit : Event()

        object Reset : Event()

        class Failure(val reason: String) : Event()
    }

    private sealed class Effect {
        object Show : Effect()

        object Hide : Effect()

        class Message(val reason: String) : Effect()

        object Activate : Effect()

        object Deactivate : Effect()
    }

    private fun dispatchTo(listener: Listener, effect: Effect) {
        when (effect) {
            is Effect.Hide -> {
                listener.onHidden()
            }
            is Effect.Show -> {
                listener.onShown()
            }
            is Effect.Message -> {
                listener.onHidden()
                listener.onError(effect.reason)
            }
            is Effect.Activate -> {
                listener.onShown()
                listener.onHidden()
            }
            is Effect.Deactivate -> {
                listener.onDeactivated()
            }
        }
    }

    /**
     * An event missing from the current state's table, such as Reset while Idle or Submit while
     * Disable, gives an Invalid transition. No listener is called for it.
     */
    private val machine: StateMachine<State, Event, Effect> =
        StateMachine.create {
            initialState(State.Idle)
            state<State.Idle> {
                on<Event.Failure> {
                    transition(State.Disable(it.reason), Effect.Message(it.reason))
                }
                on<Event.Submit> {
                    // The state stays Idle, but listeners still get the Activate effect, so they
                    // see onShown followed by onHidden.
                    transition(State.Idle, Effect.Activate)
                }
                on<Event.Cancel> {
                    // Cancel is handled only in Idle, where it makes the button Active.
                    transition(State.Active, Effect.Deactivate)
                }
            }
            state<State.Active> {
                on<Event.Failure> {
                    transition(State.Disable(it.reason), Effect.Message(it.reason))
                }
                on<Event.Submit> {
                    transition(State.Idle, Effect.Hide)
                }
            }
            state<State.Disable> {
                on<Event.Failure> {
                    transition(State.Disable(it.reason), Effect.Message(it.reason))
                }
                on<Event.Reset> {
                    transition(State.Idle, Effect.Show)
                }
            }
            onTransition { change ->
                when (change) {
                    is StateMachine.Transition.Effective -> {
                        Logger.i("mwjbupt ontransition $change $listeners")
                        listeners.forEach {
                            // Every declared transition passes an effect, so the non-null
                            // assertion holds for Effective changes.
                            dispatchTo(it, change.sideEffect!!)
                        }
                        // remembered so that listeners added later get the current effect replayed
                        lastEffect = change.sideEffect
                    }
                    is StateMachine.Transition.Invalid -> Unit
                }
            }
        }
    private var lastEffect: Effect? = null

    private val listeners = mutableListOf<Listener>()

    /**
     * If no valid transition has happened yet, nothing is replayed and the listener waits for the
     * next one.
     */
    fun addListener(listener: Listener) {
        Logger.i("mwjbupt registerlistener ${listener}")
        listeners.add(listener)
        lastEffect?.let {
            dispatchTo(listener, it)
        }
    }

    fun reportError(reason: String) {
        machine.send(Event.Failure(reason))
    }

    fun reset() {
        machine.send(Event.Reset)
    }

    // Returns the disable reason (re-sending it) when disabled; otherwise advances the state and returns null.
    fun takeDisableReason(): String? {
        // For example, in Disable("busy") this sends Failure("busy"). The state stays
        // Disable("busy"), listeners get onHidden and onError("busy"), and "busy" is returned.
        return when (machine.state) {
            is State.Active -> {
                machine.send(Event.Submit)
                null
            }
            is State.Idle -> {
                machine.send(Event.Cancel)
                null
            }
            is State.Disable -> {
                // The state is read again and cast, because a property of another object is not
                // smart-cast by the when check.
                val reason = (machine.state as State.Disable).reason
                machine.send(Event.Failure(reason))
                reason
            }
        }
    }

    /**
     * From Idle this emits Activate and stays Idle. From Active it returns to Idle with Hide.
     * While disabled it has no effect.
     */
    fun submit() {
        machine.send(Event.Submit)
    }

    fun isActive(): Boolean {
        return machine.state is State.Active
    }
    /**
     * The methods are empty, so a subclass overrides only the callbacks it needs.
     */
    open class ListenerAdapter: Listener {
        override fun onShown() {
        }

        override fun onHidden() {
        }

        override fun onError(reason: String) {
        }

        override fun onDeactivated() {
        }
    }
}
