/*
 * Shows a title bar with a back arrow and the more-card title, and hands the payment-method list
 * to the PaymentMethodWrapper base through getRecyclerView. Views are looked up once when the
 * wrapper is built. bindData sets the icon and title, and refresh installs a back handler that may
 * change the inherited position before handing navigation to the Activity.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.fragment.FragmentStackManager
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.edu.android.daliketang.R

class MoreCardTitleBarWrapper(contentView: View, resId: Int) :
    PaymentMethodWrapper(contentView, resId) {

    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val recyclerView: ExtendRecyclerView =
        contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)
    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_loading_view)

    override fun refresh() {
        backView.setOnClickListener {
            // For a selected wrapper, position is set to FragmentStackManager.noneAnim before
            // onBackPressed runs, so the value is in place during the back navigation; an
            // unselected wrapper keeps its current position.
            if (isSelected) {
                position = FragmentStackManager.noneAnim
            }
            context?.let {
                (it as? Activity)?.onBackPressed()
            }
        }
    }

    override fun bindData(response: CounterResponse?) {
        setBackArrowIcon()
        setTitleText()
    }

    override fun getRecyclerView(): ExtendRecyclerView = recyclerView

    private fun setBackArrowIcon() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
    }

    private fun setTitleText() {
        val title = context?.resources?.getString(R.string.cj_pay_title_more_card) ?: ""
        titleView.text = title
    }
}
