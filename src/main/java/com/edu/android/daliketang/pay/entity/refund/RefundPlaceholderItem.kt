/*
 * Placeholder row for the refund reason list, identified only by its item type.
 */
package com.edu.android.daliketang.pay.entity.refund

import com.edu.android.common.manager.adapter.entity.MultiItemEntity

/**
 * @description: 退款原因占位行
 */
class RefundPlaceholderItem : MultiItemEntity {
    override fun getItemType() = 1
}
