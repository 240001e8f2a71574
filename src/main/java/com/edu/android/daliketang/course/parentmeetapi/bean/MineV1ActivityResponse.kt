/*
 * Gson maps this response, which extends BaseResponse. It holds a list of FeedActivityPage, an
 * expansion price, nullable selected total and pay prices, and a promotion bar string. equals,
 * hashCode and toString use only these five fields, not the inherited ones. Each first defers to
 * PatchProxy when it reports isSupported.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.edu.android.network.BaseResponse

class MineV1ActivityResponse : BaseResponse() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("pages")
    val pages: ArrayList<FeedActivityPage>? = null

    /**
     * A non-null Long, so a missing key reads as 0; totalPrice and payPrice below are nullable and
     * stay null, which keeps an absent price apart from a zero one.
     */
    @SerializedName("expansion_price")
    val expansionPrice: Long = 0

    @SerializedName("total_price_selected")
    val totalPrice: Long? = null

    @SerializedName("pay_price_selected")
    val payPrice: Long? = null

    @SerializedName("promotion_bar")
    val promotionBar: String? = null

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf(other), this,
            changeQuickRedirect, false, 5066
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is MineV1ActivityResponse) return false
        if (pages != other.pages) return false
        if (expansionPrice != other.expansionPrice) return false
        // Nullable Long values compare by value through Kotlin's ==, not by boxed identity.
        if (totalPrice != other.totalPrice) return false
        if (payPrice != other.payPrice) return false
        return promotionBar == other.promotionBar
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5065)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = pages?.hashCode() ?: 0
        // e.g. pages null, expansionPrice 5 and the rest null give 0, 5, 155, 4805, then 148955.
        result = 31 * result + expansionPrice.hashCode()
        result = 31 * result + (totalPrice?.hashCode() ?: 0)
        result = 31 * result + (payPrice?.hashCode() ?: 0)
        result = 31 * result + (promotionBar?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5064)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "MineV1ActivityResponse(pages=$pages, expansionPrice=$expansionPrice, totalPrice=$totalPrice, payPrice=$payPrice, promotionBar=$promotionBar)"
    }

}
