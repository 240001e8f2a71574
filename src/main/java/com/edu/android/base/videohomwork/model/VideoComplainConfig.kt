/*
 * Gson-mapped complaint option pairing a numeric id with its description.
 */
package com.edu.android.base.videohomwork.model

import com.google.gson.annotations.SerializedName

data class VideoComplainConfig(
    @SerializedName("id")
    var id: Int,
    @SerializedName("desc")
    var desc: String
) {}
