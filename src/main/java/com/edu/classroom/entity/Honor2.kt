/*
 * Describes one honor read from JSON: its type code, a streak of consecutive right answers and an
 * accumulative progress level, with value equality over the raw fields.
 */
package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

class Honor2(
    @SerializedName("honor_type")
    var honorType: Int?,
    @SerializedName("continuous_right_cnt")
    var continuousRightCnt: Int?,
    @SerializedName("accumulative_honor_level")
    val accumulativeHonorLevel: AccumulativeHonorLevel2? //累计进度档次
) {
    // 将 honorType 解析为对应的 HonorType，为空时按 0 处理
    fun resolveHonorType(): HonorType {
        return HonorType.fromValue(honorType ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Honor2) return false

        // Equality uses the raw nullable honorType, so a null type and 0 are unequal here, even
        // though resolveHonorType maps both to the same HonorType.
        if (honorType != other.honorType) return false
        if (continuousRightCnt != other.continuousRightCnt) return false
        if (accumulativeHonorLevel != other.accumulativeHonorLevel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = honorType?.hashCode() ?: 0
        result = 31 * result + (continuousRightCnt?.hashCode() ?: 0)
        result = 31 * result + (accumulativeHonorLevel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Honor(type=$honorType, continuous_right_cnt=$continuousRightCnt, " +
            "accumulativeHonorLevel=$accumulativeHonorLevel)"
    }
}
