/*
 * Takes a page size, a page index and a @CoinType value, and returns the detail response as a
 * Single even though the function is suspend.
 */
package com.edu.android.daliketang.mine.repository

import com.edu.android.daliketang.mine.repository.model.MyGoldDetailResponse

import io.reactivex.Single

interface GoldDetailRepository {
    suspend fun fetchGoldDetail(pageSize: Int, pageIndex: Int,
                                @CoinType coinType: Int): Single<MyGoldDetailResponse>
}
