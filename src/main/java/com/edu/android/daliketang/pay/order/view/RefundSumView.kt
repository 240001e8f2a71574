/*
 * Shows the row with the actual refund total, using the same sum layout as the amount rows.
 * createView inflates that layout, and bindData casts and passes its arguments to bindSum. bindSum
 * writes a fixed label and the formatted amount with a "¥" prefix, sets a text colour from
 * resources and hides the arrow.
 */
package com.edu.android.daliketang.pay.order.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.adapter.RefundAdapter
import com.edu.android.daliketang.pay.entity.refund.RefundAmountItem
import com.edu.android.daliketang.pay.util.PriceFormatter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class RefundSumView : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {
    override fun bindData(adapter: BaseMultiAdapter<*, *>?, holder: BaseViewHolder?, item: MultiItemEntity?) {
        // Needs a RefundAmountItem. The adapter may be null, and bindSum never reads it.
        bindSum(adapter as RefundAdapter?, holder, item as RefundAmountItem)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun createView(context: Context?, viewGroup: ViewGroup?): View {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(context, viewGroup), this, RefundSumView.Companion.patchRedirect, false, 14261)
        // When PatchProxy reports the call as supported, its result is used and the layout is not
        // inflated.
        return if (result.isSupported) {
            result.result as View
        } else LayoutInflater.from(context).inflate(R.layout.pay_view_refund_sum, viewGroup, false)
    }

    fun bindSum(adapter: RefundAdapter?, holder: BaseViewHolder?, amountItem: RefundAmountItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(adapter, holder, amountItem),
                this,
                RefundSumView.Companion.patchRedirect,
                false,
                14262
            ).isSupported
        ) {
            return
        }
        if (holder != null) {
            // The fixed label means "actual refund".
            holder.getView<TextView>(R.id.refund_amount_title)?.text = "实际退款"
        }
        if (holder != null) {
            // No sign is checked here. The amount always gets a plain "¥" prefix, unlike amount
            // and detail rows, which read a negative flag.
            holder.getView<TextView>(R.id.refund_amount)?.text = "¥" + PriceFormatter.formatFenToYuan(amountItem.amount)
        }
        if (holder != null) {
            // The colour comes from the font_color_ff4d4d resource, read through the item view's
            // context. The non-null assertion throws if that chain gives null.
            holder.getView<TextView>(R.id.refund_amount)
                ?.setTextColor(holder.itemView?.context?.resources?.getColor(R.color.font_color_ff4d4d)!!)
        }
        if (holder != null) {
            // The total has no breakdown, so the arrow from the shared layout is hidden.
            holder.getView<ImageView>(R.id.arrow)?.visibility = View.GONE
        }
    }

    /**
     * Type 5 marks the total row among the refund item views.
     */
    override fun getItemViewType(): Int {
        return 5
    }
}
