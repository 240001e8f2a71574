/*
 * Describes one lesson's detail reply as Gson reads it, extending BaseResponse, with each
 * constructor property filled from the JSON key in its @SerializedName. The two properties in the
 * class body are not constructor parameters, so the data class's equals, hashCode, toString and
 * copy ignore them, and copy() leaves them null.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.daliketang.comment.entity.CommentTaskState
import com.edu.android.base.comment.provider.UserEvaluationRecordResponse
import com.edu.android.mycourse.api.model.Keshi
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 课时详情接口返回Response
 */
data class KeshiDetailResponse(@SerializedName("keshi")
                               val keshi: Keshi,
                               @SerializedName("material_list")
                               val materials: List<Material>,
                               @SerializedName("material_num")
                               val materialNum: Int,
                               @SerializedName("playback_duration_sec")
                               val playbackDurationSec: Int,
                               @SerializedName("has_evaluation_task")// 是否有评价任务
                               val isEnableComment: Boolean,
                               @SerializedName("watched_playback")
                               val watchedPlayback: Boolean,
                               @SerializedName("entered_class")
                               val watchedLive: Boolean,
                               @SerializedName("quiz_question_num")
                               val quizQuestionNum: Int,
                               @SerializedName("mark_num")// tag数量
                               val tagNum: Int,
                               @SerializedName("task_state")// 评价任务状态
                               @CommentTaskState val taskState: Int) : BaseResponse() {
    /**
     * Marked transient, so with Gson's default settings it is neither read from nor written to
     * JSON; it stays null until code sets it after parsing.
     */
    @Transient
    var commentInfoResponse: UserEvaluationRecordResponse? = null

    var lastWatchTime: Int? = null // 上次观看时间
}
