package com.edu.classroom.gold.api.model

import com.google.gson.annotations.SerializedName

/**
 * An honor a student holds, as a chat message lists it: type 1 a run of right answers
 * (comboCount long), 2 the good-student honor, 3 an honor level (level).
 */
class GoldInfo(
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("combo_count")
    val comboCount: Int = 0,
    @SerializedName("level")
    val level: Int = 0
)
