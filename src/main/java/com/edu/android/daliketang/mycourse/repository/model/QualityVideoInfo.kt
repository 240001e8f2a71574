/*
 * Gson-bound model of one course's quality-video data: id, names, keci list, last-watch point,
 * share data, like state, expiry and teacher. Nullable fields may be missing from the JSON.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.course.api.bean.ShareInfo
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

data class QualityVideoInfo(
    @SerializedName("banke_id") val bankeId: String,
    @SerializedName("banji_name") val bankeName: String,
    @SerializedName("keci_list") val keciList: List<Keci>?,
    @SerializedName("last_watch_info") val lastWatchInfo: LastWatchInfo?,
    @SerializedName("share_info") val shareInfo: ShareInfo?,
    @SerializedName("is_like") var isLike: Boolean, // true, 点过赞，false，没有
    @SerializedName("like_count") var likeCount: Int,
    @SerializedName("banji_expire_time") val expireTime: Int,
    @SerializedName("teacher_name") val teacherName: String,
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
