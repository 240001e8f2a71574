/*
 * Declares three POST endpoints for classroom ballots: the ballot's details, one user's details
 * for it, and submitting a choice. Each takes its request as the body, returns a Single, and is
 * marked @Retry(3) for the network layer's retry adapter. The interface has no factory method of
 * its own.
 */
package edu.jalbelia.classroom.tools.ballot

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.ballot.GetBallotDetailRequest
import edu.drariza.ballot.GetBallotDetailResponse
import edu.drariza.ballot.GetUserBallotDetailRequest
import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.ballot.SubmitBallotRequest
import edu.drariza.ballot.SubmitBallotResponse
import io.reactivex.Single

interface BallotApi {

    @POST("/classroom/tools/ballot/v1/ballot_detail")
    @Retry(3)
    fun getBallotDetail(
        @Body
        request: GetBallotDetailRequest
    ): Single<GetBallotDetailResponse>

    /**
     * Differs from getBallotDetail in asking for the user-specific view of a ballot, through its
     * own request type.
     */
    @POST("/classroom/tools/ballot/v1/user_ballot_detail")
    @Retry(3)
    fun getUserBallotDetail(
        @Body
        request: GetUserBallotDetailRequest
    ): Single<GetUserBallotDetailResponse>

    @POST("/classroom/tools/ballot/v1/submit_ballot")
    @Retry(3)
    fun submitBallot(
        @Body
        request: SubmitBallotRequest
    ): Single<SubmitBallotResponse>
}
