/*
 * Models a refund amount row for an expandable multi-type list adapter. It carries the amount and
 * reports a fixed item type and top level. It never has children, so its only state is an expanded
 * flag written by setExpand and read by isExpanded.
 */
package com.edu.android.daliketang.pay.entity.refund

import com.edu.android.common.manager.adapter.entity.IExpand
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * @description: 退款金额 item
 */
class RefundAmountItem(val amount: Long = 0) : IExpand<RefundAmountItem>, MultiItemEntity {
    override fun getItemType() = 5

    override fun getLevel() = 0

    /**
     * Starts collapsed. Only setExpand changes it.
     */
    private var expanded: Boolean = false

    override fun getChildItems(): MutableList<RefundAmountItem> {
        // If PatchProxy accepts the changeQuickRedirect hook for this method, the dispatched
        // result is returned. Otherwise a new empty list is returned, so this row never expands
        // into children.
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13543, arrayOf(), List::class.java))
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13543, arrayOf(), List::class.java) as MutableList<RefundAmountItem>
        return mutableListOf()
    }

    override fun isExpanded() = expanded

    override fun setExpand(isExpanded: Boolean) {
        expanded = isExpanded

    }

    companion object {
        /**
         * JvmField exposes this as a static field for the PatchProxy calls to read.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
