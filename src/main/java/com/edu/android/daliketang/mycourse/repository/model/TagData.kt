/*
 * Maps one JSON tag object onto renamed properties and adds a local selection flag.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

data class TagData(
        @SerializedName("id")
        val tagId:String,
        @SerializedName("name")
        val name:String,
        @SerializedName("img_url")
        val tagImgUrl:String,
        @SerializedName("mark_time")
        val tagTime:Long,
        @SerializedName("playback_relative_time")
        val playbackStartTime: Long
): BaseResponse(){
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy; a copy
     * starts unselected.
     */
    var isSelected:Boolean = false

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
