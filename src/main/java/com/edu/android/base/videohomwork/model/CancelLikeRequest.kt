/*
 * Gson body for undoing a like on a video work, sending scene as cancel_scene.
 */
package com.edu.android.base.videohomwork.model

import com.edu.android.exam.api.LikeScene
import com.google.gson.annotations.SerializedName

data class CancelLikeRequest(
    @LikeScene @SerializedName("cancel_scene") private val scene: Int,
    @SerializedName("v_work_id") val vWorkId: String
)
