/*
 * Singleton that forwards express-comment submissions and sub-order record lookups to an
 * ExpressCommentApiService, created lazily from the global ApiServiceHolder instance. Neither
 * method adds schedulers or error handling, so threading and failures are left to whoever
 * subscribes.
 */
package com.edu.android.daliketang.mine.repository.impl

import com.edu.android.base.comment.provider.SubmitCommentRequestV3
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mine.repository.bean.SubOrderRecord
import com.edu.android.daliketang.mine.repository.fetcher.ExpressCommentApiService
import com.edu.android.network.BaseResponse
import io.reactivex.Single

/**
 * 快递评价相关
 */
internal object ExpressCommentRepository {

    private val apiServiceLazy = lazy {
        ApiServiceHolder.getInstance().getService(ExpressCommentApiService::class.java)
    }

    private val apiService: ExpressCommentApiService by apiServiceLazy

    fun submitComment(request: SubmitCommentRequestV3): Single<BaseResponse> =
        apiService.submitCommentV3(request)

    fun getExpressSubOrderRecord2(subOrderId: String): Single<SubOrderRecord> =
        apiService.getExpressSubOrderRecord(subOrderId)
}
