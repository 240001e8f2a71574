/*
 * Request body for a price query on an activity. It carries the activity id, the target banke ids
 * and the previous ids, sent under "last_banke_ids". All three are private constructor values, so
 * once built the object is only serialized or compared. toString, hashCode and equals defer to a
 * PatchProxy patch when one supports the call.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Every parameter is non-null, so both lists must be supplied even when empty, and hashCode needs
 * no null fallback.
 */
class FeedV1ActivityPriceRequest(
    @SerializedName("activity_id") private val activityId: String,
    @SerializedName("target_banke_ids") private val targetBankeIds: ArrayList<String>,
    @SerializedName("last_banke_ids") private val lastestBankeIds: ArrayList<String>
) {
    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5025)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "FeedV1ActivityPriceRequest(" +
                "activityId=$activityId," +
                " targetBankeIds=$targetBankeIds," +
                " lastestBankeIds=$lastestBankeIds)"
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5026)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Example: with an id hash of 1 and both lists empty (an empty ArrayList hashes to 1), the
        // result is 31 × (31 × 1 + 1) + 1 = 993.
        var result = activityId.hashCode()
        result = 31 * result + targetBankeIds.hashCode()
        result = 31 * result + lastestBankeIds.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 5027)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is FeedV1ActivityPriceRequest) return false
        if (activityId != other.activityId) return false
        // List equality is ordered, so the same ids in another order make two requests unequal.
        if (targetBankeIds != other.targetBankeIds) return false
        if (lastestBankeIds != other.lastestBankeIds) return false
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
