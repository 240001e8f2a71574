/*
 * Describes one course material as Gson reads it from JSON, binding each Kotlin property to its
 * snake_case key, with a nested enum giving the material's kind.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class Material(
    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("material_url")
    val url: String,

    @SerializedName("size")
    val size: Long,

    @SerializedName("material_type")
    val type: Type,

    @SerializedName("update_time")
    val updateTime: String,

    @SerializedName("material_vid")
    val vid: String
) {
    /**
     * Gson matches the JSON value against each constant's SerializedName rather than its name, so
     * "3" decodes to MaterialTypeAudio.
     */
    enum class Type {
        @SerializedName("1")
        MaterialTypeCourseware,

        @SerializedName("2")
        MaterialTypePic,

        @SerializedName("3")
        MaterialTypeAudio,

        @SerializedName("4")
        MaterialTypeVideo,

        @SerializedName("5")
        MaterialTypePDF
    }
}
