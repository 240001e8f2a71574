/*
 * Feeds a RecyclerView with a list of payment methods and picks each row's holder by two separate
 * keys. The item's paymentType decides between a regular row (0) and a "more" row (1). The style
 * number passed to the constructor decides which holder class and layout ViewHolderFactory
 * inflates. updateData swaps in a whole new list and redraws everything. onCreateViewHolder copies
 * the click listener into each new holder, so the listener has to be set before rows are created.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodDouYinViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodFullScreenViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodIESViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodNewIESViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MoreMethodIESNewViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MoreMethodViewHolder
import com.edu.android.daliketang.R

/**
 * The constructor's viewType is a style number for the whole list, not the per-row type that
 * RecyclerView passes to onCreateViewHolder.
 */
internal class CJPayMethodAdapter(private val context: Context, private val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds its own copy of the items, so changes to the caller's list do not show until
     * updateData is called again.
     */
    private val paymentMethods = arrayListOf<PaymentMethodInfo>()
    private var listener: OnMethodClickListener? = null

    /**
     * Reaches only holders created after this call, because onCreateViewHolder copies the
     * reference at creation time.
     */
    fun setOnMethodClickListener(listener: OnMethodClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return paymentMethods.size
    }

    /**
     * Only "addnormalcard" maps to the "more" row type 1; "quickpay", "addspecificcard" and every
     * other type map to 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (paymentMethods[position].paymentType) {
            "quickpay" -> 0
            "addspecificcard" -> 0
            "addnormalcard" -> 1
            else -> 0
        }
    }

    /**
     * Row type 1 goes to createMoreViewHolder and all other row types go to createViewHolder, both
     * with the list style; for example, style 5 and an "addnormalcard" item give a
     * MoreMethodIESNewViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            0 -> ViewHolderFactory.createViewHolder(inflater, parent, this.viewType, context)
            1 -> ViewHolderFactory.createMoreViewHolder(inflater, parent, this.viewType)
            else -> ViewHolderFactory.createViewHolder(inflater, parent, this.viewType, context)
        }
        viewHolder.methodListener = listener
        return viewHolder
    }

    /**
     * Ids equal positions, so an id names a different item after updateData reorders the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Only MethodViewHolder instances are bound here; any other holder is left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = paymentMethods[position]
        when (holder) {
            is MethodViewHolder -> {
                holder.bindData(data)
                // style 5: only the first item gets a top margin
                if (viewType == 5) {
                    // The margin is reset to 0 for other positions because holders are recycled,
                    // and a holder that once showed position 0 would otherwise keep its 8dp
                    // margin.
                    if (position == 0) {
                        (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = DensityUtils.dp2px(context, 8f)
                    } else {
                        (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = 0
                    }
                }
            }
        }
    }

    /**
     * Clears the list and copies in the new one, then forces a full rebind instead of item-level
     * change notifications.
     */
    fun updateData(list: ArrayList<PaymentMethodInfo>) {
        paymentMethods.clear()
        paymentMethods.addAll(list)
        notifyDataSetChanged()
    }

    class ViewHolderFactory {
        companion object {
            /**
             * Styles 1 and 2 and unknown styles use the normal layout, 3 and 4 share the "other"
             * layout with different holders, and 5 uses its own layout.
             */
            fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int, context: Context): BaseViewHolder {
                return when (viewType) {
                    1 -> MethodFullScreenViewHolder(inflater.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
                    3 -> MethodIESViewHolder(inflater.inflate(R.layout.cj_pay_item_method_other_layout, parent, false))
                    4 -> MethodDouYinViewHolder(inflater.inflate(R.layout.cj_pay_item_method_other_layout, parent, false))
                    5 -> MethodNewIESViewHolder(inflater.inflate(R.layout.cj_pay_item_method_normal_style_5_layout, parent, false))
                    2 -> MethodViewHolder(inflater.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
                    else -> MethodViewHolder(inflater.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
                }
            }

            /**
             * Only style 5 gets a distinct "more" holder; every other style falls back to
             * MoreMethodViewHolder.
             */
            fun createMoreViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): BaseViewHolder {
                return when (viewType) {
                    5 -> MoreMethodIESNewViewHolder(inflater.inflate(R.layout.cj_pay_item_method_normal_style_5_layout, parent, false))
                    else -> MoreMethodViewHolder(inflater.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
                }
            }
        }
    }

    /**
     * Implemented by the list's owner and handed to each holder through methodListener.
     */
    interface OnMethodClickListener {
        fun onMethodSelected(data: PaymentMethodInfo)

        fun onMethodClicked(data: PaymentMethodInfo)
    }

    companion object
}
