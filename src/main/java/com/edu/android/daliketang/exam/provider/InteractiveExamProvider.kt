/*
 * Wraps InteractiveService for submitting an interactive exam and for fetching its result. The
 * service is resolved once when the object initializes, and both calls share it. Each method first
 * asks PatchProxy and returns its result when the call is supported; otherwise it returns the
 * service's Single unchanged and adds no scheduler or error handling.
 */
package com.edu.android.daliketang.exam.provider

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.exam.entity.InteractiveResultResponse
import com.edu.android.daliketang.exam.entity.SubmitInteractiveResponse
import com.edu.android.daliketang.exam.provider.apiservice.InteractiveService
import com.edu.android.exam.provider.ExamProvider
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single

object InteractiveExamProvider : ExamProvider() {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * A null from the holder makes !! throw during object initialization, before either method can
     * run.
     */
    private val interactiveService: InteractiveService =
        ApiServiceHolder.getInstance().getService(InteractiveService::class.java)!!

    fun submitInteractive(examId: String, place: Int): Single<SubmitInteractiveResponse> {
        val result = PatchProxy.proxy(arrayOf<Any>(examId, place), this, changeQuickRedirect, false, 8057)
        if (result.isSupported) return result.result as Single<SubmitInteractiveResponse>
        return interactiveService.submitInteractive(examId = examId, costTime = place)
    }

    fun getInteractiveResult(examId: String, bankeId: String, keciId: String): Single<InteractiveResultResponse> {
        val result = PatchProxy.proxy(arrayOf<Any>(examId, bankeId, keciId), this, changeQuickRedirect, false, 8058)
        if (result.isSupported) return result.result as Single<InteractiveResultResponse>
        return interactiveService.getInteractiveResult(examId = examId)
    }
}
