/*
 * Holds the Gson-parsed reply to the auth-code request: message decides success, and the code is
 * read from the nested UGAuthCode.
 */
package com.edu.android.daliketang.course.provider.entity

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class AuthCodeResponse (@SerializedName("data") private var data: UGAuthCode,
                        @SerializedName("message") private var message: String){
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * This is true only when message equals "success" exactly, including case; any other text
     * gives false. When PatchProxy reports the call as supported, its result is returned instead.
     */
    val isSuccess: Boolean
        get() {
            val patchRedirect = PatchProxy.proxy(
                arrayOf(), this, quickRedirect, false, 5421
            )
            return if (patchRedirect.isSupported) {
                patchRedirect.result as Boolean
            } else "success" == message
        }

    /**
     * Delegates to getCode on the parsed data object.
     */
    fun getCode(): String {
        val patchRedirect = PatchProxy.proxy(
            arrayOf(), this, quickRedirect, false, 5422
        )
        return if (patchRedirect.isSupported) {
            patchRedirect.result as String
        } else data.getCode()
    }
}
