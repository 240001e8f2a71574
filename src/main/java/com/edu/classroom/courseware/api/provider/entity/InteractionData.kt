package com.edu.classroom.courseware.api.provider.entity

import com.google.gson.annotations.SerializedName

/** The kind of an interaction and its data (JSON names by guess). */
class InteractionData(
    @SerializedName("type")
    val type: String,
    @SerializedName("data")
    val data: String
)
