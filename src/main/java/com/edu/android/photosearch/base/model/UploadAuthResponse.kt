/*
 * Holds the upload authorization token returned by the server, which Gson sets from the "token"
 * key and which is read-only elsewhere. equals, hashCode and toString each defer to the Robust
 * PatchProxy when a patch claims the call, and otherwise depend only on the token.
 */
package com.edu.android.photosearch.base.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 获取上传鉴权token
 * */
class UploadAuthResponse : BaseResponse() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("token")
    lateinit var token: String
        private set

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 19247)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is UploadAuthResponse) return false

        // Plain string comparison: two replies with the same token are equal whatever fields they
        // inherit from BaseResponse.
        return token == other.token
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19246)
        if (patch.isSupported) {
            return patch.result as Int
        }
        return token.hashCode()
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19245)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "MineV1GetUploadAuthResponse(token=$token)"
    }
}
