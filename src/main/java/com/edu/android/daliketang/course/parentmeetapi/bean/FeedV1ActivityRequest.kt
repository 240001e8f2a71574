/*
 * Request body asking for an activity's data: it names the activity, the source and target banke
 * ids, a scene number under the key "ActivityScene" and an optional list of pair banke ids. Only
 * sourceBankeIds can be read from outside; the other values are private and are used only in
 * serialization and the value methods. toString, hashCode and equals run their own bodies only
 * when PatchProxy reports no supported patch.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FeedV1ActivityRequest(
    @SerializedName("activity_id") private val activityId: String,
    @SerializedName("source_banke_ids") val sourceBankeIds: ArrayList<String>,
    @SerializedName("target_banke_ids") private val targetBankeIds: ArrayList<String>,
    @SerializedName("ActivityScene") private val activityScene: Int,
    @SerializedName("pair_banke_ids") private val pairBankeIds: ArrayList<String>?
) {
    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5039)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "FeedV1ActivityRequest(" +
                "activityId=$activityId," +
                " sourceBankeIds=$sourceBankeIds," +
                " targetBankeIds=$targetBankeIds," +
                " ActivityScene=$activityScene," +
                " pairBankeIds=$pairBankeIds)"
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5040)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Example: an id hash of 2, two empty lists (hash 1 each), scene 3 and no pair list give 2
        // → 63 → 1954 → 60577 → 1877887.
        var result = activityId.hashCode()
        result = 31 * result + sourceBankeIds.hashCode()
        result = 31 * result + (targetBankeIds.hashCode())
        result = 31 * result + (activityScene.hashCode())
        // pairBankeIds is the only nullable value; a null list adds 0 here.
        result = 31 * result + (pairBankeIds?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 5041)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is FeedV1ActivityRequest) return false
        if (activityId != other.activityId) return false
        if (sourceBankeIds != other.sourceBankeIds) return false
        if (targetBankeIds != other.targetBankeIds) return false
        if (activityScene != other.activityScene) return false
        // Two null pair lists count as equal; a null and an empty list do not.
        if (pairBankeIds != other.pairBankeIds) return false
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
