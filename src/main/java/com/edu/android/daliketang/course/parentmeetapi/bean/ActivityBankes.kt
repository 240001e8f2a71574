/*
 * Holds one group of course cards that Gson reads from the "banke" list, with its term, change
 * hint and target banke ids, plus two values the app fills in: a count and an activity id. Every
 * method first hands its arguments to PatchProxy.proxy with the shared changeQuickRedirect. If the
 * result reports isSupported, the method returns that result and its own body never runs.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.edu.android.course.api.model.Card
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ActivityBankes {
    @SerializedName("banke")
    var bankes: ArrayList<Card>? = null
        private set

    @SerializedName("term")
    private var term: String? = null

    @SerializedName("banke_change_hint")
    private var bankeChangeHint: String? = null

    @SerializedName("target_banke_ids")
    var targetBankeIds: ArrayList<String>? = null
        private set

    var bankeTotal: Int = 0

    var activityId: String = ""
        private set

    /**
     * Stores the id unless a patch claims the call; like bankeTotal, activityId plays no part in
     * equality.
     */
    fun setActivityId(activityId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(activityId), this, changeQuickRedirect, false, 4996).isSupported) return

        this.activityId = activityId
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 4999)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "ActivityBankes(banke=$bankes, term=$term, banKeChangeHint=$bankeChangeHint, payLoad=$targetBankeIds)"
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5000)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Null fields count as 0, so a group with all four fields null hashes to 0.
        var result = bankes?.hashCode() ?: 0
        result = 31 * result + (term?.hashCode() ?: 0)
        result = 31 * result + (bankeChangeHint?.hashCode() ?: 0)
        result = 31 * result + (targetBankeIds?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 5001)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is ActivityBankes) return false

        if (bankes != other.bankes) return false
        if (term != other.term) return false
        if (bankeChangeHint != other.bankeChangeHint) return false
        if (targetBankeIds != other.targetBankeIds) return false
        return true
    }

    /**
     * Null unless assigned from outside; every PatchProxy.proxy call in this class receives it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
