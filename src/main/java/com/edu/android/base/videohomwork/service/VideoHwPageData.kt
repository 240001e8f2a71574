/*
 * Bundles one page's data: collection is required, while exam info and exam result are nullable
 * and may be absent.
 */
package com.edu.android.base.videohomwork.service

import com.edu.android.base.videohomwork.model.ExamV1GetHomeworkCollectionResponse
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.exam.response.ExamResultResponse

data class VideoHwPageData(
    var examInfo: ExamInfoResponse?,
    var examResult: ExamResultResponse?,
    var collection: ExamV1GetHomeworkCollectionResponse
)
