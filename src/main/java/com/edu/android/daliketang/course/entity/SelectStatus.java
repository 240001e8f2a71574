/*
 * Gson maps the JSON strings "0" to "3" onto these four selection states through SerializedName,
 * giving unknown, not selectable, added and not added each a fixed code.
 */
package com.edu.android.daliketang.course.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * description：选课动作
 */
public enum SelectStatus {

    /**
     * 未知
     */
    @SerializedName("0")
    SelectStatusUnknown,

    /**
     * 不可选
     */
    @SerializedName("1")
    SelectStatusCannot,

    /**
     * 已添加
     */
    @SerializedName("2")
    SelectStatusSelected,

    /**
     * 未添加
     */
    @SerializedName("3")
    SelectStatusUnselected;

    public static ChangeQuickRedirect changeQuickRedirect;
}
