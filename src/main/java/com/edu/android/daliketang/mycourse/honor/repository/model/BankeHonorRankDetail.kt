/*
 * Models one row of the honor ranking as parsed by Gson from the SerializedName keys. It is
 * Parcelable through Parcelize and is a list entity for the multi-type adapter.
 */
package com.edu.android.daliketang.mycourse.honor.repository.model

import android.os.Parcelable
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import kotlinx.android.parcel.Parcelize

/**
 * 荣誉排行详情
 */
@Parcelize
data class BankeHonorRankDetail(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("user_avatar_url")
    val avatarUrl: String,
    @SerializedName("honor_type")
    val honorType: Int,
    @SerializedName("honor_count")
    var honorCount: Int,
    @SerializedName("rank")
    val rank: Int
) : Parcelable, MultiItemEntity {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Every rank row reports item type 0, so all rows share one view type. Unlike the record
     * model, this method has no patch hook.
     */
    override fun getItemType(): Int {
        return 0
    }
}
