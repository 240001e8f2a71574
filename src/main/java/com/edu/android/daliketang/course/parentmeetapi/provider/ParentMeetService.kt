/*
 * Declares the POST endpoints for the parent-meeting activity feed, course filter, activity price
 * and room data, each returning a Single. Every method is marked @Retry(2) for the rxjava2 retry
 * adapter. All calls send a request object as the @Body except getRoomSaleData, which is
 * form-encoded and sends only a room_id field. ParentMeetRepository is the only caller shown, and
 * it maps one-to-one onto these methods.
 */
package com.edu.android.daliketang.course.parentmeetapi.provider

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityPriceRequest
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityPriceResponse
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityRequest
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1BankeFilter
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1BankeFilterRequest
import com.edu.android.daliketang.course.parentmeetapi.bean.MineV1ActivityResponse
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomDataCountRequest
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomDataCountResponse
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomSaleDataResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

interface ParentMeetService {

    /**
     * The body parameter is nullable, matching the nullable request accepted by
     * ParentMeetRepository.fetchFeedActivity.
     */
    @Retry(2)
    @POST("/ev/feed/v1/activity/")
    fun getFeedActivity(@Body request: FeedV1ActivityRequest?): Single<MineV1ActivityResponse>

    @Retry(2)
    @POST("/ev/feed/v1/banke_filter/")
    fun getFeedBankeFilter(@Body request: FeedV1BankeFilterRequest): Single<FeedV1BankeFilter>

    /**
     * 获取房间销售数据
     */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/roomdata/v1/sale_data/")
    fun getRoomSaleData(@Field("room_id") roomId: String): Single<RoomSaleDataResponse>

    /**
     * 上报房间数据
     */
    @Retry(2)
    @POST("/ev/roomdata/v1/count/")
    fun pushRoomDataCount(@Body request: RoomDataCountRequest): Single<RoomDataCountResponse>

    /**
     * Called through ParentMeetRepository.fetchSelectBankePrice; the price request object is
     * posted to the activity_price path.
     */
    @Retry(2)
    @POST("/ev/feed/v1/activity_price/")
    fun getSelectBankePrice(@Body request: FeedV1ActivityPriceRequest): Single<FeedV1ActivityPriceResponse>
}
