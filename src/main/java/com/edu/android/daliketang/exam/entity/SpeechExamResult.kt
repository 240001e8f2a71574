/*
 * Carries the server's result for a speech exam: coins earned, speech level and start time. Gson
 * parses it, and @Parcelize makes it Parcelable so it can travel in a Bundle or Intent.
 */
package com.edu.android.daliketang.exam.entity

import android.os.Parcelable
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import kotlinx.android.parcel.Parcelize

@Parcelize
class SpeechExamResult(
    @SerializedName("got_coin_cnt")
    val gotCoinCount: Int,
    @SerializedName("speech_level")
    val level: Int,
    @SerializedName("start_time")
    val startTime: Int,//开始时间
    @Transient
    val isSwipe: Boolean //是否为滑动跳转，不参与序列化
    ) : Parcelable, BaseResponse() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
