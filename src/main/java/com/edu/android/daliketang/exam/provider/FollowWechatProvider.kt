/*
 * Fetches the FollowWechatTaskResponse for an examination from QuestionService, after first
 * letting PatchProxy supply the result. The Single is returned without subscribing to it or
 * setting any scheduler.
 */
package com.edu.android.daliketang.exam.provider

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.exam.entity.FollowWechatTaskResponse
import com.edu.android.daliketang.exam.provider.apiservice.QuestionService
import com.edu.android.exam.provider.ExamProvider
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single

object FollowWechatProvider : ExamProvider() {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Looked up once when the object initializes; a null from the holder makes !! throw at that
     * point, so the first use of FollowWechatProvider fails.
     */
    private val questionService: QuestionService =
        ApiServiceHolder.getInstance().getService(QuestionService::class.java)!!

    fun getFollowWechatTask(examinationId: String): Single<FollowWechatTaskResponse> {
        val result = PatchProxy.proxy(arrayOf<Any>(examinationId), this, changeQuickRedirect, false, 8060)
        if (result.isSupported) return result.result as Single<FollowWechatTaskResponse>
        return questionService.getFollowWechatTask(examinationId = examinationId)
    }
}
