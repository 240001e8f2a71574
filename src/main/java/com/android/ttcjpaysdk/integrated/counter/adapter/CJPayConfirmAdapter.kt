/*
 * Feeds a RecyclerView with a list of payment methods, picking a view holder for each item from
 * its payment type and from the adapter's style number. setData copies the caller's items into an
 * internal list, and getItemCount, getItemViewType and onBindViewHolder then read that list by
 * position. The nested factory inflates a layout and wraps it in the holder subclass that matches
 * the style. In style 5, with a positive showNum smaller than the list, only the first showNum + 1
 * entries are shown; otherwise any "morepaymethod" entries are removed from the list and all
 * remaining entries are shown. The expansion flags live in the companion object, so every adapter
 * instance shares them.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.CJPayLayoutUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MorePayMethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.OtherPayDouYinViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.OtherPayFullScreenViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.OtherPayGameViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.OtherPayIESViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.OtherPayNewIESPortraitViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.OtherPayNewIESViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.OtherPayViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.QuickPayDouYinViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.QuickPayFullScreenViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.QuickPayGameViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.QuickPayIESViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.QuickPayNewIESPortraitViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.QuickPayNewIESViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.QuickPayViewHolder
import com.edu.android.daliketang.R

/**
 * adapterType picks the holder family through the factory below. showNum is how many entries come
 * before the extra row in limited mode; it is a var because collapseList resets it to zero.
 */
class CJPayConfirmAdapter(
    private val context: Context?,
    private val adapterType: Int,
    private var showNum: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These payment-type strings drive getItemViewType. ADDCARD and QUICK map to the same view
     * type, so add-card entries are drawn by quick-pay holders.
     */
    private val ADDCARD = "addcard"
    private val QUICK = "quickpay"
    private val MORE = "morepaymethod"
    /**
     * onCreateViewHolder copies this into each new holder, so it should be set before holders are
     * created; holders made earlier keep whatever listener they were given.
     */
    private var itemListener: ItemActionListener? = null
    /**
     * Created once per adapter and reused for every holder inflation.
     */
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Holds references to the caller's PaymentMethodInfo objects, not copies of them, and
     * getItemCount may remove entries from it.
     */
    private val dataList = ArrayList<PaymentMethodInfo>()

    fun setItemListener(listener: ItemActionListener?) {
        itemListener = listener
    }

    override fun getItemCount(): Int {
        // For example, showNum 3 with six entries in style 5 gives a count of 4: three methods
        // plus the entry at index 3.
        if (isLimitedShowMode()) {
            return showNum + 1 // 多一个"更多支付方式"
        }
        // Removing here keeps a "more" row from showing once the list is not limited. For example,
        // showNum 3 with [A, B, more] fails 3 < 3, so the "more" entry is dropped and the count
        // becomes 2. Because this runs inside a count call, a list obtained from getDataList can
        // shrink without a setData call.
        dataList.removeAll {
            it.paymentType == MORE
        }
        return dataList.size
    }

    /**
     * Types 0, 1 and 2 are the only values onCreateViewHolder handles explicitly; any payment type
     * not named here becomes 1 (other pay).
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataList[position].paymentType) {
            QUICK -> {
                0
            }
            MORE -> {
                2
            }
            ADDCARD -> {
                0
            }
            else -> {
                1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: BaseViewHolder =
            when (viewType) {
                // The else branch below falls back to a quick-pay holder, so an unknown view type
                // still yields a usable holder.
                0 -> {
                    ViewHolderFactory.createQuickPayViewHolder(layoutInflater, parent, adapterType)
                }
                1 -> {
                    ViewHolderFactory.createOtherPayViewHolder(layoutInflater, parent, adapterType)
                }
                2 -> {
                    ViewHolderFactory.createMorePayViewHolder(layoutInflater, parent, adapterType)
                }
                else -> {
                    ViewHolderFactory.createQuickPayViewHolder(layoutInflater, parent, adapterType)
                }
            }
        // Every holder gets the same listener instance, whatever its type.
        holder.confirmListener = itemListener
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // In limited mode positions run from 0 to showNum, so the last row is dataList[showNum].
        // It is drawn as the more-pay-method row only if that entry's type is morepaymethod.
        val info = dataList[position]

        if(holder is BaseViewHolder){
            holder.bindData(info)
            // Holders are recycled, so rows other than position 0 reset the margin to 0; otherwise
            // a holder that once showed row 0 would keep its 8dp gap at another position. The cast
            // holds because items are inflated against the RecyclerView parent.
            if(adapterType==5){
                if(position==0){
                    (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = DensityUtils.dipToPx(context, 8f)
                }else{
                    (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = 0
                }
            }
        }
    }
    /**
     * Clearing first replaces the contents outright rather than merging, and the full notify
     * redraws every row.
     */
    fun setData(list: ArrayList<PaymentMethodInfo>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * These four methods only flip the shared companion flags and redraw. The flags are not per
     * adapter, so toggling them in one adapter changes what isMorePayExpanded and
     * isAddCardExpanded report everywhere.
     */
    fun enableMorePay() {
        morePayExpanded = true
        notifyDataSetChanged()
    }

    fun disableMorePay() {
        morePayExpanded = false
        notifyDataSetChanged()
    }

    fun enableAddCard() {
        addCardExpanded = true
        notifyDataSetChanged()
    }

    fun disableAddCard() {
        addCardExpanded = false
        notifyDataSetChanged()
    }

    /**
     * Returns the first checked entry in list order, or null when none is checked or the list is
     * empty.
     */
    fun getCheckedMethod(): PaymentMethodInfo? {
        return dataList.find { it.isChecked }
    }

    /**
     * This resets isChecked on the shared PaymentMethodInfo objects, so the caller's own list sees
     * the change too.
     */
    fun clearChecked() {
        dataList.forEach {
            it.isChecked = false
        }
        notifyDataSetChanged()
    }

    interface ItemActionListener {
        fun onItemClick(info: PaymentMethodInfo)

        fun onItemDeleted(info: PaymentMethodInfo)

        fun onItemChecked(info: PaymentMethodInfo)

        fun onMorePayClick()
    }

    companion object CJPayConfirmAdapterCompanion {
        /**
         * morePayExpanded is volatile, so a write on one thread is visible to reads on others;
         * addCardExpanded has no such guarantee.
         */
        @Volatile
        private var morePayExpanded: Boolean
            private set

        private var addCardExpanded: Boolean = false

        init {
            morePayExpanded = false
        }

        fun isMorePayExpanded() = morePayExpanded

        fun isAddCardExpanded() = addCardExpanded
    }

    /**
     * Returns the live internal list, so changes made through it bypass notifyDataSetChanged.
     */
    fun getDataList():ArrayList<PaymentMethodInfo>{
        return dataList
    }

    /**
     * All three conditions must hold. For example, showNum 2 with a list of 5 in style 3 is not
     * limited, and neither is showNum 5 with a list of 5.
     */
    fun isLimitedShowMode() = showNum > 0 && showNum < dataList.size && adapterType == 5

    /**
     * Setting showNum to 0 turns limited mode off for good, since only the constructor sets a
     * positive value. The "more" entries are removed before the notify, so the next layout pass
     * already sees the shorter list.
     */
    fun collapseList() {
        showNum = 0
        dataList.removeAll {
            it.paymentType == MORE
        }
        notifyDataSetChanged()
    }

    class ViewHolderFactory {

        companion object ViewHolderFactoryCompanion {

            // type: 1 full screen, 2 game, 3 IES, 4 DouYin, 5 style 5, others default
            fun createQuickPayViewHolder(
                inflate: LayoutInflater,
                parent: ViewGroup,
                type: Int
            ): QuickPayViewHolder {
                // Styles 1 to 4 and the default share the common quick-pay layout and differ only
                // in holder class.
                return when (type) {
                    1 -> {
                        QuickPayFullScreenViewHolder(
                            setUpView(
                                inflate,
                                parent
                            )
                        )
                    }
                    2 -> {
                        QuickPayGameViewHolder(
                            setUpView(
                                inflate,
                                parent
                            )
                        )
                    }
                    3 -> {
                        QuickPayIESViewHolder(
                            setUpView(
                                inflate,
                                parent
                            )
                        )
                    }
                    4 -> {
                        QuickPayDouYinViewHolder(
                            setUpView(
                                inflate,
                                parent
                            )
                        )
                    }
                    5 -> {
                        // Tablets reuse the common quick-pay layout, while other devices get the
                        // dedicated style 5 quick-pay layout.
                        if (CJPayLayoutUtils.isPad(null, parent.context)) {
                            QuickPayNewIESViewHolder(
                                setUpView(
                                    inflate,
                                    parent
                                )
                            )
                        } else {
                            val view =
                                inflate.inflate(
                                    R.layout.cj_pay_item_confirm_quick_pay_style_5_layout,
                                    parent,
                                    false
                                )
                            QuickPayNewIESPortraitViewHolder(view)
                        }
                    }
                    else -> {
                        QuickPayViewHolder(setUpView(inflate, parent))
                    }
                }
            }

            fun createOtherPayViewHolder(
                inflate: LayoutInflater,
                parent: ViewGroup,
                type: Int
            ): OtherPayViewHolder {
                // Styles 1, 2 and the default use the single other-pay layout. Styles 3, 4 and
                // tablet style 5 use the "two" layout, and non-tablet style 5 uses its own layout.
                return when (type) {
                    1 -> {
                        OtherPayFullScreenViewHolder(
                            setUpOtherView(
                                inflate,
                                parent
                            )
                        )
                    }
                    2 -> {
                        OtherPayGameViewHolder(
                            setUpOtherView(
                                inflate,
                                parent
                            )
                        )
                    }
                    3 -> {
                        OtherPayIESViewHolder(
                            setUpTwoView(
                                inflate,
                                parent
                            )
                        )
                    }
                    4 -> {
                        OtherPayDouYinViewHolder(
                            setUpTwoView(
                                inflate,
                                parent
                            )
                        )
                    }
                    5 -> {
                        if (CJPayLayoutUtils.isPad(null, parent.context)) {
                            OtherPayNewIESViewHolder(
                                setUpTwoView(
                                    inflate,
                                    parent
                                )
                            )
                        } else {
                            OtherPayNewIESPortraitViewHolder(
                                setUpNewIESPortraitStyle5View(
                                    inflate,
                                    parent
                                )
                            )
                        }
                    }
                    else -> {
                        OtherPayViewHolder(setUpOtherView(inflate, parent))
                    }
                }
            }

            /**
             * Each inflation passes parent with attachToRoot false, so the view gets RecyclerView
             * layout params without being added; RecyclerView attaches it later itself.
             */
            private fun setUpView(inflate: LayoutInflater, parent: ViewGroup): View {
                return inflate.inflate(
                    R.layout.cj_pay_item_confirm_quick_pay_layout,
                    parent,
                    false
                )
            }

            private fun setUpOtherView(inflate: LayoutInflater, parent: ViewGroup): View {
                return inflate.inflate(
                    R.layout.cj_pay_item_confirm_other_pay_layout,
                    parent,
                    false
                )
            }

            private fun setUpTwoView(inflate: LayoutInflater, parent: ViewGroup): View {
                return inflate.inflate(
                    R.layout.cj_pay_item_confirm_other_pay_two_layout,
                    parent,
                    false
                )
            }

            private fun setUpNewIESPortraitStyle5View(
                inflate: LayoutInflater,
                parent: ViewGroup
            ): View {
                return inflate.inflate(
                    R.layout.cj_pay_item_confirm_other_pay_style_5_layout,
                    parent,
                    false
                )
            }

            /**
             * type is ignored here: the "more" row always uses the style 5 layout, whatever the
             * adapter style.
             */
            fun createMorePayViewHolder(
                inflate: LayoutInflater,
                parent: ViewGroup,
                type: Int
            ): MorePayMethodViewHolder {
                val view = inflate.inflate(
                    R.layout.cj_pay_item_confirm_more_paymethod_style_5_layout,
                    parent,
                    false
                )
                return MorePayMethodViewHolder(view)
            }
        }


    }
}
