/*
 * Gson model of the price answer for an activity: a total and a pay amount as Long, a promotion
 * bar text and an optional LinkPurchaseDoubleCheck alert, on top of what BaseResponse carries.
 * None of its value methods calls super, so only these four fields decide toString, hashCode and
 * equals. Each of those methods first lets a PatchProxy patch answer.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseDoubleCheck
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FeedV1ActivityPriceResponse : BaseResponse() {

    @SerializedName("total_price")
    var totalPrice: Long = 0L
        private set

    @SerializedName("pay_price")
    var payPrice: Long = 0L
        private set

    /**
     * Has no default value. If the response lacks promotion_bar, toString, hashCode and equals all
     * throw UninitializedPropertyAccessException.
     */
    @SerializedName("promotion_bar")
    lateinit var promotionBar: String
        private set

    @SerializedName("promotion_alert")
    var promotionAlert: LinkPurchaseDoubleCheck? = null
        private set
    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5031)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "FeedV1ActivityPriceResponse(" +
                "totalPrice=$totalPrice," +
                " payPrice=$payPrice," +
                " promotionBar=$promotionBar," +
                " promotionAlert=$promotionAlert)"
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5032)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Long.hashCode XORs the high 32 bits into the low ones, so an amount below 2^31, such as
        // 500, hashes to 500; a missing promotionAlert adds 0.
        var result = totalPrice.hashCode()
        result = 31 * result + payPrice.hashCode()
        result = 31 * result + promotionBar.hashCode()
        result = 31 * result + (promotionAlert?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 5033)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is FeedV1ActivityPriceResponse) return false
        // Returns false at the first mismatch in field order; promotionAlert is compared with its
        // own equals, and two nulls match.
        if (totalPrice != other.totalPrice) return false
        if (payPrice != other.payPrice) return false
        if (promotionBar != other.promotionBar) return false
        if (promotionAlert != other.promotionAlert) return false
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
