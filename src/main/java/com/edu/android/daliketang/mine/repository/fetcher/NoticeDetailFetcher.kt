/*
 * Declares a single POST call whose two form fields select the letter list returned as
 * NoticeDataList.
 */
package com.edu.android.daliketang.mine.repository.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mine.bean.NoticeDataList
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

//获取系统通知的接口
interface NoticeDetailFetcher {
    @Retry(2)
    @POST("/ev/me/v1/site_letters/")
    @FormUrlEncoded
    fun getNoticeDetailList(@Field(
        "referer_type") refererType: Int, @Field("start_score") startScore : Long): Single<NoticeDataList>
}
