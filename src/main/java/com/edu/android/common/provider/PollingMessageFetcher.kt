/*
 * Declares a form-encoded POST that sends the notice types as the notice_type_list field, is
 * marked with Retry(2), and returns the PollingMessageResponse as an RxJava Single.
 */
package com.edu.android.common.provider

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface PollingMessageFetcher {
    @POST("/ev/me/v1/polling_notice/")
    @FormUrlEncoded
    @Retry(2)
    fun pollingMessage(@Field("notice_type_list") typeList: Array<Int>): Single<PollingMessageResponse>
}
