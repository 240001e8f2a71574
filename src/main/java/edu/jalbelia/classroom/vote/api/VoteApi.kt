/*
 * Declares the vote service's HTTP endpoints for a Retrofit-style client. Each endpoint is a POST
 * that sends its request object as the body and returns the reply as a single-value RxJava Single.
 * Two calls read a user's vote record, one full and one not, and the third submits a vote. The
 * submit call carries @Retry(3), while both reads carry @Retry(1).
 */
package edu.jalbelia.classroom.vote.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST

import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.vote.GetUserFullVoteRecordRequest
import edu.drariza.vote.GetUserFullVoteRecordResponse
import edu.drariza.vote.GetUserVoteRecordRequest
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteRequest
import edu.drariza.vote.SubmitVoteResponse

import io.reactivex.Single

interface VoteApi {


    ///查看投票详情
    @Retry(1)
    @POST("/classroom/tools/vote/v1/user_full_vote_record")
    fun getFullVoteRecord(@Body request: GetUserFullVoteRecordRequest): Single<GetUserFullVoteRecordResponse>

    @Retry(1)
    @POST("/classroom/tools/vote/v1/user_vote_record")
    fun getVoteRecord(@Body request: GetUserVoteRecordRequest): Single<GetUserVoteRecordResponse>

    ///提交投票
    @Retry(3)
    @POST("/classroom/tools/vote/v1/submit_vote")
    fun submitVote(@Body request: SubmitVoteRequest): Single<SubmitVoteResponse>
}
