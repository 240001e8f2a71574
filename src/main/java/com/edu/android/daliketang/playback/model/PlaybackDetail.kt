/*
 * Carries a decoded playback detail response: playback info, the keshi detail, xiaoban info and a
 * course ware id, each read through Gson from its named JSON key. equals, hashCode and toString
 * follow the usual value pattern over these four fields, and each call is first offered to a
 * Robust patch stored in changeQuickRedirect.
 */
package com.edu.android.daliketang.playback.model

import com.edu.android.daliketang.teach.api.model.KeShiInfo
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Gson response body extending BaseResponse. Fields inherited from BaseResponse take no part in
 * equals, hashCode or toString here.
 */
data class PlaybackDetail(
    @SerializedName("playback_info")
    val playbackInfo: PlaybackInfo,
    @SerializedName("keshi_detail")
    val keshi: KeShiInfo,
    @SerializedName("xiaoban_info")
    val xiaobanInfo: XiaobanInfo,
    @SerializedName("course_ware_id")
    val courseWareId: String
) : BaseResponse() {
    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(other), this, changeQuickRedirect, false, 2838, arrayOf<Class<*>>(Any::class.java), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(other), this, changeQuickRedirect, false, 2838, arrayOf<Class<*>>(Any::class.java), Boolean::class.java) as Boolean
        }
        if (this === other) return true
        if (other !is PlaybackDetail) return false

        // Each nested object is compared with its own equals, so this comparison goes only as deep
        // as those types make it.
        if (playbackInfo != other.playbackInfo) return false
        if (keshi != other.keshi) return false
        if (xiaobanInfo != other.xiaobanInfo) return false
        if (courseWareId != other.courseWareId) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 2837, arrayOf<Class<*>>(), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 2837, arrayOf<Class<*>>(), Integer.TYPE) as Int
        }
        // Combines the four field hashes in declaration order using the 31 multiplier. It must
        // stay consistent with equals, so a field added to one must also be added to the other.
        var result = playbackInfo.hashCode()
        result = 31 * result + keshi.hashCode()
        result = 31 * result + xiaobanInfo.hashCode()
        result = 31 * result + courseWareId.hashCode()
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 2836, arrayOf<Class<*>>(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 2836, arrayOf<Class<*>>(), String::class.java) as String
        }
        return "PlaybackDetail(playbackInfo=$playbackInfo, keshi=$keshi, xiaobanInfo=$xiaobanInfo, courseWareId=$courseWareId)"
    }

    companion object {
        /**
         * This static field is exposed to Java through JvmField and read by the patch checks
         * above. It starts as null.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
