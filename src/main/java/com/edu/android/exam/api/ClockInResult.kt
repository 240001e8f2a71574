/*
 * Clock-in response that extends BaseResponse with the returned clock-in status and coin count.
 */
package com.edu.android.exam.api

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class ClockInResult : BaseResponse() {

    @SerializedName("clock_in_status")
    var clockInStatus: Int = 0

    @SerializedName("coin_count")
    var coinCount: Int = 0
}
