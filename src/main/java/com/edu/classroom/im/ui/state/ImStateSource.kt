/*
 * Exposes read-only flag state and a check that all requested bits are set.
 */
package com.edu.classroom.im.ui.state

import androidx.lifecycle.LiveData

interface ImStateSource : StateResettable {
    val stateFlag: LiveData<Int>

    companion object FlagOps {
        fun hasFlags(current: Int, request: Int): Boolean = (current and request) == request
    }
}
