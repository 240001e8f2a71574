/*
 * Response carrying per-subject wrong book summaries and a tips string, extending BaseResponse.
 */
package com.edu.android.daliketang.exam.wrong.entity

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class SubjectWrongBookResponse(
        @SerializedName("subject_wrong_books")
        var subjectWrongBooks: List<SubjectWrongBook> = listOf(),
        @SerializedName("tips")
        var tips: String = ""
) : BaseResponse()
