/*
 * Gson body for liking a video work, sending scene as like_scene.
 */
package com.edu.android.base.videohomwork.model

import com.edu.android.exam.api.LikeScene
import com.google.gson.annotations.SerializedName

data class LikeRequest(
    @LikeScene @SerializedName("like_scene") private val scene: Int,
    @SerializedName("v_work_id") val vWorkId: String
)
