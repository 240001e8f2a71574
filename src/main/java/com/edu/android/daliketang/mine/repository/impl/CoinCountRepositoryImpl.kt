/*
 * Fetches the user's coin count through a lazily created service, retrying on error and emitting
 * failures as Result values rather than as onError signals.
 */
package com.edu.android.daliketang.mine.repository.impl

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mine.repository.CoinCountRepository
import com.edu.android.daliketang.mine.repository.fetcher.MyCoinCountFetcher
import io.reactivex.Single
import javax.inject.Inject

internal class CoinCountRepositoryImpl @Inject constructor(
    private val remote: ApiServiceHolder,
) : CoinCountRepository {

    /**
     * getService runs once, on the first getCoinCount call, not at injection time.
     */
    private val fetcherLazy = lazy {
        remote.getService(MyCoinCountFetcher::class.java)
    }
    
    private val fetcher by fetcherLazy
    
    override fun getCoinCount(): Single<Result<Int>> {
        // retry(2) resubscribes up to twice after an error, so there are at most three attempts
        // before CoinCountErrorMapper wraps the last error.
        return fetcher.getMyCoinCountAsync(2)
            .retry(2)
            .map(CoinCountSuccessMapper)
            .onErrorReturn(CoinCountErrorMapper)
    }
}
