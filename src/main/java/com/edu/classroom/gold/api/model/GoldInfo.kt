package com.edu.classroom.gold.api.model

import com.google.gson.annotations.SerializedName

/**
 * A medal of a rank entry: type 1 is a combo medal (comboCount answers right in a row), type 3 an
 * honor level.
 */
class GoldInfo(
    @SerializedName("honor_type")
    val type: Int,
    @SerializedName("continuous_right_cnt")
    val comboCount: Int,
    @SerializedName("honor_level")
    val level: Int
)
