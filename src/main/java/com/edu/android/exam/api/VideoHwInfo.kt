/*
 * Describes one video homework entry (author, video IDs, duration and like state), read by Gson
 * and passed between Android components as a Parcelable generated by @Parcelize.
 */
package com.edu.android.exam.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import kotlinx.android.parcel.Parcelize

/**
 * likeCount, coverUrl and hasLiked are var, and as data-class properties they feed equals and
 * hashCode, so updating them changes both; the companion field is not parcelled.
 */
@Parcelize
data class VideoHwInfo(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("avatar_url")
    val avatar: String,
    @SerializedName("video_id")
    val videoId: String,
    @SerializedName("v_work_id")
    val vWorkId: String,
    @SerializedName("duration")
    val duration: Float,
    // <editor-fold defaultstate="collapsed" desc="可变字段">
    @SerializedName("like_count")
    var likeCount: Int,
    @SerializedName("cover_url")
    var coverUrl: String,
    @SerializedName("click_like")
    var hasLiked: Boolean
    // </editor-fold>
) : Parcelable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
