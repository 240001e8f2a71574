/*
 * Carries a preview id, its record id and the watched video duration, which Gson names in snake
 * case on the backing fields.
 */
package com.edu.android.daliketang.course.provider.entity

import com.google.gson.annotations.SerializedName

class PreviewRecord(
    @field:SerializedName("preview_id") private val previewId: String,
    @field:SerializedName("preview_record_id") private val previewRecordId: String,
    @field:SerializedName("watch_video_duration") private val watchVideoDuration: Int
)
