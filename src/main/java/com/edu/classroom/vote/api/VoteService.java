package com.edu.classroom.vote.api;

import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.classroom.base.network.ApiResponse;
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry;
import com.edu.classroom.vote.api.model.VoteRecord;

import io.reactivex.Single;

/**
 * Form-encoded POST calls for sending a vote choice and reading the user's record for one vote in
 * a room.
 */
public interface VoteService {
    /**
     * Only submission carries a Retry annotation, with maxAttempt set to 1.
     */
    @Retry(
            maxAttempt = 1
    )
    @FormUrlEncoded
    @POST(a = "/ev/vote/v1/submit/")
    Single<ApiResponse> submitVote(@Field(a = "room_id") String roomId, @Field(a = "vote_id") String voteId, @Field(a = "select_option") int selectOption, @Field(a = "is_right") boolean isRight, @ExtraInfo Object extraInfo);

    @FormUrlEncoded
    @POST(a = "/ev/vote/v1/user_record/")
    Single<VoteRecord> getVoteRecord(@Field(a = "room_id") String roomId, @Field(a = "vote_id") String voteId);
}
