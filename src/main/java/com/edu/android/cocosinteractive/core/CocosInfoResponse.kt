/*
 * Gson wrapper for a Cocos info reply. The JSON key "data" fills resp, and "msg" and "status" fill
 * fields of the same name.
 */
package com.edu.android.cocosinteractive.core

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

data class CocosInfoResponse(@SerializedName("data")
                             var resp: Data,
                             @SerializedName("msg")
                             var msg: String,
                             @SerializedName("status")
                             var status: Int
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
