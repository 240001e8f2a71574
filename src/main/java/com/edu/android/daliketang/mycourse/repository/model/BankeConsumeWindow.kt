/*
 * Gson-mapped popup content with a title, text and image URL read from JSON keys.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

/**
 * showDialog is mutable, defaults to false and has no SerializedName, so Gson matches it by its
 * field name.
 */
data class BankeConsumeWindow(
    @SerializedName("title") val title: String,
    @SerializedName("text") val text: String,
    @SerializedName("img_url") val imgUrl: String,
    var showDialog: Boolean = false,
)
