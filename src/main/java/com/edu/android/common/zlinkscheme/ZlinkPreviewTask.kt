/*
 * Immutable preview task model whose data class equality, hashing and toString cover all five
 * properties; Keep stops shrinking tools from removing or renaming it.
 */
package com.edu.android.common.zlinkscheme

import androidx.annotation.Keep
import com.edu.android.mycourse.api.model.PreviewStatus
import com.edu.android.mycourse.api.model.UserPreviewStatus
import com.google.gson.annotations.SerializedName

@Keep
data class ZlinkPreviewTask(
    @SerializedName("preview_id") val previewId: String,
    @SerializedName("preview_status") @PreviewStatus val previewStatus: Int,
    @SerializedName("user_preview_status") @UserPreviewStatus val userPreviewStatus: Int,
    @SerializedName("start_time") val startTime: Int,
    @SerializedName("start_time_text") val startTimeTxt: String
)
