/*
 * Gson model of one entrance item; each field maps a snake_case JSON key and may be null.
 */
package com.edu.android.daliketang.mine.questionnaire

import com.google.gson.annotations.SerializedName

data class QuestionnaireEntranceInfo(
    @SerializedName("title_name")
    val titleName: String?,
    @SerializedName("href_url")
    val hrefUrl: String?,
    @SerializedName("icon_url")
    val iconUrl: String?
)
