/*
 * Maps a latest-FSM response to the Fsm it carries, so it can be passed straight to an RxJava map.
 */
package com.edu.classroom.message.repo

import edu.drariza.common.Fsm
import edu.drariza.message.GetLatestFsmResponse
import io.reactivex.functions.Function

internal object FsmMapper: Function<GetLatestFsmResponse, Fsm> {
    override fun apply(t: GetLatestFsmResponse): Fsm {
        return extractFsm(t)
    }

    fun extractFsm(t: GetLatestFsmResponse): Fsm {
        return t.latest_fsm
    }

}
