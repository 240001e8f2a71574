/*
 * Carries a ranking page from Gson: the entry list, the caller's own entry and a total count, all
 * optional.
 */
package com.edu.classroom.core.entity

import com.google.gson.annotations.SerializedName

data class StimulateRankResponse(
    @SerializedName("rank_list")
    var rank_list: List<AwardRankItem>? = null,
    @SerializedName("self")
    var self: AwardRankItem? = null,
    @SerializedName("total_count")
    val total_count: Int = 0
)
