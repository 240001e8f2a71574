/*
 * Describes one image read from JSON by Gson. It carries the image type, base64 body, tos_key,
 * url, cut and finger points, rotation, text lines and edit text, and @Parcelize makes it
 * Parcelable.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * finger_point is the only nullable property. Gson fills the fields reflectively without calling
 * this constructor, so the other non-null types are not checked while parsing.
 */
@Parcelize
data class ImageResource(
        @SerializedName("image_type")@ImageType val image_type: Int,
        @SerializedName("base64_body") val base64_body: String,
        @SerializedName("tos_key") val tos_key: String,
        @SerializedName("url") val url: String,
        @SerializedName("cut_points") val cut_points: List<Point>,
        @SerializedName("rotate_type") val rotate_type: Int,
        @SerializedName("finger_point") val finger_point: Point?,
        @SerializedName("text") val text: List<String>,
        @SerializedName("edit_text") val edit_text: String
) : Parcelable
