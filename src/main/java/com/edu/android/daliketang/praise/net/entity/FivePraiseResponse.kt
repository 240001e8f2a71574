/*
 * Gson-mapped response holding the integer list from the applause_popup_scenes field, kept intact
 * by @Keep.
 */
package com.edu.android.daliketang.praise.net.entity

import androidx.annotation.Keep
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

@Keep
data class FivePraiseResponse(@SerializedName("applause_popup_scenes") var scenes: List<Int>) :
    BaseResponse()
