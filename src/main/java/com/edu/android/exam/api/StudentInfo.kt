/*
 * Gson-mapped student profile for clock-in display: names, avatar, clock-in status and type,
 * coins, WeChat notice, QR code, tips and a finished count with its visibility flag. Most fields
 * are lateinit Strings, so reading one before it is set throws.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class StudentInfo {
    @SerializedName("student_name")
    lateinit var studentName: String

    @SerializedName("banxing_name")
    lateinit var banxingName: String

    @SerializedName("clock_in_status")
    var clockInStatus: Int = 0

    /**
     * A String here, unlike the Int coinCount in ClockInResult.
     */
    @SerializedName("coin_count")
    lateinit var coinCount: String

    @SerializedName("keci_sort_name")
    lateinit var keciSortName: String

    @SerializedName("avatar_url")
    lateinit var avatarUrl: String

    @SerializedName("wechat_public_type")
    var wechatPublicType: Int = 0

    @SerializedName("wechat_notify_text")
    lateinit var wechatNotifyText: String

    @SerializedName("qr_code")
    lateinit var qrCode: String

    @SerializedName("tips")
    lateinit var tips: String

    @SerializedName("clock_in_type")
    var clockInType: Int = 0

    @SerializedName("finished_count")
    var finishedCount: Int = 0

    @SerializedName("show_finished_count")
    var showFinishedCount: Boolean = false

    /**
     * The class overrides neither equals nor hashCode, so this uses the identity hash from Any.
     * The same instance always gives the same key, while two instances parsed from identical JSON
     * usually give different ones.
     */
    fun hashKey(): String {
        return this.hashCode().toString()
    }
}
