/*
 * Turns the result activity's answered items into a submit request and sends it through the
 * repository. On the main thread it then reports a status code with the time elapsed since
 * MusesEventReporter.endTimeMillis, and clears that mark. invoke must run inside a coroutine, and
 * the activity's items, search id, calc id and time cost must be set first.
 */
package com.edu.android.daliketang.photosearch

import android.os.SystemClock
import com.edu.android.daliketang.photosearch.factory.PhotoSearchRepositoryImpl
import com.edu.android.network.exception.ApiServerException
import com.edu.android.photosearch.base.MusesEventReporter
import com.edu.android.photosearch.base.model.OralCalUserAnswer
import com.edu.android.photosearch.base.model.SubmitOralCalRequest
import com.edu.ev.latex.android.data.QuestionAnswerModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Submits the user's oral calculation answers and reports the outcome with the elapsed time.
 */
internal class SubmitAnswerRecord(val activity: OralCalculationResultActivity, private val repo: PhotoSearchRepositoryImpl) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    suspend operator fun invoke() {
        // If the patch proxy marks the call supported, nothing is sent or reported.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14519)
        if (patchProxyResult.isSupported) {
            return
        }

        val items = activity.items!!
        // Each item takes its ids, type, uid and hint from the first of its question's answers and
        // wraps its single user answer in a list. Null items, answers or user answer, or an empty
        // answers list, throw here, outside the try.
        val result: List<OralCalUserAnswer> = items.map {
            OralCalUserAnswer(
                it.itemId, QuestionAnswerModel(
                    it.question.answers!!.first().answer_id, listOf(it.userAnswer!!),
                    it.question.answers!!.first().answer_type,
                    it.question.answers!!.first().option_id,
                    it.question.answers!!.first().uid,
                    it.question.answers!!.first().hint
                ), it.result
            )
        }

        try {
            val reportRequest = SubmitOralCalRequest(
                activity.searchId as String,
                (activity.calcId as Number).toLong().toString(),
                result,
                (activity.timeCost as Number).toLong().toInt()
            )

            repo.submitOralCalc(reportRequest)

            withContext(Dispatchers.Main) {
                val end = SystemClock.elapsedRealtime()
                MusesEventReporter.reportSubmitCalcResult(
                    0, end - MusesEventReporter.endTimeMillis, activity.searchId as String, null
                )
                MusesEventReporter.endTimeMillis = 0
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                val end = SystemClock.elapsedRealtime()
                // Server errors report their own error number, other exceptions report -1, and
                // success reports 0.
                if (e is ApiServerException) {
                    MusesEventReporter.reportSubmitCalcResult(
                        e.errNo, end - MusesEventReporter.endTimeMillis, activity.searchId as String, e
                    )

                } else {
                    MusesEventReporter.reportSubmitCalcResult(
                        -1, end - MusesEventReporter.endTimeMillis, activity.searchId as String, e
                    )
                }
                MusesEventReporter.endTimeMillis = 0
            }
            e.printStackTrace()
        }
    }
}
