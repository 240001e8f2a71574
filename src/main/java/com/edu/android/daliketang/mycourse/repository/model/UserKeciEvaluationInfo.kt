/*
 * Holds a user's evaluation state for one keci, filled by Gson from the JSON keys named in each
 * @SerializedName, so renaming a property leaves the wire format unchanged.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.daliketang.comment.entity.CommentTaskState
import com.edu.android.mycourse.api.model.KeShiType
import com.google.gson.annotations.SerializedName

/**
 * isEnableComment is read from has_evaluation_task, while taskState and keshiContentType are plain
 * Ints marked CommentTaskState and KeShiType.
 */
data class UserKeciEvaluationInfo(

        @SerializedName("has_evaluation_task")
        val isEnableComment: Boolean,

        @SerializedName("entered_class")
        val watchedLive: Boolean,

        @SerializedName("watched_playback")
        val watchedPlayback: Boolean,

        @SerializedName("evaluation_keshi_id")
        val targetKeshiId: String,

        @CommentTaskState
        @SerializedName("task_state")
        val taskState: Int,

        @SerializedName("keci_all_lesson_end")
        val allLessonEnd: Boolean,

        @KeShiType
        @SerializedName("keshi_content_type")
        val keshiContentType: Int
) {
}
