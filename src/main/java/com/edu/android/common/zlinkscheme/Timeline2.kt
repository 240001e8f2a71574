/*
 * Timing details of a period report, read from timeline_info; date, time and the begin and end
 * values are kept as text and not parsed here. Equality and hashing cover all five fields.
 */
package com.edu.android.common.zlinkscheme

import com.google.gson.annotations.SerializedName

class Timeline2 {

    @SerializedName("date")
    lateinit var date: String
        private set

    @SerializedName("time")
    lateinit var time: String
        private set

    @SerializedName("order")
    private var _order: Int = 0
    val order: Int
        get() = _order

    @SerializedName("begin_time")
    lateinit var beginTime: String
        private set

    @SerializedName("end_time")
    lateinit var endTime: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Timeline2) return false
        // Reads the lateinit fields, so it can throw if a key was absent or null when Gson parsed
        // the object.
        return date == other.date && time == other.time && _order == other._order &&
            beginTime == other.beginTime && endTime == other.endTime
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = result * 31 + time.hashCode()
        result = result * 31 + _order.hashCode()
        result = result * 31 + beginTime.hashCode()
        result = result * 31 + endTime.hashCode()
        return result
    }

    override fun toString(): String {
        // The log text labels date as labelDate and order as groupIndex, which matters when
        // searching logs.
        return "Timeline(labelDate=" + date + ", time=" + time + ", groupIndex=" + _order + ", beginTime=" +
            beginTime + ", endTime=" + endTime + ")"
    }
}
