/*
 * Wraps a homework notification payload as a raw Gson JsonObject inside a BaseResponse and leaves
 * its contents unparsed for callers to read. Equality, hashing and toString depend only on
 * notifyInfo. As with the other beans, each of them first defers to PatchProxy.proxy when its
 * result reports isSupported.
 */
package com.edu.android.base.comment.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.edu.android.network.BaseResponse

class HomeworkNotifyInfoResponse : BaseResponse() {
    /**
     * Because this is lateinit, it stays unset when the JSON lacks this key. equals, hashCode or
     * toString then throw UninitializedPropertyAccessException.
     */
    @SerializedName("keci_homework_notify_info")
    lateinit var notifyInfo: JsonObject

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 38)
        //isSupport
        return if (patch.isSupported) {
            patch.result as Boolean
        } else {
            if (this === other) return true
            if (other is HomeworkNotifyInfoResponse) {
                // JsonObject equality compares member entries, so two responses holding identical
                // payloads are equal.
                return notifyInfo == other.notifyInfo
            }
            return false
        }
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37)
        //isSupport
        if (patch.isSupported) {
            return patch.result as Int
        } else {
            return notifyInfo.hashCode()
        }
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 36)
        //isSupport
        return if (patch.isSupported) {
            patch.result as String
        } else {
            "HomeworkNotifyInfoResponse(notifyInfo=$notifyInfo)"
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
