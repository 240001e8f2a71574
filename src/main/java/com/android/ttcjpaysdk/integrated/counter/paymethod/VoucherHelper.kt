/*
 * Reads voucher and promotion data for the quick-pay method and turns vouchers into JSON.
 * hasQuickPayVoucher checks the cached byte pay info, and findQuickPayPromotion searches a counter
 * response. The two array builders flatten vouchers into one JSON object each, tagged with the
 * bank code they belong to.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.text.TextUtils
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.QuickPayInfo
import com.android.ttcjpaysdk.integrated.counter.data.VoucherInfo
import org.json.JSONArray
import org.json.JSONObject

class VoucherHelper {
    companion object {

        /**
         * Returns true as soon as one of three cases holds: a card with no bank_card_id carries a
         * voucher label, the platform voucher label is set, or there are no cards but a card label
         * is set. It returns false when nothing is cached.
         */
        fun hasQuickPayVoucher(): Boolean {
            val payTypeItemInfo = CounterStateCache.getBytePayInfo()
            if (payTypeItemInfo != null) {
                for (card in payTypeItemInfo.paytype_info.quick_pay.cards) {
                    if (TextUtils.isEmpty(card.bank_card_id) && !TextUtils.isEmpty(card.voucher_info.vouchers_label)) {
                        return true
                    }
                }
                if (!TextUtils.isEmpty(payTypeItemInfo.paytype_info.quick_pay.promotion_info.plat_voucher_info.vouchers_label)) {
                    return true
                }
                if (payTypeItemInfo.paytype_info.quick_pay.cards.size == 0 && !TextUtils.isEmpty(payTypeItemInfo.paytype_info.quick_pay.promotion_info.card_label)) {
                    return true
                }
            }
            return false
        }

        fun findQuickPayPromotion(response: CounterResponse?): QuickPayInfo.PromotionInfo2 {
            response?.let { counter ->
                for (item in counter.data.paytype_items) {
                    // The first bytepay item that lists the quickpay channel wins. A null response
                    // or no match gives a new default PromotionInfo2, never null.
                    if (item.ptcode == "bytepay") {
                        for (channel in item.paytype_item.paytype_info.pay_channels) {
                            if (channel == "quickpay") {
                                return item.paytype_item.paytype_info.quick_pay.promotion_info
                            }
                        }
                    }
                }
            }
            return QuickPayInfo.PromotionInfo2()
        }

        fun hasVoucherLabel(info: PaymentMethodInfo?): Boolean {
            val str: String? = info?.voucher_info?.vouchers_label
            // Null info, null voucher_info or an empty label all give false.
            return !TextUtils.isEmpty(str)
        }

        fun buildVoucherArray(info: VoucherInfo, frontBankCode: String): JSONArray {
            val array = JSONArray()
            for (voucher in info.vouchers) {
                // A voucher whose JSON fails is skipped, so the array can be shorter than the
                // voucher list.
                try {
                    array.put(buildVoucherJson(voucher, frontBankCode))
                } catch (e: Exception) {
                }
            }
            return array
        }

        fun buildVoucherArrayForMethods(methods: ArrayList<PaymentMethodInfo>): JSONArray {
            val array = JSONArray()
            for (info in methods) {
                for (voucher in info.voucher_info.vouchers) {
                    try {
                        // Each voucher gets the front bank code of its own method's card.
                        array.put(buildVoucherJson(voucher, info.card.front_bank_code))
                    } catch (e: Exception) {
                    }
                }
            }
            return array
        }

        private fun buildVoucherJson(voucher: VoucherInfo.Voucher, frontBankCode: String): JSONObject {
            val json = JSONObject()
            try {
                json.put("id", voucher.voucher_no)
                // Example: voucher_type discount_voucher gives type 0. Any other value, null
                // included, gives 1.
                json.put("type", if (voucher.voucher_type == "discount_voucher") 0 else 1)
                json.put("reduce", voucher.reduce_amount)
                json.put("label", voucher.label)
                json.put("front_bank_code", frontBankCode)
            } catch (e: Exception) {
            }
            return json
        }
    }
}
