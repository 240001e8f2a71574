/*
 * Declares the coin record list GET call; limit, offset and coin_type are sent as query parameters
 * and the reply is parsed into MyGoldDetailResponse.
 */
package com.edu.android.daliketang.mine.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.mine.repository.model.MyGoldDetailResponse

import io.reactivex.Single

interface MyGoldDetailFetcher {
    @GET("/ev/me/v1/coin_record_list/")
    fun getGoldDetailAsync(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("coin_type") type: Int
    ): Single<MyGoldDetailResponse>
}
