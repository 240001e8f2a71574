/*
 * Binds the refund-reason row of the refund list: the row is inflated from pay_view_refund_reason,
 * and each bind wires the arrow to the click callback and toggles views based on the item's chosen
 * reason. With no reason, a select prompt shows. With one, its name shows, and a reason flagged
 * extraReason also reveals a free-text field that takes focus and reports edits to the text-change
 * listener.
 */
package com.edu.android.daliketang.pay.order.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.common.widget.CEditText
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.adapter.RefundAdapter
import com.edu.android.daliketang.pay.callback.ClickCallback
import com.edu.android.daliketang.pay.entity.refund.RefundReasonItem
import com.edu.android.utils.ClickIntervalChecker

class RefundActionItemView(
    private val listener: ClickCallback?,
    private val textChangeListener: CEditText.TextChangeListener?
) : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {
    override fun bindData(adapter: BaseMultiAdapter<*, *>, helper: BaseViewHolder, data: MultiItemEntity) {
        // Both casts throw ClassCastException if the adapter is not a RefundAdapter or the entity
        // is not a RefundReasonItem, so only those may be routed here.
        bindRefundReason(adapter as RefundAdapter, helper, data as RefundReasonItem)
    }

    override fun getItemViewType(): Int {
        return 0
    }

    override fun createView(context: Context?, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.pay_view_refund_reason, parent, false)
    }

    fun bindRefundReason(
        adapter: RefundAdapter?,
        helper: BaseViewHolder,
        item: RefundReasonItem
    ) {
        // This runs on every bind, so the arrow's touch area is enlarged and its click listener
        // replaced each time the row is rebound.
        TouchAreaHelper.expandTouchAreaDp(helper.getView(R.id.arrow))
        helper.getView<ImageView>(R.id.arrow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // ignore rapid repeated clicks
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                listener?.onClick()
            }
        })
        // When no reason is chosen yet, the reason text is hidden with INVISIBLE, which keeps its
        // layout space, while the extra-text group is removed entirely with GONE.
        if (item.reason == null) {
            helper.getView<TextView>(R.id.refund_reason).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.refund_reason_select).visibility = View.VISIBLE
            helper.getView<Group>(R.id.refund_reason_other_group).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.refund_reason).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.refund_reason).text = item.reason?.reasonName

            helper.getView<TextView>(R.id.refund_reason_select).visibility = View.INVISIBLE

            // The !! requires extraReason to be non-null whenever a reason is set; a null value
            // throws here.
            if (item.reason?.extraReason!!) {
                helper.getView<Group>(R.id.refund_reason_other_group).visibility = View.VISIBLE
                helper.getView<CEditText>(R.id.refund_reason_other).requestEditFocus()
                helper.getView<CEditText>(R.id.refund_reason_other).setOnTextChange(textChangeListener)
            } else {
                helper.getView<Group>(R.id.refund_reason_other_group).visibility = View.GONE
            }
        }
    }

}
