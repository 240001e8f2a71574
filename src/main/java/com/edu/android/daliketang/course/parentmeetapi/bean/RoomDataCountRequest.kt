/*
 * Gson-serialized body that pairs a room id with one RoomSaleEvent; both properties are private,
 * as RoomDataCountRequestFactory's construction relies on.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName

data class RoomDataCountRequest(
    @SerializedName(value = "room_id")
    private val roomId: String?,
    @SerializedName(value = "count_event")
    private val countEvent: RoomSaleEvent?
)
