package com.edu.classroom.gold.api.model

import com.google.gson.annotations.SerializedName

/**
 * A medal or honor a student holds, as a rank entry or a chat message lists it: type 1 a run of
 * right answers (comboCount long), 2 the good-student honor, 3 an honor level (level).
 */
class GoldInfo(
    @SerializedName("honor_type")
    val type: Int = 0,
    @SerializedName("continuous_right_cnt")
    val comboCount: Int = 0,
    @SerializedName("honor_level")
    val level: Int = 0
)
