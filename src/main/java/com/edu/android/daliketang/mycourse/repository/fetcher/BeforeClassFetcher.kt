/*
 * Retrofit service that fetches the before-class detail for one banke through a form-encoded POST
 * and returns an RxJava Single.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mycourse.repository.model.BeforeClassDetailResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

interface BeforeClassFetcher {
    /**
     * Form encoding puts bankeId in the request body as banke_id, not in the query string.
     */
    @FormUrlEncoded
    @POST("/ev/mine/v1/before_class_detail/")
    @Retry(2)
    fun getBeforeClassDetail(@Field("banke_id") bankeId: String): Single<BeforeClassDetailResponse>
}
