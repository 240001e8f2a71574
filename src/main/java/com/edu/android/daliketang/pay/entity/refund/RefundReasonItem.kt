/*
 * Refund reason list row holding an optional reason, which stays null until assigned.
 */
package com.edu.android.daliketang.pay.entity.refund

import com.edu.android.common.manager.adapter.entity.MultiItemEntity

/**
 * @description: 退款原因 item
 */
class RefundReasonItem : MultiItemEntity {
    override fun getItemType() = 0

    var reason: RefundReason? = null
}
