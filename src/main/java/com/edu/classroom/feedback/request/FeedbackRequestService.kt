package com.edu.classroom.feedback.request

import android.graphics.Bitmap
import edu.drariza.feedback.GetProblemTypeListResponse
import edu.drariza.feedback.UploadSourceType
import io.reactivex.Single

/**
 * 反馈相关请求服务
 */
interface FeedbackRequestService {

    /**
     * 获取问题列表
     */
    fun getProblemList(refreshApi: Boolean = false): Single<GetProblemTypeListResponse>

    /**
     * 提交问题
     */
    fun submitProblemV2(
        typeIdList: List<Int>,
        content: String? = null,
        imageList: List<String>? = null,
        attachList: List<String>? = null,
        contact: String? = null,
        extra: String? = null,
        uploadType: UploadSourceType = UploadSourceType.UploadSourceTypeImageX
    ): Single<String>

    /**
     * 提交带图片的问题
     */
    fun submitProblemWithImage(
        typeIdList: List<Int>,
        content: String?,
        bitmap: Bitmap?
    ): Single<String>
}
