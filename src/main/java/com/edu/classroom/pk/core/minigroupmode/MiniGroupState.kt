/*
 * Three singleton states for a mini-group, each with a fixed code: NoneState 0, ActiveState 1,
 * EndedState 2.
 */
package com.edu.classroom.pk.core.minigroupmode

sealed class MiniGroupState {
    abstract val code: Int

    object NoneState : MiniGroupState() {
        override val code = 0
    }

    object ActiveState : MiniGroupState() {
        override val code = 1
    }

    object EndedState : MiniGroupState() {
        override val code = 2
    }
}
