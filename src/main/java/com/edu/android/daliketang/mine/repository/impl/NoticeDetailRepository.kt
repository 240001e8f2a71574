/*
 * Loads a notice detail list by type and id, running the request on the IO scheduler and
 * delivering results on the Android main thread through NoticeDetailObserver.
 */
package com.edu.android.daliketang.mine.repository.impl

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mine.bean.NoticeDataList
import com.edu.android.daliketang.mine.repository.fetcher.NoticeDetailFetcher
import com.edu.android.network.provider.ResultCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal object NoticeDetailRepository {

    /**
     * The service is created on the first fetchNoticeDetail call and reused afterwards.
     */
    private val  fetcherLazy = lazy {
        ApiServiceHolder.getInstance().getService(NoticeDetailFetcher::class.java)
    }
    private val fetcher by fetcherLazy

    fun fetchNoticeDetail(
        noticeType : Int,
        noticeId : Long,
        callback: ResultCallback<NoticeDataList>?
    ){
        // The subscription is not returned, so the result reaches the caller only through the
        // callback.
        fetcher.getNoticeDetailList(noticeType, noticeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoticeDetailObserver(callback))
    }
}
