/*
 * Receives exam results: implementers must handle onResult, while onResultWithFlag, which adds an
 * isSubmit flag, and onRedoInfo do nothing unless overridden.
 */
package com.edu.android.daliketang.exam.activity

import com.edu.android.exam.api.RedoExamInfo
import com.edu.android.exam.response.ExamResultResponse

interface ExamResultCallback {
    fun onResult(examResultResponse: ExamResultResponse, costTime: Pair<String, Int>?)
    fun onResultWithFlag(
            examResultResponse: ExamResultResponse,
            costTime: Pair<String, Int>?,
            isSubmit: Boolean) {
    }
    fun onRedoInfo(redoInfo: RedoExamInfo) {}
}
