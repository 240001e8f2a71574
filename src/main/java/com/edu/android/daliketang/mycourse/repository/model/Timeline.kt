/*
 * Maps one JSON timeline entry: a date label, a time, a group order, and begin and end times, with
 * every time kept as a string.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * groupIndex is read from the JSON key order.
 */
data class Timeline(
        @SerializedName("date")
        val labelDate:String,
        @SerializedName("time")
        val time:String,
        @SerializedName("order")
        val groupIndex:Int,
        @SerializedName("begin_time")
        val beginTime:String,
        @SerializedName("end_time")
        val endTime:String
){
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
