/*
 * Declares the two form-encoded POST calls the vote widget makes, both keyed by room and vote id:
 * one sends the chosen option with a correctness flag, the other fetches the user's existing
 * record. Each returns a Single, so the request runs when subscribed.
 */
package com.edu.classroom.courseware.vote.provider.apiservice;

import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.courseware.vote.provider.VoteRecordResponse;

import io.reactivex.Single;

public interface VoteService
{

    /**
     * Only the submit call carries Retry(2); the record query has no such annotation.
     */
    @FormUrlEncoded
    @Retry(2)
    @POST("/ev/vote/v1/submit/")
    Single<BaseResponse> submitVote(@Field("room_id") String roomId,
            @Field("vote_id") String voteId,
            @Field("select_option") int optionId,
            @Field("is_right") boolean isRight);


    @FormUrlEncoded
    @POST("/ev/vote/v1/user_record/")
    Single<VoteRecordResponse> getVoteRecord(@Field("room_id") String roomId,
            @Field("vote_id") String voteId);
}
