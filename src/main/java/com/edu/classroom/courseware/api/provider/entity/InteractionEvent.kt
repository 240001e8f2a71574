package com.edu.classroom.courseware.api.provider.entity

import com.google.gson.annotations.SerializedName

/** An interaction the keynote view sends to its interactive page: the page's index (as text) and what happened. */
class InteractionEvent(
    @SerializedName("page_index")
    val pageIndex: String,
    @SerializedName("data")
    val data: InteractionData
)
