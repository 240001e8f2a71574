/*
 * Gson reads and writes these two IDs under the keys banke and xiaoban.
 */
package com.edu.classroom.classgame.ui

import com.google.gson.annotations.SerializedName

data class ClassGameBusinessData(
    @SerializedName("banke")
    val banke_id: String,
    @SerializedName("xiaoban")
    val xiaoban_id: String
)
