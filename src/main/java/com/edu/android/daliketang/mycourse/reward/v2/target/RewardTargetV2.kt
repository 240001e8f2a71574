/*
 * Holds one reward target that Gson reads from JSON, with keys mapped through @SerializedName. The
 * setters are private, so code outside the class cannot change the fields after Gson fills them.
 * equals, hashCode and toString all cover the same five fields. Each first lets PatchProxy.proxy
 * answer through the shared changeQuickRedirect.
 */
package com.edu.android.daliketang.mycourse.reward.v2.target

import com.google.gson.annotations.SerializedName

/**
 * Reward target entry parsed from the reward detail data.
 */
class RewardTargetV2 {

    /**
     * The class has a no-arg constructor, so these initial values stay whenever the JSON omits a
     * key.
     */
    @SerializedName("target_count")
    var targetCount = 0
        private set

    @SerializedName("reward_status")
    var rewardStatus = 0
        private set

    @SerializedName("coin_count")
    var coinCount = 0
        private set

    @SerializedName("name")
    var name: String = ""
        private set

    @SerializedName("special_type")
    var specialType: Int = 0
        private set

    /**
     * Folds the five fields with a multiplier of 31, in the same order that equals compares them,
     * so equal objects get equal hashes. For example, targetCount 1, name hash h and all other
     * fields 0 give 923521 + 31h. The return inside apply leaves hashCode directly.
     */
    override fun hashCode(): Int {
        return com.meituan.robust.PatchProxy.proxy(emptyArray<Any>(), this, RewardTargetV2.changeQuickRedirect, false, 12365).apply {
            if (isSupported) return result as Int
        }.let {
            var result = targetCount.hashCode()
            result = 31 * result + rewardStatus.hashCode()
            result = 31 * result + coinCount.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + specialType.hashCode()
            result
        }
    }

    /**
     * The identity check comes first. The is check also accepts subclasses, and then all five
     * fields must match.
     */
    override fun equals(other: Any?): Boolean {
        return com.meituan.robust.PatchProxy.proxy(arrayOf(other), this, RewardTargetV2.changeQuickRedirect, false, 12366).apply {
            if (isSupported) return result as Boolean
        }.let {
            if (this === other) return true
            if (other !is RewardTargetV2)
                return false

            return targetCount == other.targetCount
                    && rewardStatus == other.rewardStatus
                    && coinCount == other.coinCount
                    && name == other.name
                    && specialType == other.specialType
        }
    }

    /**
     * The output labels the class BankeRewardTargetV2 and rewardStatus as fetchStatus, so logs
     * show those names rather than the property names.
     */
    override fun toString(): String {
        return com.meituan.robust.PatchProxy.proxy(emptyArray<Any>(), this, RewardTargetV2.changeQuickRedirect, false, 12364).apply {
            if (isSupported) return result as String
        }.let {
            return "BankeRewardTargetV2(targetCount=$targetCount, fetchStatus=$rewardStatus, coinCount=$coinCount, name=$name, specialType=$specialType)"
        }
    }

    /**
     * Null unless set elsewhere; each of the three overrides passes it to PatchProxy.proxy with
     * its own integer.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
}
