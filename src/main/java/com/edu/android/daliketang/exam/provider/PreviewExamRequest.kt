/*
 * A Gson request body for a preview exam: the preview and record ids, watch_video_duration, and
 * the answers as a map from string keys to AnswerNode.
 */
package com.edu.android.daliketang.exam.provider

import com.edu.android.exam.api.AnswerNode
import com.google.gson.annotations.SerializedName

class PreviewExamRequest(
    @SerializedName(value = "preview_id") private val id: String,
    @SerializedName(value = "preview_record_id") private val recordId: String,
    @SerializedName(value = "watch_video_duration") private val watchDur: Int,
    @SerializedName(value = "answer_map") private val userAnswersMap: Map<String, AnswerNode>
)
