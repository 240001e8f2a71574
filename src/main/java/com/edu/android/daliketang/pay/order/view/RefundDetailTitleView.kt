/*
 * Shows the title row of the refund detail list and makes its rule text clickable. createView
 * inflates the title layout, and bindData casts and passes its arguments to bindRule. bindRule
 * attaches a RuleClickListener that keeps the current view holder. On a click that passes the
 * interval check, the listener uses the holder's context to send a route string, with a chain of
 * named values, to the router.
 */
package com.edu.android.daliketang.pay.order.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.adapter.RefundAdapter
import com.edu.android.daliketang.pay.entity.refund.RefundPlaceholderItem
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class RefundDetailTitleView : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {
    override fun bindData(adapter: BaseMultiAdapter<*, *>?, holder: BaseViewHolder?, item: MultiItemEntity?) {
        // Both casts are nullable, so a null adapter or item passes through. bindRule never reads
        // the item.
        bindRule(adapter as RefundAdapter?, holder, item as RefundPlaceholderItem?)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun createView(context: Context?, viewGroup: ViewGroup?): View {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(context, viewGroup), this, RefundDetailTitleView.Companion.patchRedirect, false, 14271)
        // A supported PatchProxy result supplies the view instead of the inflated title layout.
        return if (result.isSupported) {
            result.result as View
        } else LayoutInflater.from(context).inflate(R.layout.pay_view_refund_detail_title, viewGroup, false)
    }

    fun bindRule(adapter: RefundAdapter?, holder: BaseViewHolder?, placeholderItem: RefundPlaceholderItem?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(adapter, holder, placeholderItem),
                this,
                RefundDetailTitleView.Companion.patchRedirect,
                false,
                14272
            ).isSupported
        ) {
            return
        }
        // With a null holder no listener is attached.
        if (holder != null) {
            holder.getView<TextView>(R.id.refund_rule)?.setOnClickListener(RuleClickListener(holder))
        }
    }

    /**
     * Type 1 marks this title row among the refund item views.
     */
    override fun getItemViewType(): Int {
        return 1
    }


    class RuleClickListener(private val holder: BaseViewHolder) : View.OnClickListener {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, RuleClickListener.Companion.patchRedirect, false, 14273).isSupported) {
                return
            }
            // A false result from ClickIntervalChecker.isIntervalElapsed drops the tap, so
            // repeated taps do not send the route again.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return
            }

            // The named values are passed as they stand: the url, a title meaning "refund rules",
            // bottom_bar_visible false, dialog_height 1, activity_trans_type 2, and bottom bar
            // text meaning "agree and continue". The final call with no arguments ends the chain.
            com.bytedance.router.h.a(holder.itemView.context, "//browser/webviewdialog")
                .a(
                    "url",
                    "https://www.refund-docs.example/docs/4725/328774/"
                )
                .a("title", "退款规则")
                .a("bottom_bar_visible", false)
                .a("dialog_height", 1)
                .a("activity_trans_type", 2)
                .a("bottom_bar_text", "同意并继续")
                .a()
        }
    }
}
