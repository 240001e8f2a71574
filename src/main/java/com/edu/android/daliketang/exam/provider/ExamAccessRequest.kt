/*
 * A Gson request body whose private fields are written under exam_id, banke_id and need_banke.
 */
package com.edu.android.daliketang.exam.provider

import com.google.gson.annotations.SerializedName

class ExamAccessRequest(
    @SerializedName(value = "exam_id") private val examId: String,
    @SerializedName(value = "banke_id") private val bankeId: String,
    @SerializedName(value = "need_banke") private val needBankeCard: Boolean
)
