/*
 * Tracks a group's join status with a state machine and publishes only its side effects through
 * LiveData. Callers use reset, start, toggle and reportError, each sending one action, and the
 * current state decides whether a transition happens. Each effective transition writes its effect
 * to the shared LiveData. The initial idle state handles only the reset action, so reset must run
 * before start or toggle can cause a transition.
 */
package com.edu.classroom.im.ui.group.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ui.utils.StateMachine

class GroupStateModel {

    /**
     * 分组状态机
     */
    sealed class ViewState {
        object IdleState: ViewState()
        object JoiningState: ViewState()
        class FailedState(private val reason: String): ViewState()  // Error的 reason 属性：禁止加入分组原因
        object JoinedState: ViewState()
    }


    /**
     * 分组事件ACTION
     */
    sealed class GroupAction {
        object JoinAction: GroupAction()
        object ResetAction: GroupAction()
        object LeaveAction: GroupAction()
        class ErrorAction(val reason: String): GroupAction()
    }


    /**
     * 分组事件EFFECT
     */
    sealed class GroupEffect {
        object ClearEffect: GroupEffect()
        object JoinEffect: GroupEffect()
        object LeaveEffect: GroupEffect()
        sealed class ReasonEffect(private val reason: String): GroupEffect() {
            class ErrorEffect(reason: String) : ReasonEffect(reason)
            class WarningEffect(reason: String) : ReasonEffect(reason)
        }
    }


    /**
     * Group 状态的单一数据源
     */
    private val state = MutableLiveData<GroupEffect>(GroupEffect.ClearEffect)
    /**
     * Starts as ClearEffect and holds the last emitted effect, not the current ViewState.
     */
    val liveState: LiveData<GroupEffect>
        get() = state


    /**
     * 分组状态机
     */
    private val stateMachine = StateMachine.create<ViewState, GroupAction, GroupEffect> {
        initialState(ViewState.IdleState)
        state<ViewState.IdleState> {
            on<GroupAction.ResetAction> {
                transition(ViewState.JoiningState, GroupEffect.ClearEffect)
            }
        }
        state<ViewState.JoiningState> {
            on<GroupAction.ErrorAction> {
                transition(ViewState.FailedState(it.reason), GroupEffect.ReasonEffect.ErrorEffect(it.reason))
            }
            on<GroupAction.LeaveAction> {
                transition(ViewState.JoinedState, GroupEffect.LeaveEffect)
            }
        }
        state<ViewState.JoinedState> {
            on<GroupAction.ErrorAction> {
                // The same error reported in JoinedState yields a WarningEffect instead of the
                // ErrorEffect emitted from JoiningState.
                transition(ViewState.FailedState(it.reason), GroupEffect.ReasonEffect.WarningEffect(it.reason))
            }
            on<GroupAction.JoinAction> {
                transition(ViewState.JoiningState, GroupEffect.JoinEffect)
            }
        }
        state<ViewState.FailedState> {
            on<GroupAction.ResetAction> {
                transition(ViewState.JoiningState, GroupEffect.ClearEffect)
            }
        }
        onTransition {iTransition ->
            // 只有有效的状态转换才会把其 effect 推送给 LiveData
            if (iTransition is StateMachine.Transition.Effective<ViewState, GroupAction, GroupEffect>) {
                // LiveData.setValue must run on the main thread, so every send in this class must
                // come from it.
                iTransition.sideEffect?.run(state::setValue)
            }
        }
    }


    /**
     * 加入/退出分组
     * @return false：处于失败状态，未执行切换；true：已执行切换
     */
    fun toggle(): Boolean {
        if (stateMachine.state is ViewState.FailedState) return false
        if (stateMachine.state == ViewState.JoinedState) {
            // For example, from JoinedState a toggle goes to JoiningState with JoinEffect, and a
            // second toggle returns to JoinedState with LeaveEffect. IdleState has no handler for
            // LeaveAction.
            stateMachine.send(GroupAction.JoinAction)
        } else{
            stateMachine.send(GroupAction.LeaveAction)
        }
        return true
    }


    /**
     * 首次进入分组（移除才重置状态）
     * @return false：处于失败状态，未执行加入；true：已执行加入
     */
    fun start(): Boolean{
        if (stateMachine.state is ViewState.FailedState) return false
        // JoinAction is handled only in JoinedState, so from JoiningState or IdleState this
        // returns true without a transition.
        stateMachine.send(GroupAction.JoinAction)
        return true
    }


    /**
     * 分组错误（任何情况下的错误/警告）
     * @param reason
     */
    fun reportError(reason: String) {
        // Only JoiningState and JoinedState handle errors. A second error while already failed has
        // no handler and emits nothing.
        stateMachine.send(GroupAction.ErrorAction(reason))
    }


    /**
     * 重置分组状态
     */
    fun reset(){
        // Handled only from IdleState and FailedState, both landing in JoiningState with
        // ClearEffect. The other states declare no handler for it.
        stateMachine.send(GroupAction.ResetAction)
    }
}
