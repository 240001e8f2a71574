package com.edu.android.common.provider

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The polling answer: for each notice type asked for, how many of its notices are unread.
 */
class PollingMessageResponse : BaseResponse() {
    @SerializedName("notice_list")
    val noticeList: List<NoticeCount>? = null

    class NoticeCount {
        @SerializedName("notice_type")
        val noticeType: Int = 0

        @SerializedName("unread_count")
        val unreadCount: Int = 0
    }
}
