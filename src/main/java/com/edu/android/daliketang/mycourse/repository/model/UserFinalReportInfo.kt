/*
 * Wraps the single schema string read from JSON.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * A plain class, not a data class, so instances compare by identity.
 */
class UserFinalReportInfo(
        @SerializedName("schema")
        val schema:String
){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
