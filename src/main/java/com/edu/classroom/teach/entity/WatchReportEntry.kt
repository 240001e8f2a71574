package com.edu.classroom.teach.entity

import com.google.gson.annotations.SerializedName

/**
 * One entry of a room data report: its category, how many events it stands for, when it was logged and its data
 * (a JSON string).
 */
class WatchReportEntry {
    @SerializedName("category")
    var category: String = ""

    @SerializedName("count")
    var count: Int = 0

    @SerializedName("timestamp")
    var timestamp: Long = 0

    @SerializedName("data")
    var data: String = ""
}
