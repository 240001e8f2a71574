/*
 * Builds the reward-list request for one banke as a Single without subscribing to it, so nothing
 * is sent until the caller subscribes.
 */
package com.edu.android.daliketang.mycourse.reward.repository

import com.edu.android.daliketang.mycourse.reward.repository.fetcher.BankeRewardListFetcher
import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardListResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class BankeRewardListRepository @Inject constructor(private val fetcher: BankeRewardListFetcher) {
    fun loadRewardList(bankeId: String): Single<BankeRewardListResponse> {
        val proxy = PatchProxy.proxy(arrayOf(bankeId), this, changeQuickRedirect, false, 12180)
        // When PatchProxy handles the call, its result is cast and returned in place of the
        // network Single.
        if (proxy.isSupported) {
            return proxy.result as Single<BankeRewardListResponse>
        }
        // Only subscribeOn is applied, so results arrive on an io thread unless the caller adds
        // observeOn.
        return fetcher.getRewardList(bankeId).subscribeOn(Schedulers.io())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
