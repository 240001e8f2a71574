/*
 * Declares the coin-count GET call; the type argument is sent as the coin_type query parameter and
 * parsed into CoinCount.
 */
package com.edu.android.daliketang.mine.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.mine.repository.model.CoinCount

import io.reactivex.Single

interface MyCoinCountFetcher {
    @GET("/ev/me/v1/coin_cnt/")
    fun getMyCoinCountAsync(@Query("coin_type") type: Int): Single<CoinCount>
}
