/*
 * Wraps the auth code read from the "code" key; AuthCodeResponse.getCode returns it through
 * getCode.
 */
package com.edu.android.daliketang.course.provider.entity

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

data class UGAuthCode(@SerializedName("code") private var code: String) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    fun getCode(): String {
        return code
    }
}
