/*
 * Complaint request body: a video work id plus the submitted complaint options.
 */
package com.edu.android.base.videohomwork.model

import com.google.gson.annotations.SerializedName

data class VideoComplainRequest(
    @SerializedName("v_work_id")
    val vWorkId: String,
    @SerializedName("submitted_config")
    val configs: List<VideoComplainConfig>
)
