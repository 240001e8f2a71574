package com.edu.classroom.gold.api.model

import com.google.gson.annotations.SerializedName

/**
 * A room's coin rank list (GoldRankListFetcher): the current user's own entry and the ranked entries.
 */
class CoinRankResponse(
    @SerializedName("my_coin_rank")
    val myCoinRank: CoinRankItem,
    @SerializedName("rank_list")
    val rankList: List<CoinRankItem>
)
