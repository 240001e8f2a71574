/*
 * Declares the form-encoded POST for a banke's honor ranking. Each parameter becomes the form
 * field named in its Field annotation, and the reply is parsed into BankeHonorRankResponse.
 */
package com.edu.android.daliketang.mycourse.honor.repository.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface BankeHonorRankFetcher {

    @FormUrlEncoded
    @POST("/ev/mine/v1/banke_honor_rank/")
    @Retry(2)
    fun getHonorRank(
        @Field("banke_id") bankeId: String, @Field("honor_type") honorType: Int
    ): Single<BankeHonorRankResponse>
}
