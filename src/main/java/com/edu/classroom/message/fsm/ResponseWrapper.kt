/*
 * Wraps each group state response in a successful Result; it serves as the map step of group state
 * queries.
 */
package com.edu.classroom.message.fsm

import edu.drariza.common.GetGroupStateResponse
import io.reactivex.functions.Function

object ResponseWrapper : Function<GetGroupStateResponse, Result<GetGroupStateResponse>> {
    override fun apply(t: GetGroupStateResponse): Result<GetGroupStateResponse> {
        return Result.success(t)
    }
}
