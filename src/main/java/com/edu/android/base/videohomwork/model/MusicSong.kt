/*
 * Gson-mapped song record; selected and playing are UI state kept outside JSON.
 */
package com.edu.android.base.videohomwork.model

import com.google.gson.annotations.SerializedName

data class MusicSong(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("duration")
    var duration: Int,
    @SerializedName("cover_url")
    var coverUrl: String
) {
    /**
     * Gson skips transient fields, so both flags start false after parsing.
     */
    @Transient
    var selected: Boolean = false

    @Transient
    var playing: Boolean = false
}
