/*
 * Request body whose three nullable id fields Gson writes under snake_case keys; the data class
 * derives equals and hashCode from them.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName

data class FeedV1BankeFilterRequest(
    @SerializedName("target_banke_ids")
    val targetBankeIds: ArrayList<String>?,
    @SerializedName("source_banke_id")
    val sourceBankeId: String?,
    @SerializedName("selected_banke_ids")
    val selectBankeIds: ArrayList<String>?,
)
