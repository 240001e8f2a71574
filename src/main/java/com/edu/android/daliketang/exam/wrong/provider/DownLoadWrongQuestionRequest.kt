/*
 * Request body for downloading a set of wrong questions, built in
 * WrongQuestionProvider.downloadWrongQuestions; items and subject may be null, and Gson by default
 * leaves null fields out.
 */
package com.edu.android.daliketang.exam.wrong.provider

import com.edu.android.daliketang.exam.wrong.entity.ContentType
import com.edu.android.daliketang.exam.wrong.entity.DownloadQuestionItem
import com.edu.android.daliketang.exam.wrong.entity.SubjectType
import com.google.gson.annotations.SerializedName

data class DownLoadWrongQuestionRequest(
    @SerializedName("ea_item_info") val items: List<DownloadQuestionItem>?,
    @SubjectType @SerializedName("subject") val subject: Int?,
    @ContentType @SerializedName("content_type") val contentType: Int
)
