/*
 * Gson model for an exam's display name and the list of notice lines shown for it.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName

data class AbilityTestInfo(
        @SerializedName("examination_name")
        val examinationName: String,

        @SerializedName("examination_note_list")
        val noticeList: List<String>)
