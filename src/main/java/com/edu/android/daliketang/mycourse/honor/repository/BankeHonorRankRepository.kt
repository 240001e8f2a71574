/*
 * Wraps the honor-rank request in a Single that does its network work on the IO scheduler, after
 * first checking a patch hook. The injected fetcher builds the request, and nothing is sent until
 * something subscribes to the returned Single.
 */
package com.edu.android.daliketang.mycourse.honor.repository

import com.edu.android.daliketang.mycourse.honor.repository.fetcher.BankeHonorRankFetcher
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class BankeHonorRankRepository @Inject constructor(private val fetcher: BankeHonorRankFetcher) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /** 获取班级荣誉排名
     *  */
    fun fetchHonorRank(bankeId: String, honorType: Int): Single<BankeHonorRankResponse> {
        // The patch check runs first. When a patch handles this method, its Single is returned as
        // is and the fetcher is never called.
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(bankeId, honorType), this, changeQuickRedirect, false, 11745)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Single<BankeHonorRankResponse>
        } else {
            // Only the subscription is moved to IO, so callers that touch views must still choose
            // their own observe thread.
            return fetcher.getHonorRank(bankeId, honorType).subscribeOn(Schedulers.io())
        }
    }
}
