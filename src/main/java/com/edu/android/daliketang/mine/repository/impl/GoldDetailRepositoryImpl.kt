/*
 * Supplies paged gold-detail data by passing page, page size and type straight to a
 * MyGoldDetailFetcher obtained lazily from the injected ApiServiceHolder.
 */
package com.edu.android.daliketang.mine.repository.impl

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mine.repository.GoldDetailRepository
import com.edu.android.daliketang.mine.repository.fetcher.MyGoldDetailFetcher
import com.edu.android.daliketang.mine.repository.model.MyGoldDetailResponse
import io.reactivex.Single
import javax.inject.Inject

internal class GoldDetailRepositoryImpl @Inject constructor(
    private val remote: ApiServiceHolder,
) : GoldDetailRepository {

    private val fetcherLazy = lazy {
        remote.getService(MyGoldDetailFetcher::class.java)
    }

    private val fetcher by fetcherLazy

    /**
     * Though declared suspend, this only returns the Single and awaits nothing; no schedulers are
     * applied, so subscribers decide the threading.
     */
    override suspend fun fetchGoldDetail(
        page: Int,
        pageSize: Int,
        type: Int,
    ): Single<MyGoldDetailResponse> = fetcher.getGoldDetailAsync(page, pageSize, type)

}
