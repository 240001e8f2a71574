/*
 * Declares a form-encoded POST to /passport/open/auth/ that sends the client key, scope, source
 * and skip-confirm flag, and emits one parsed AuthCodeResponse through an RxJava Single.
 */
package com.edu.android.daliketang.course.provider.apiservice

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.course.provider.entity.AuthCodeResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface UGApiService {
    /**
     * Retry(2) is read by the network layer's RxJava2 retry adapter.
     */
    @Retry(2)
    @POST("/passport/open/auth/")
    @FormUrlEncoded
    fun getAuthCode(@Field("client_key") clientKey :String,
                    @Field("scope") scope: String,
                    @Field("source") source: String,
                    @Field("skip_confirm") skipConfirm: Boolean) : Single<AuthCodeResponse>

}
