/*
 * Tutor comment with optional text and audio, plus tutor name, avatar and title, mapped by Gson.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

data class CommentInfo(
    @SerializedName("comment") var comment: String?,
    @SerializedName("tutor_head_url") var headUrl: String,
    @SerializedName("tutor_name") var teacherName: String,
    @SerializedName("comment_title") var commentTitle: String,
    @SerializedName("audio_comment") var audioComment: AudioInfo?
) {
    /**
     * Transient, so never read from JSON; isCommentEmpty() treats any positive value as content.
     */
    @Transient
    var audioDuration: Int = 0
}
