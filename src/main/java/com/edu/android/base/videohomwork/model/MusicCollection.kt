/*
 * Gson-mapped data class holding a music collection's id and name.
 */
package com.edu.android.base.videohomwork.model

import com.google.gson.annotations.SerializedName

data class MusicCollection(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String
) {
}
