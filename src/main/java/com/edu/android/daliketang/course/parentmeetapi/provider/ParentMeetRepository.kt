/*
 * Exposes the parent-meeting HTTP calls to callers as RxJava Single results through one shared
 * repository. The service is looked up from ApiServiceHolder on the first request and then reused
 * for every later call. Each fetch method forwards its argument unchanged to the matching
 * ParentMeetService method and returns that Single as is.
 */
package com.edu.android.daliketang.course.parentmeetapi.provider

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityPriceRequest
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityPriceResponse
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityRequest
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1BankeFilter
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1BankeFilterRequest
import com.edu.android.daliketang.course.parentmeetapi.bean.MineV1ActivityResponse
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomDataCountRequest
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomDataCountResponse
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomSaleDataResponse

import io.reactivex.Single

class ParentMeetRepository {

    /**
     * A default lazy is synchronized, so concurrent first calls resolve the service once;
     * ApiServiceHolder is not touched until some request needs it.
     */
    private val serviceLazy = lazy {
        ApiServiceHolder.getInstance().getService(ParentMeetService::class.java)
    }

    fun fetchBankeFilter(
            payload: FeedV1BankeFilterRequest
    ): Single<FeedV1BankeFilter> = getService().getFeedBankeFilter(payload)

    /**
     * The request may be null; it is handed to the service call unchanged.
     */
    fun fetchFeedActivity(
            request: FeedV1ActivityRequest?
    ): Single<MineV1ActivityResponse> = getService().getFeedActivity(request)

    fun fetchRoomSaleData(roomId: String): Single<RoomSaleDataResponse> =
            getService().getRoomSaleData(roomId)

    fun pushRoomDataCount2(request: RoomDataCountRequest): Single<RoomDataCountResponse> =
            getService().pushRoomDataCount(request)

    fun fetchSelectBankePrice(request: FeedV1ActivityPriceRequest): Single<FeedV1ActivityPriceResponse> =
            getService().getSelectBankePrice(request)

    private fun getService(): ParentMeetService = serviceLazy.value

    companion object {

        /**
         * The SYNCHRONIZED mode builds one shared instance even under concurrent first access. The
         * constructor is still public, so code that builds its own repository gets its own lazily
         * resolved service.
         */
        val instance: ParentMeetRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ParentMeetRepository()
        }
    }

}
