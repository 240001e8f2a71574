/*
 * Holds a keci report's state mapped by Gson: an Int status marked KeciReportStatus, plus hint
 * text, a schema string and a show flag.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class UserKeciReportInfo(
        @KeciReportStatus
        @SerializedName("status")
        val status: Int,

        @SerializedName("hint")
        val hint: String,

        @SerializedName("schema")
        val schema: String,

        @SerializedName("show")
        val show: Boolean
)
