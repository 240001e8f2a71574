/*
 * Network reply saying whether audio pushing should continue.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class AudioPushResponse(
    @SerializedName("need_continue")
    val needContinue: Boolean
) : BaseResponse()
