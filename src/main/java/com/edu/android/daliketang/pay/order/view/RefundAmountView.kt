/*
 * Shows one refund amount row in the refund list and lets the user open or close its breakdown.
 * The adapter calls createView to inflate the shared sum layout, then bindData, which casts its
 * arguments and passes them to bindAmount. bindAmount writes the title and the signed price, sets
 * the arrow from the item's detail list and expanded flag, and attaches an ExpandClickListener. On
 * each click that listener reads the isExpanded flag on the same RefundAmount instance, swaps the
 * arrow icon and asks the adapter to fold or expand at the holder's position.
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
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.adapter.RefundAdapter
import com.edu.android.daliketang.pay.entity.refund.RefundAmount
import com.edu.android.daliketang.pay.util.PriceFormatter
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class RefundAmountView : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {
    override fun bindData(adapter: BaseMultiAdapter<*, *>?, holder: BaseViewHolder?, item: MultiItemEntity?) {
        // Needs a non-null RefundAdapter and a RefundAmount item. A null argument or one of
        // another type fails the cast and throws.
        bindAmount(adapter as RefundAdapter, holder, item as RefundAmount)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun createView(context: Context?, viewGroup: ViewGroup?): View {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(context, viewGroup), this, RefundAmountView.Companion.patchRedirect, false, 14265)
        // When PatchProxy reports the call as supported, its result is returned as the view and no
        // layout is inflated.
        return if (result.isSupported) {
            result.result as View
        } else LayoutInflater.from(context).inflate(R.layout.pay_view_refund_sum, viewGroup, false)
    }

    fun bindAmount(adapter: RefundAdapter, holder: BaseViewHolder?, amount: RefundAmount) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(adapter, holder, amount),
                this,
                RefundAmountView.Companion.patchRedirect,
                false,
                14266
            ).isSupported
        ) {
            // A supported PatchProxy result replaces the whole bind, so none of the fields below
            // are changed.
            return
        }
        if (holder != null) {
            holder.getView<TextView>(R.id.refund_amount_title)?.setText(amount.name)
        }
        // Only the negative flag decides the sign. With negative true the row shows "-¥" plus the
        // formatted amount; otherwise it shows "¥" plus the same text.
        if (amount.negative) {
            if (holder != null) {
                holder.getView<TextView>(R.id.refund_amount)?.text =
                    "-¥" + PriceFormatter.formatFenToYuan(amount.amount)
            }
        } else {
            if (holder != null) {
                holder.getView<TextView>(R.id.refund_amount)?.text =
                    "¥" + PriceFormatter.formatFenToYuan(amount.amount)
            }
        }
        // Rows are recycled, so both branches set the arrow's visibility. A null or empty detail
        // list hides the arrow. Any other list shows it, pointing up when the item is expanded and
        // down when it is folded.
        if (amount.refundAmountDetails.isNullOrEmpty()) {
            if (holder != null) {
                holder.getView<ImageView>(R.id.arrow)?.visibility = View.GONE
            }
        } else {
            if (holder != null) {
                holder.getView<ImageView>(R.id.arrow)?.visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.arrow)?.setImageDrawable(
                    holder.itemView.context.resources.getDrawable(
                        if (amount.isExpanded) R.drawable.ic_arrow_up else R.drawable.pay_course_arrow_down
                    )
                )
            }
        }

        // Every bind widens the arrow's hit area and replaces its listener, so a recycled row
        // always acts on the item bound last.
        TouchAreaHelper.expandTouchAreaDp(holder?.getView<ImageView>(R.id.arrow))
        // 点击事件
        holder?.getView<ImageView>(R.id.arrow)?.setOnClickListener(
            ExpandClickListener(
                amount, holder, adapter
            )
        )
    }


    /**
     * Type 2 marks amount rows. The other refund views here return 1, 3, 4 and 5.
     */
    override fun getItemViewType(): Int {
        return 2
    }

    class ExpandClickListener(
        private val amount: RefundAmount,
        private val holder: BaseViewHolder?,
        private val adapter: RefundAdapter?
    ) : View.OnClickListener {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, ExpandClickListener.Companion.patchRedirect, false, 14267).isSupported) {
                return
            }
            // When ClickIntervalChecker.isIntervalElapsed returns false, the click is dropped, so
            // a quick double tap does not fold and expand in one go.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return
            }
            // This code only reads isExpanded and never changes it. The branch the next click
            // takes depends on what fold, expand or a later bind leave in that flag.
            if (amount.isExpanded) {
                //收起
                if (holder != null) {
                    holder.getView<ImageView>(R.id.arrow)
                        ?.setImageDrawable(holder.itemView.context.resources.getDrawable(R.drawable.pay_course_arrow_down))
                }
                // With a null holder there is no position, and the adapter is not called.
                holder?.getAdapterPosition()?.let { adapter?.fold(it) }
            } else {
                //展开
                if (holder != null) {
                    holder.getView<ImageView>(R.id.arrow)
                        ?.setImageDrawable(holder.itemView.context.resources.getDrawable(R.drawable.ic_arrow_up))
                }
                holder?.getAdapterPosition()?.let { adapter?.expand(it) }
            }
        }
    }
}
