/*
 * Drives a voice-input (ASR) panel by turning start, stop, fail and finish calls into events for a
 * four-state machine. Each public method sends one event, the machine picks the next state, and
 * the onTransition handler maps the resulting side effect onto GroupToolListener callbacks. The
 * machine's current state is the only state shared across calls, so the same call can trigger
 * different callbacks depending on what came before.
 */
package com.edu.classroom.im.ui.group.viewmodel

import com.edu.classroom.base.ui.utils.StateMachine
import com.edu.classroom.base.ui.utils.StateMachine.Transition
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GroupASRStateMachine(private val view: GroupToolListener) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The machine starts in Idle, and every state answers Start by going to Idle with StartAsr, so
     * start() always calls onStartInput no matter the prior state.
     */
    private val stateMachine =
        StateMachine.create<State2, Event, SideEffect> {
            initialState(State2.Idle)

            state<State2.Idle> {
                on<Event.Start> {
                    transition(State2.Idle, SideEffect.StartAsr)
                }
                on<Event.Stop> {
                    transition(State2.Listening, SideEffect.Complete)
                }
            }
            state<State2.Listening> {
                on<Event.Start> {
                    transition(State2.Idle, SideEffect.StartAsr)
                }
                on<Event.Fail> {
                    transition(State2.Waiting, SideEffect.OnFailed(it.reason))
                }
                on<Event.Finish> {
                    transition(State2.Ended, SideEffect.Reset)
                }
            }
            state<State2.Waiting> {
                on<Event.Start> {
                    transition(State2.Idle, SideEffect.StartAsr)
                }
                on<Event.Stop> {
                    // Stop from Waiting returns to Listening with Restart, which calls the
                    // listener twice.
                    transition(State2.Listening, SideEffect.Restart)
                }
            }
            state<State2.Ended> {
                on<Event.Start> {
                    transition(State2.Idle, SideEffect.StartAsr)
                }
            }
            onTransition { transition: Transition<State2, Event, SideEffect> ->
                val validTransition = transition as? Transition.Effective<State2, Event, SideEffect>
                validTransition?.sideEffect?.also {
                    when (it) {
                        SideEffect.StartAsr -> {
                            view.onStartInput()
                        }
                        SideEffect.Complete -> {
                            view.onStopInput()
                        }
                        SideEffect.Restart -> {
                            // Restart calls onStartInput before onStopInput, in this order.
                            view.onStartInput()
                            view.onStopInput()
                        }
                        is SideEffect.OnFailed -> {
                            view.onPanelChanged(it.reason)
                        }
                        SideEffect.Reset -> {
                            view.onReset()
                        }
                    }
                }
            }

        }

    /**
     * In each public method, if the patch proxy reports isSupported, the method returns without
     * sending its event, so the state does not change.
     */
    fun stop() {
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 32840
            ).isSupported
        ) return
        stateMachine.send(Event.Stop)
    }

    fun finish() {
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 32841
            ).isSupported
        ) return
        stateMachine.send(Event.Finish)
    }

    fun fail(reason: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(reason), this, changeQuickRedirect, false, 32842
            ).isSupported
        ) return
        stateMachine.send(Event.Fail(reason))
    }

    fun start() {
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 32843
            ).isSupported
        ) return
        stateMachine.send(Event.Start)
    }

    sealed class State2 {
        object Idle : State2()
        object Listening : State2()
        object Waiting : State2()
        object Ended : State2()
    }

    sealed class Event {
        object Start : Event()
        object Stop : Event()
        object Finish : Event()
        /**
         * Fail is a class rather than an object because each failure carries its own reason code.
         */
        class Fail(val reason: Int) : Event()
    }

    sealed class SideEffect {
        object StartAsr : SideEffect()
        object Complete : SideEffect()
        class OnFailed(val reason: Int) : SideEffect()
        object Restart : SideEffect()
        object Reset : SideEffect()
    }
}
