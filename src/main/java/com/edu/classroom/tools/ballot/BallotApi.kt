/*
 * Declares three POST endpoints for the ballot tool, each taking a request message as the body and
 * returning an Rx Single of the matching response. BallotRemoteRepository creates this interface
 * through the network executor and builds every request body before calling it.
 */
package com.edu.classroom.tools.ballot

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.ballot.GetBallotDetailRequest
import edu.drariza.ballot.GetBallotDetailResponse
import edu.drariza.ballot.GetUserBallotDetailRequest
import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.ballot.SubmitBallotRequest
import edu.drariza.ballot.SubmitBallotResponse
import io.reactivex.Single

interface BallotApi {

    @Retry(3)
    @POST("/classroom/tools/ballot/v1/submit_ballot")
    fun submitBallot(@Body body: SubmitBallotRequest): Single<SubmitBallotResponse>

    @Retry(3)
    @POST("/classroom/tools/ballot/v1/user_ballot_detail")
    fun getUserBallotDetail(@Body body: GetUserBallotDetailRequest): Single<GetUserBallotDetailResponse>

    @Retry(3)
    @POST("/classroom/tools/ballot/v1/ballot_detail")
    fun getBallotDetail(@Body body: GetBallotDetailRequest): Single<GetBallotDetailResponse>
}
