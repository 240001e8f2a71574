/*
 * Shows a title bar with a close icon and the more-card title, and hands its payment-method list
 * to the PaymentMethodWrapper base through getRecyclerView. All views are looked up once when the
 * wrapper is built. bindData sets the icon and title, and this class attaches the close handler
 * only in refresh.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.edu.android.daliketang.R

class CloseTitleBarWrapper(contentView: View, resId: Int) :
    PaymentMethodWrapper(contentView, resId) {

    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val recyclerView: ExtendRecyclerView =
        contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)
    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_loading_view)

    override fun refresh() {
        // Tapping close passes control to the hosting Activity's back handling; if context is null
        // or is not an Activity, the tap does nothing.
        backView.setOnClickListener {
            context?.let {
                (it as? Activity)?.onBackPressed()
            }
        }
    }

    override fun bindData(response: CounterResponse?) {
        setCloseIcon()
        setTitleText()
    }

    override fun getRecyclerView(): ExtendRecyclerView = recyclerView

    private fun setCloseIcon() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
    }

    private fun setTitleText() {
        // Uses an empty title when no context is attached, so the view never receives a null
        // string.
        val title = context?.resources?.getString(R.string.cj_pay_title_more_card) ?: ""
        titleView.text = title
    }
}
