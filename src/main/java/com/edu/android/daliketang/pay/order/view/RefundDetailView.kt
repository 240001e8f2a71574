/*
 * Shows one breakdown line under an expanded refund amount. createView inflates the entry layout,
 * and bindData casts and passes its arguments to bindDetail. bindDetail writes the line's name and
 * signed price and indents the title according to the negative flag. The indent is changed on the
 * title's existing ConstraintLayout params, which are then set back on the view so the new margin
 * takes effect.
 */
package com.edu.android.daliketang.pay.order.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.adapter.RefundAdapter
import com.edu.android.daliketang.pay.entity.refund.RefundAmountDetail
import com.edu.android.daliketang.pay.util.PriceFormatter
import com.edu.android.utils.ResourceUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class RefundDetailView : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun bindData(adapter: BaseMultiAdapter<*, *>?, holder: BaseViewHolder?, item: MultiItemEntity?) {
        // Needs a RefundAmountDetail item. The adapter cast is nullable, and bindDetail never
        // reads the adapter.
        bindDetail(adapter as RefundAdapter?, holder, item as RefundAmountDetail)
    }

    override fun createView(context: Context?, viewGroup: ViewGroup?): View {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(context, viewGroup), this, RefundDetailView.Companion.patchRedirect, false, 14263)
        // When PatchProxy reports the call as supported, its result is used as the row view.
        return if (result.isSupported) {
            result.result as View
        } else LayoutInflater.from(context).inflate(R.layout.pay_view_refund_entry, viewGroup, false)
    }

    fun bindDetail(adapter: RefundAdapter?, holder: BaseViewHolder?, detail: RefundAmountDetail) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(adapter, holder, detail),
                this,
                RefundDetailView.Companion.patchRedirect,
                false,
                14264
            ).isSupported
        ) {
            return
        }
        if (holder != null) {
            holder.getView<TextView>(R.id.refund_amount_detail_title)?.setText(detail.name)
        }
        // A holder and a title view are both required. If either is null, the bind stops here with
        // a NullPointerException and no price is written.
        val layoutParams = holder?.getView<TextView>(R.id.refund_amount_detail_title)?.layoutParams
                ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
        // The cast assumes the title's params are ConstraintLayout params. Params of any other
        // type throw ClassCastException.
        val titleParams = layoutParams as ConstraintLayout.LayoutParams
        // Negative lines get a 35dp start margin and a "-¥" price; all others get 16dp and "¥".
        // Both branches set the margin, so a recycled row never keeps the other indent.
        if (detail.negative) {
            titleParams.setMarginStart(ResourceUtils.dpToPx(35f))
            if (holder != null) {
                holder.getView<TextView>(R.id.refund_amount_detail)?.text =
                    "-¥" + PriceFormatter.formatFenToYuan(detail.amount)
            }
        } else {
            titleParams.setMarginStart(ResourceUtils.dpToPx(16f))
            if (holder != null) {
                holder.getView<TextView>(R.id.refund_amount_detail)?.text =
                    "¥" + PriceFormatter.formatFenToYuan(detail.amount)
            }
        }
        // Setting the params again is what makes the view request a new layout. Changing the
        // margin on the params object alone does not.
        if (holder != null) {
            holder.getView<TextView>(R.id.refund_amount_detail_title)?.setLayoutParams(titleParams)
        }
    }

    /**
     * Type 3 marks breakdown lines among the refund item views.
     */
    override fun getItemViewType(): Int {
        return 3
    }
}
