/*
 * Holds integer audit setting flags read from JSON by Gson, each matched to the snake_case key in
 * its SerializedName annotation, with @Keep preserving the class through shrinking.
 */
package com.edu.android.daliketang.mine

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EVAuditSettingData(
    @SerializedName("use_inner")
    val useInner: Int? = 0,
    @SerializedName("use_visitor")
    val useVisitor: Int? = 0,
    @SerializedName("bypass_accessory")
    val bypassAccessory: Int? = 0,
    @SerializedName("disable_check_update")
    val disableCheckUpdate: Int? = 0,
    @SerializedName("disable_coins")
    val disableCoins: Int? = 0,
    @SerializedName("learn_coin_pay")
    val LearnCoinPay: Int? = 0
)
