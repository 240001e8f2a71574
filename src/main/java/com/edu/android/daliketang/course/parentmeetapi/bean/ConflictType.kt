/*
 * Gson maps the JSON strings "0" and "1" to these constants through their @SerializedName values,
 * not through the constant names.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * 冲突类型,
 * BOUGHT_CONFLICT 已购冲突
 * SELECTED_CONFLICT 当前选择的冲突
 */
enum class ConflictType() {
    @SerializedName(value = "0")
    BOUGHT_CONFLICT,

    @SerializedName(value = "1")
    SELECTED_CONFLICT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
