/*
 * Envelope for getPeriodReportStatus: the BaseResponse fields plus the report found under
 * report_info.
 */
package com.edu.android.common.zlinkscheme

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class PeriodReportResponse : BaseResponse() {
    @SerializedName("report_info")
    lateinit var reportInfo: PeriodReport2
        private set
}
