/*
 * Request body for one page of a homework collection; offset and limit pick the page, and examId
 * is sent as examination_id.
 */
package com.edu.android.base.videohomwork.model

import com.google.gson.annotations.SerializedName

data class ExamV1GetHomeworkCollectionRequest(
    @SerializedName("banke_id")
    private val bankeId: String,
    @SerializedName("examination_id")
    private val examId: String,
    @SerializedName("limit")
    private val limit: Int,
    @SerializedName("offset")
    private val offset: Int
)
