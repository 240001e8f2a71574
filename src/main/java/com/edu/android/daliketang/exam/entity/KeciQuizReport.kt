/*
 * Holds a keci quiz report parsed by Gson: a list of per-keshi reports and two CDN prefixes.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.exam.api.FormulaDisplayWay
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class KeciQuizReport(
        @SerializedName("keshi_quiz_report_list") val keshiQuizReports: List<KeshiQuizReport>,
        @SerializedName("ea_cdn_prefix") val cdnPrefix: String,
        @SerializedName("ea_cdn_bk_prefix") val cdnBkPrefix: String,
        @SerializedName("formula_display_way") @FormulaDisplayWay var formulaDisplayWay: Int
) : BaseResponse() {

}
