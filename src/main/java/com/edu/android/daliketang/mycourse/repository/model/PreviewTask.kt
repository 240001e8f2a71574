/*
 * Shorter Gson model of a preview, keyed by preview_id like PreviewInfo, that holds both the
 * preview's own status and the user's status.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.mycourse.api.model.PreviewStatus
import com.edu.android.mycourse.api.model.UserPreviewStatus
import com.google.gson.annotations.SerializedName

/**
 * The start time arrives twice: as an Int and as the ready-made start_time_text.
 */
data class PreviewTask(
    @SerializedName("preview_id")
    val previewId: String,
    @PreviewStatus
    @SerializedName("preview_status")
    val previewStatus: Int,
    @UserPreviewStatus
    @SerializedName("user_preview_status")
    val userPreviewStatus: Int,
    @SerializedName("start_time")
    val startTime: Int,
    @SerializedName("start_time_text")
    val startTimeTxt: String
)
