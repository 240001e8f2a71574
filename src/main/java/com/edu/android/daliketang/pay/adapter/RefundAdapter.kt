/*
 * Sets up the multi-type list adapter for the refund screen by registering six item views under
 * the keys 0 to 5. The adapter starts with no data.
 */
package com.edu.android.daliketang.pay.adapter

import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.common.widget.CEditText
import com.edu.android.daliketang.pay.callback.ClickCallback
import com.edu.android.daliketang.pay.order.view.RefundActionItemView
import com.edu.android.daliketang.pay.order.view.RefundAmountView
import com.edu.android.daliketang.pay.order.view.RefundDetailTitleView
import com.edu.android.daliketang.pay.order.view.RefundDetailView
import com.edu.android.daliketang.pay.order.view.RefundModeView
import com.edu.android.daliketang.pay.order.view.RefundSumView

class RefundAdapter(clickCallback: ClickCallback?,textChangeListener: CEditText.TextChangeListener?) : BaseMultiAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * Each number is the type key the base adapter uses to choose an item view, so an entity's
     * item type must match one of these keys.
     */
    init {
        registerItemView(5, RefundSumView())
        registerItemView(2, RefundAmountView())
        registerItemView(1, RefundDetailTitleView())
        registerItemView(3, RefundDetailView())
        // Only the action item takes the click callback and text listener, and either may be null.
        registerItemView(0, RefundActionItemView(clickCallback,textChangeListener))
        registerItemView(4, RefundModeView())
    }
}
