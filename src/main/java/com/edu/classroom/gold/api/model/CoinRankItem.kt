package com.edu.classroom.gold.api.model

import com.google.gson.annotations.SerializedName

/**
 * One entry of a room's coin rank list.
 */
class CoinRankItem(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("user_name")
    val name: String,
    @SerializedName("gold_coin_cnt")
    val goldCount: Int,
    @SerializedName("avatar_url")
    val avatar: String,
    @SerializedName("medal")
    val medal: GoldInfo?
)
