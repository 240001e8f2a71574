/*
 * Builds a banke's detail by requesting its keci list and keeping only the bankeDetail part of the
 * reply.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.fetcher.MyKeciListFetcher
import com.edu.android.daliketang.mycourse.repository.model.MyBankeDetail
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class MyBankeRepositoryImpl @Inject constructor(
        private val fetcher: MyKeciListFetcher
) : MyBankeRepository {
    override fun getMyBankeDetail(bankeId: String): Single<MyBankeDetail> {
        return fetcher.getKeciList(bankeId).map { it.bankeDetail }
            .subscribeOn(Schedulers.io())
    }
}
