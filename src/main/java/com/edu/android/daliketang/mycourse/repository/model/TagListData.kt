/*
 * Maps a JSON page of tags onto properties: the list of TagData, the paging fields has_more and
 * total_count, and the room fields.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * Only roomScreenType is nullable; every other property is declared non-null.
 */
data class TagListData(
    @SerializedName("list")
    val tagListData: List<TagData>,
    @SerializedName("has_more")
    val hasMore: Boolean,
    @SerializedName("total_count")
    val totalCount: Int,
    @SerializedName("room_id")
    val roomId: Long,
    @SerializedName("room_status")
    val roomStatus: Int,
    @SerializedName("room_screen_type")
    val roomScreenType: RoomScreenType?
) : BaseResponse() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
