/*
 * Request body that reports watch segments for one keshi, identified by banke, keci and keshi ids
 * plus an Int event type; watchDataList may be null.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class WatchDataRequest(
    @SerializedName("event_type")
    val eventType : Int,
    @SerializedName("banke_id")
    val bankeId: String,
    @SerializedName("keci_id")
    val keciId : String,
    @SerializedName("keshi_id")
    val keshi_id : String,
    @SerializedName("watch_data_list")
    val watchDataList : List<WatchData>?
)
