/*
 * A closed set of close states, each with a fixed code from 0 to 5; only Close carries a reason
 * and info.
 */
package com.edu.classroom.room.module

sealed class CloseStatus(val code: Int) {

    object Normal : CloseStatus(0)

    object ForceClose : CloseStatus(1)

    object Fallback : CloseStatus(2)

    object KickOut : CloseStatus(3)

    object Illegal : CloseStatus(4)

    data class Close(
            val reason: CloseType,
            val info: CloseInfo?
    ) : CloseStatus(5)
}
