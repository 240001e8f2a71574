/*
 * Declares the form-encoded POST that claims a reward, sending the banke_id and reward_type fields
 * and marked with @Retry(2) for the rxjava2 adapter.
 */
package com.edu.android.daliketang.mycourse.reward.repository.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardFetchResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface BankeRewardFetchFetcher {
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/mine/v1/fetch_banke_reward/")
    fun fetchReward(@Field("banke_id") bankeId: String, @Field("reward_type") rewardType: Int)
    : Single<BankeRewardFetchResponse>
}
