/*
 * Declares a form-encoded POST to the get_reward_explain endpoint that sends banke_id and delivers
 * one RewardExplainResponse through an RxJava Single.
 */
package com.edu.android.daliketang.mycourse.reward.v2.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardExplainResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface BankeRewardExplainV2Fetcher {
    @FormUrlEncoded
    @Retry(2)
    @POST("/ev/mine/v2/get_reward_explain/")
    fun getExplains(@Field("banke_id") bankeId: String): Single<RewardExplainResponse>
}
