/*
 * Sends a claim request for one banke reward and reports the result through an optional
 * ResultCallback. requestReward runs the fetcher's Single on the io scheduler and switches to the
 * Android main thread. It then subscribes a FetchCallbackObserver, which passes success or error
 * to the callback on that thread.
 */
package com.edu.android.daliketang.mycourse.reward.repository

import com.edu.android.daliketang.mycourse.reward.repository.fetcher.BankeRewardFetchFetcher
import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardFetchResponse
import com.edu.android.daliketang.mycourse.reward.repository.model.RewardType
import com.edu.android.network.provider.ResultCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class BankeRewardFetchRepository @Inject constructor(private val fetcher: BankeRewardFetchFetcher) {
    fun requestReward(bankeId: String, @RewardType rewardType: Int, callback: ResultCallback<BankeRewardFetchResponse>?) {
        // When PatchProxy reports the call as supported, the method returns early, so no request
        // is sent and the callback is never invoked.
        if (PatchProxy.proxy(arrayOf(bankeId, rewardType, callback), this, changeQuickRedirect, false, 12173).isSupported) return
        fetcher.fetchReward(bankeId, rewardType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FetchCallbackObserver(callback))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
