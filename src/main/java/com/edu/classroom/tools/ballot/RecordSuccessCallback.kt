/*
 * Logs a successful user ballot record request, then forwards the response to the optional
 * callback when one was given.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.ballot.GetUserBallotDetailResponse

internal class RecordSuccessCallback(private val onSuccess: ((GetUserBallotDetailResponse) -> Unit)?) : Function1<GetUserBallotDetailResponse, Unit> {
    override fun invoke(
        it: GetUserBallotDetailResponse
    ) {
        BallotLogger.i("getBallotRecord success")
        onSuccess?.invoke(it)
    }
}
