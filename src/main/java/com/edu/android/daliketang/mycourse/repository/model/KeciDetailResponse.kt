/*
 * Response model that Gson parses from JSON, with the payload nested under the keci_detail key;
 * two mutable properties outside the constructor carry extra state.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.base.comment.provider.UserEvaluationRecordResponse
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class KeciDetailResponse(
    @SerializedName("keci_detail") val keciDetail: KeciDetail,
) : BaseResponse() {

    /**
     * Transient, so Gson skips it in both directions; it stays null unless code assigns it.
     */
    @Transient
    var commentInfoResponse: UserEvaluationRecordResponse? = null

    /**
     * With no SerializedName, Gson matches this property by its own field name.
     */
    var lastWatchTime: Int? = null

    data class KeciDetail(
        @SerializedName("keci") val keci: Keci,
        @SerializedName("xiaoban_id") val xiaobanId: String,
        @SerializedName("study_task_list") val studyTasks: List<StudyTask>,
        @SerializedName("user_keci_evaluation_info") val userCommentInfo: UserKeciEvaluationInfo,
        @SerializedName("mark_cnt") val tagNum: Int,
        @SerializedName("quiz_cnt") val quizQuestionNum: Int,
        @SerializedName("keci_report_info") val userKeciReportInfo: UserKeciReportInfo,
        @SerializedName("has_set_study_task") val hasBookedRecord: Boolean,
    )

}
