/*
 * Abstraction for loading one banke's detail as an RxJava Single, keyed by banke id.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.model.MyBankeDetail
import io.reactivex.Single

interface MyBankeRepository {
    fun getMyBankeDetail(bankeId: String): Single<MyBankeDetail>
}
