/*
 * Declares the form-encoded POST that records a recent click, sending type and instance_id as form
 * fields and returning a BaseResponse as a Single.
 */
package com.edu.android.daliketang.share.service

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single
import com.bytedance.retrofit2.http.FormUrlEncoded

interface WechatPublicService {
    @FormUrlEncoded
    @POST("/ev/mine/v1/recent_click_banke/")
    @Retry(2)
    fun reportBeforeGotoWechatPublic(
        @Field("type") type: Int,
        @Field("instance_id") instance_id: String): Single<BaseResponse>

}
