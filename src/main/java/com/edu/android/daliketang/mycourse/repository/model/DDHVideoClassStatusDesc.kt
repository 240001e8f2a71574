/*
 * Pairs a video class status code, restricted by the VideoClassStatus annotation, with its
 * description string.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class DDHVideoClassStatusDesc(
    @SerializedName("video_class_status") @VideoClassStatus val videoClassStatus: Int,
    @SerializedName("status_desc") val statusDesc: String,
)
