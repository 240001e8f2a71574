/*
 * Gson-mapped activity card holding an id, a schema string and a URL, each mapped to its own JSON
 * key.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class ActivityCard(
    @SerializedName("activity_card_id") val activityId: String,
    @SerializedName("activity_schema") val activitySchema: String,
    @SerializedName("activity_url") val activityUrl: String,
)
