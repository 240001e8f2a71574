/*
 * Declares the vote endpoints as POST calls that send and receive the vote message types. Each
 * call returns an RxJava Single that emits one response or an error. The classroom network
 * executor builds the implementation, and the repository subscribes to these calls on its own
 * threads.
 */
package com.edu.classroom.vote.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.vote.GetUserFullVoteRecordRequest
import edu.drariza.vote.GetUserFullVoteRecordResponse
import edu.drariza.vote.GetUserVoteRecordRequest
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteRequest
import edu.drariza.vote.SubmitVoteResponse
import io.reactivex.Single

interface VoteApi {
    @Retry(1)
    @POST("/classroom/tools/vote/v1/user_vote_record")
    fun getVoteRecord(@Body request: GetUserVoteRecordRequest): Single<GetUserVoteRecordResponse>

    @Retry(1)
    @POST("/classroom/tools/vote/v1/user_full_vote_record")
    fun getFullVoteRecord(@Body request: GetUserFullVoteRecordRequest): Single<GetUserFullVoteRecordResponse>

    /**
     * Submitting is annotated with a retry count of 3, against 1 on the two record reads.
     */
    @Retry(3)
    @POST("/classroom/tools/vote/v1/submit_vote")
    fun submitVote(@Body request: SubmitVoteRequest): Single<SubmitVoteResponse>

    companion object {
        /**
         * The vote panel's form-encoded service (submit and the student's record), from the classroom's network.
         */
        @JvmStatic
        fun getInstance(): VoteService = ClassroomConfig2.get().networkExecutor.create(VoteService::class.java)
    }
}
