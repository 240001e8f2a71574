/*
 * Declares a form-encoded POST to the fetch_banke_reward endpoint. It sends banke_id, reward_type
 * and target_count as form fields and delivers the result as one RewardFetchResponse through an
 * RxJava Single.
 */
package com.edu.android.daliketang.mycourse.reward.v2.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardFetchResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface BankeRewardFetchV2Fetcher {
    @FormUrlEncoded
    @Retry(2)
    @POST("/ev/mine/v2/fetch_banke_reward/")
    fun fetchRewardV2(
        @Field("banke_id") bankeId: String,
        @Field("reward_type") rewardType: Int,
        @Field("target_count") targetCount: Int
    ): Single<RewardFetchResponse>
}
