/*
 * Holds one entry of an award ranking as parsed by Gson, pairing a user's id, name and avatar with
 * currency, number, honors and the entry's index.
 */
package com.edu.classroom.core.entity

import com.edu.classroom.entity.Honor2
import com.google.gson.annotations.SerializedName

data class AwardRankItem(
    @SerializedName("user_id")
    var user_id: String,
    @SerializedName("currency")
    var currency: Int,
    @SerializedName("number")
    var number: Int,
    @SerializedName("honors")
    var honors: List<Honor2>,
    @SerializedName("index")
    var index: Int,
    @SerializedName("user_name")
    var user_name: String,
    @SerializedName("avatar_url")
    var avatar_url: String,
)
