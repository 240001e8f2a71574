/*
 * Gson model of a whole activity page: texts, image and color values, a list of ActivityBankes
 * groups, a select status, default prices and a PageType. Only some fields have public getters.
 * The private image, color, label and tail fields are read here only by toString, hashCode and
 * equals, which together cover all fourteen fields. Each of these three methods first offers the
 * call to PatchProxy and returns the patched result when one is supported.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.edu.android.daliketang.course.entity.SelectStatus
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FeedActivityPage {
    @SerializedName("subject")
    var subject: String? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set

    /**
     * Elements are compared with ActivityBankes.equals. Differences inside a group's cards, term,
     * hint or target ids make two pages unequal, but its bankeTotal and activityId do not.
     */
    @SerializedName("bankes")
    var banKes: ArrayList<ActivityBankes>? = null
        private set

    @SerializedName("head_image")
    private var headImage: String? = null

    @SerializedName("bk_color")
    private var bkColor: String? = null

    @SerializedName("bankes_icon_url")
    private var banKesIconUrl: String? = null

    @SerializedName("label")
    private var label: String? = null

    @SerializedName("page_select_status")
    var pageSelectStatus: SelectStatus? = null
        private set

    @SerializedName("mid_image_url")
    private var midImageUrl: String? = null

    @SerializedName("tail_image_url")
    private var tailImageUrl: String? = null

    @SerializedName("tail_info")
    private var tailInfo: String? = null

    /**
     * Stays 0 when the key is absent. Int.hashCode is the value itself, so a value of 1999 adds
     * exactly 1999 at its step in hashCode.
     */
    @SerializedName("default_total_price")
    var defaultTotalPrice: Int = 0
        private set

    @SerializedName("default_pay_price")
    var defaultPayPrice: Int = 0
        private set

    /**
     * toString, hashCode and equals all read this field. Each throws
     * UninitializedPropertyAccessException if the JSON had no page_type, or had a value that
     * matches none of the PageType constants.
     */
    @SerializedName("page_type")
    lateinit var pageType: PageType
        private set


    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5017)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "FeedActivityPage(" +
                "subject=$subject," +
                " title=$title," +
                " banKes=$banKes," +
                " headImage=$headImage," +
                " bkColor=$bkColor," +
                " banKesIconUrl=$banKesIconUrl," +
                " label=$label," +
                " pageSelectStatus=$pageSelectStatus," +
                " midImageUrl=$midImageUrl," +
                " tailImageUrl=$tailImageUrl," +
                " tailInfo=$tailInfo," +
                " defaultTotalPrice=$defaultTotalPrice," +
                " defaultPayPrice=$defaultPayPrice," +
                " pageType=$pageType)"
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5018)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Folds the fields in declaration order as result = 31 × result + hash, with nulls as 0. A
        // page with only pageType set and both prices 0 therefore hashes to pageType.hashCode().
        // For an enum that is an identity hash, so it can differ between processes.
        var result = subject?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (banKes?.hashCode() ?: 0)
        result = 31 * result + (headImage?.hashCode() ?: 0)
        result = 31 * result + (bkColor?.hashCode() ?: 0)
        result = 31 * result + (banKesIconUrl?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (pageSelectStatus?.hashCode() ?: 0)
        result = 31 * result + (midImageUrl?.hashCode() ?: 0)
        result = 31 * result + (tailImageUrl?.hashCode() ?: 0)
        result = 31 * result + (tailInfo?.hashCode() ?: 0)
        result = 31 * result + defaultTotalPrice.hashCode()
        result = 31 * result + defaultPayPrice.hashCode()
        result = 31 * result + pageType.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 5019)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // Field checks follow the same order as hashCode and return false at the first mismatch.
        if (this === other) return true
        if (other !is FeedActivityPage) return false
        if (subject != other.subject) return false
        if (title != other.title) return false
        if (banKes != other.banKes) return false
        if (headImage != other.headImage) return false
        if (bkColor != other.bkColor) return false
        if (banKesIconUrl != other.banKesIconUrl) return false
        if (label != other.label) return false
        if (pageSelectStatus != other.pageSelectStatus) return false
        if (midImageUrl != other.midImageUrl) return false
        if (tailImageUrl != other.tailImageUrl) return false
        if (tailInfo != other.tailInfo) return false
        if (defaultTotalPrice != other.defaultTotalPrice) return false
        if (defaultPayPrice != other.defaultPayPrice) return false
        if (pageType != other.pageType) return false
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
