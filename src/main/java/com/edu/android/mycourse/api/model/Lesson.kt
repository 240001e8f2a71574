/*
 * Describes one lesson as read from JSON by Gson, with each property bound to its snake_case key
 * through @SerializedName. The watch and entry flags arrive as a nested object and are parsed into
 * UserLessonInfo. The status decodes straight into Keshi.State.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName

data class Lesson(
    @SerializedName("keshi_id") val keshiId: String,
    @SerializedName("keci_id") val keciId: String,
    @SerializedName("room_id") val roomId: Long,
    @SerializedName("lesson_id") val lessonId: String,
    @SerializedName("keshi_status") val keshiState: Keshi.State,
    @SerializedName("keshi_type") @KeShiType val keshiType: Int,
    @SerializedName("enter_time") val enterTime: Int,
    @SerializedName("start_time") val startTime: Int,
    @SerializedName("keshi_time_text") val keshiTimeTxt: String,
    @SerializedName("keshi_real_duration") val keshiDuration: String,
    @SerializedName("teacher_name") val teacherName: String,
    @SerializedName("teach_mode") @KeshiTeachMode val teachMode: Int,
    @SerializedName("user_lesson_status_info") val userLessonInfo: UserLessonInfo,
    @SerializedName("banke_id") val bankeId: String,
    @SerializedName("end_time") val endTime: Int
) {
    /**
     * Read from the object under the user_lesson_status_info key, recording whether the user has
     * watched the playback and entered the classroom.
     */
    data class UserLessonInfo(
        @SerializedName("has_watched_playback") val hasWatchedPlayback: Boolean,
        @SerializedName("has_entered_classroom") val hasEnteredRoom: Boolean
    )
}
