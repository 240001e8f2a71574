/*
 * Pairs a question item id with its teach type for JSON.
 */
package com.edu.android.daliketang.exam.wrong.entity

import com.google.gson.annotations.SerializedName

data class DownloadQuestionItem(
        @SerializedName("ea_item_id")
        val itemId: String,
        @SerializedName("question_teach_type")
        private val questionType: Int
)
