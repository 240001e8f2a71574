/*
 * Wraps the paged honor-record request the same way as the rank repository. It checks a patch hook
 * first and otherwise returns the fetcher's Single, subscribed on the IO scheduler. Nothing is
 * sent until that Single is subscribed to.
 */
package com.edu.android.daliketang.mycourse.honor.repository

import com.edu.android.daliketang.mycourse.honor.repository.fetcher.BankeHonorRecordFetcher
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRecordResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class BankeHonorRecordRepository @Inject constructor(private val fetcher: BankeHonorRecordFetcher) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun fetchHonorRecord(
        bankeId: String, honorType: Int, offSet: Int, limit: Int
    ): Single<BankeHonorRecordResponse> {
        // All four arguments are handed to the patch in call order. A patch that handles this
        // method replaces the network call entirely.
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(bankeId, honorType, offSet, limit), this, changeQuickRedirect, false, 11749
        )
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Single<BankeHonorRecordResponse>
        } else {
            // offSet and limit are passed through unchecked, so the caller alone tracks which page
            // comes next.
            return fetcher.getHonorRecord(bankeId, honorType, offSet, limit)
                .subscribeOn(Schedulers.io())
        }
    }
}
