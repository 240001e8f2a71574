/*
 * An HTTP service interface that posts a form-encoded array of notice type ids to the polling
 * notice endpoint. The result arrives as an RxJava Single of PollingMessageResponse.
 */
package com.edu.android.common.push

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.common.provider.PollingMessageResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface PollingMessageFetcher {
    @FormUrlEncoded
    @POST("/ev/me/v1/polling_notice/")
    @Retry(2)
    fun pollingMessage(@Field("notice_type_list") types: Array<Int>): Single<PollingMessageResponse>
}
