/*
 * Gson-mapped entry in a banke detail list that holds an item type and three nested info objects.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class BankeDetailItem(
    @SerializedName("item_type") @BankeDetailItemType val itemType: Int,
    @SerializedName("keci_info") val keciInfo: Keci,
    @SerializedName("period_exam_info") val periodExamInfo: PeriodExam,
    @SerializedName("report_info") val periodReportInfo: PeriodReport,
)
