/*
 * Event nested in RoomDataCountRequest under count_event; Gson writes the private Int eventName
 * under event_type.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName

data class RoomSaleEvent(
    @SerializedName(value = "event_type")
    private val eventName: Int,
    @SerializedName(value = "sale_activity_id")
    private val saleActivityId: String?
)
