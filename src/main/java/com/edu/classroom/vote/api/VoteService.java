/*
 * Declares two form-encoded POST calls to the vote endpoints, each returning an RxJava Single: one
 * submits the chosen option and whether it was right for a room and vote, the other fetches the
 * user's VoteRecord.
 */
package com.edu.classroom.vote.api;

import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.classroom.base.network.BaseResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;
import com.edu.classroom.vote.api.model.VoteRecord;

import io.reactivex.Single;

public interface VoteService {
    /**
     * Only submission carries a Retry annotation, with one attempt.
     */
    @Retry(1)
    @FormUrlEncoded
    @POST("/ev/vote/v1/submit/")
    Single<BaseResponse> submitVote(@Field("room_id") String roomId, @Field("vote_id") String voteId, @Field("select_option") int selectOption, @Field("is_right") boolean isRight, @ExtraInfo Object extraInfo);

    /**
     * Takes no ExtraInfo argument, sending just the room and vote ids.
     */
    @FormUrlEncoded
    @POST("/ev/vote/v1/user_record/")
    Single<VoteRecord> getVoteRecord(@Field("room_id") String roomId, @Field("vote_id") String voteId);
}
