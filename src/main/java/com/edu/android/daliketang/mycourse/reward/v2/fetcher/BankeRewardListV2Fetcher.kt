/*
 * Declares a form-encoded POST to the banke_reward_list endpoint that sends banke_id and delivers
 * the reward list as one RewardListResponse through an RxJava Single.
 */
package com.edu.android.daliketang.mycourse.reward.v2.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardListResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface BankeRewardListV2Fetcher {
    @FormUrlEncoded
    @Retry(2)
    @POST("/ev/mine/v2/banke_reward_list/")
    fun getRewardListV2(@Field("banke_id") bankeId: String): Single<RewardListResponse>
}
