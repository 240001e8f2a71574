/*
 * Renders each entry of a refund status list into the pay_view_refund_status layout. An entry
 * shows its status text, an optional tip, a divider, and an icon and text colour chosen by
 * pointStatus. bindData is the adapter's entry point and passes each item to renderStatus. The
 * nested view holder looks up its four views once, when the holder is created.
 */
package com.edu.android.daliketang.pay.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.common.manager.adapter.BaseAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.entity.refund.RefundStatus
import com.edu.android.widget.DividerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RefundStatusAdapter(): BaseAdapter<Any, RefundStatusAdapter.RefundStatusViewHolder>(R.layout.pay_view_refund_status) {

    override fun bindData(holder: RefundStatusViewHolder, data: Any) {
        // Unchecked cast. Any other data type throws ClassCastException.
        renderStatus(holder, data as RefundStatus)
    }

    /**
     * A missing id in the layout makes these assignments throw, because the properties are
     * non-null.
     */
    class RefundStatusViewHolder(itemView: View): BaseViewHolder(itemView){
        val statusIcon: ImageView = itemView.findViewById(R.id.iv_status)
        val statusText: TextView = itemView.findViewById(R.id.tv_status)
        val statusTip: TextView = itemView.findViewById(R.id.tv_status_tip)
        val divider: DividerView = itemView.findViewById(R.id.divider)
    }

    fun renderStatus(holder: RefundStatusViewHolder, status: RefundStatus) {
        if (PatchProxy.proxy(arrayOf(holder, status), this, changeRedirect,
                false, 13322).isSupported) {
            return
        }

        holder.statusText.text = status.refundStatus
        // A null or empty tip hides the tip view with GONE, which also removes its space, so no
        // blank line shows.
        if (status.tip.isNullOrEmpty()) {
            holder.statusTip.visibility = View.GONE
        } else {
            holder.statusTip.visibility = View.VISIBLE
            holder.statusTip.text = status.tip
        }

        // The divider shows only for checked entries.
        if (status.isChecked) {
            holder.divider.visibility = View.VISIBLE
        } else {
            holder.divider.visibility = View.GONE
        }

        // For example, pointStatus 1 gives the started icon with font_color_f5, 2 gives the end
        // icon with f0, and 0 gives the wait icon with f2. Any other value leaves the icon and
        // colour the holder last had, which may come from another entry when holders are reused.
        when (status.pointStatus) {
            1 -> {
                holder.statusIcon.setImageResource(R.drawable.ic_router_started)
                holder.statusText.setTextColor(holder.itemView.context.resources.getColor(R.color.font_color_f5))
            }
            2 -> {
                holder.statusIcon.setImageResource(R.drawable.ic_router_end)
                holder.statusText.setTextColor(holder.itemView.context.resources.getColor(R.color.font_color_f0))
            }
            0 -> {
                holder.statusIcon.setImageResource(R.drawable.ic_router_wait)
                holder.statusText.setTextColor(holder.itemView.context.resources.getColor(R.color.font_color_f2))
            }
        }
    }

    companion object {
        // Hot-fix redirect slot used by Robust
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}
