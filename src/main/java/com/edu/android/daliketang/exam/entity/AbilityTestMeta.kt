/*
 * Gson response model describing an ability test for the user. It carries a meta type, math and
 * English exam metadata, whether the user has already taken it, and the nested exam info. It
 * extends BaseResponse, so it is parsed as a full network reply.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.course.api.model.ExamMetaType
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * metaType is limited to the ExamMetaType constants.
 */
data class AbilityTestMeta(
        @SerializedName("meta_type")
        @ExamMetaType
        val metaType: Int,
        @SerializedName("math_examination_id")
        val mathExaminationId: String,
        @SerializedName("english_meta")
        val englishMeta: EnglishEntranceExamMeta,
        @SerializedName("is_examed")
        val isExamed: Boolean,
        @SerializedName("examination_id")
        val examinationId: String,
        @SerializedName("exam_info")
        val examInfo: AbilityTestInfo) : BaseResponse()
