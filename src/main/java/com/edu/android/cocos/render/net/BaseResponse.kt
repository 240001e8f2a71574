/*
 * Base for JSON-mapped responses: an err_no of 0 means success, and any other code means failure.
 */
package com.edu.android.cocos.render.net

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    // 自带默认值，不会空指针
    @SerializedName("err_no")
    var errNo: Int = 0

    @SerializedName("err_msg")
    var errMsg: String? = null

    fun isSuccessful(): Boolean = errNo == 0
}
