/*
 * Download result holding a URL and a title, parsed by Gson from the annotated JSON keys.
 */
package com.edu.android.daliketang.exam.wrong.provider

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class DownLoadWrongQuestionResponse(
    @SerializedName("items_url") val pdfUrl: String,
    @SerializedName("title") val title: String
): BaseResponse()
