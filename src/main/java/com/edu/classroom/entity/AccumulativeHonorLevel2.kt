/*
 * Describes one honor tier read through Gson from the min_right_cnt and honor_level keys. Equality
 * and hashing use both fields, so tiers compare by value.
 */
package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

class AccumulativeHonorLevel2(
  @SerializedName("min_right_cnt")
  val minRightCnt: Int,
  @SerializedName("honor_level")
  val level: Int,
)
{
  /**
   * Decodes level through HonorLevel.fromValue, so an unlisted number such as 5 gives LevelUnknown
   * rather than null.
   */
  fun getHonorLevel(): HonorLevel? {
       return HonorLevel.fromValue(level)
  }
  override fun equals(other: Any?): Boolean {
     if (this === other) return true
     if (other !is AccumulativeHonorLevel2) return false
     if (minRightCnt != other.minRightCnt) return false
     if (level != other.level) return false
     return true
  }
  override fun hashCode(): Int {
     return minRightCnt.hashCode() * 31 + level.hashCode()
  }
  override fun toString(): String {
     return "AccumulativeHonorLevel(minRightCnt=$minRightCnt, level=$level)"
  }
}
