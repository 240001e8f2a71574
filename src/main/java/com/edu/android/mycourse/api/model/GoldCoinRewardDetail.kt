/*
 * Holds one gold-coin reward result that Gson reads from snake_case JSON keys. It implements
 * Serializable, so the whole object, including its list of missed-coin detail strings, can be
 * written with Java serialization.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GoldCoinRewardDetail(
    @SerializedName("got_coin_cnt")
    val gotCoinCnt: Int,
    @SerializedName("reward_content")
    val rewardContent: String,
    @SerializedName("miss_coin_cnt")
    val missCoinCnt: Int,
    @SerializedName("miss_coin_detail_list")
    val missCoinDetailList: List<String>,
    @SerializedName("reward_remark")
    val rewardRemark: String
) : Serializable
