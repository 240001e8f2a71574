/*
 * Gson model for one past ability test entry: exam id, exam name and entrance time, used as a list
 * item.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.common.adapter.TypedItem
import com.google.gson.annotations.SerializedName

data class AbilityTestRecord(
        @SerializedName("examination_id")
        var examinationId: String,
        @SerializedName("entrance_exam_name")
        var examName: String,
        @SerializedName("entrance_time")
        var date :String
        ) : TypedItem {
    /**
     * Every record reports item type 0, so an adapter renders all entries with one layout.
     */
    override fun getItemType() = 0
}
