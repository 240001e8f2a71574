/*
 * Holds a decoded stimulate message: business type (0 when missing), its still-encoded extra JSON,
 * award and honor content, and a timestamp.
 */
package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

data class StimulateContent(
    @SerializedName("stimulate_biz_type") var type: Int? = 0,
    @SerializedName("stimulate_biz_extra") var stimulateExtra: String? = "",
    @SerializedName("award_content") var awardContent: AwardContent? = null,
    @SerializedName("honor_content") var honorContent: HonorContent? = null,
    @SerializedName("ts_ms") var tsMs: Long? = 0L
) {
    val bizType: StimulateBizType
        get() = StimulateBizType.fromValue(type ?: 0)

    /**
     * toContent sets this from the entity's localContent.
     */
    var flag: Boolean? = false
}
