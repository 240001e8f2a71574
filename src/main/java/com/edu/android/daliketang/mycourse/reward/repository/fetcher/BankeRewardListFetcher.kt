/*
 * Declares the form-encoded POST that returns the reward list for one banke, sending only banke_id
 * and carrying the same @Retry(2) mark.
 */
package com.edu.android.daliketang.mycourse.reward.repository.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardListResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface BankeRewardListFetcher {
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/mine/v1/banke_reward_list/")
    fun getRewardList(@Field("banke_id") bankeId: String): Single<BankeRewardListResponse>
}
