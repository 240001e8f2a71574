/*
 * Shows a refund's progress and feedback for one sub-order. The order id, sub-order id and course
 * card come from the hosting activity's intent and are used to build a RefundingViewModel, whose
 * LiveData streams drive the screen. The refund info fills the status list, amount, mode, course
 * card, reason, time and supplement text; a loading flag toggles the spinner; a network-error flag
 * toggles the error view; and error messages become toasts. The error view's retry button, set up
 * in initView, calls loadRefundInfo on the same view model.
 */
package com.edu.android.daliketang.pay.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.activity.BaseFragment
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.adapter.RefundStatusAdapter
import com.edu.android.daliketang.pay.entity.refund.RefundInfo
import com.edu.android.daliketang.pay.order.presenter.RefundingViewModel
import com.edu.android.daliketang.pay.order.view.RefundCourseView
import com.edu.android.daliketang.pay.util.PriceFormatter
import com.edu.android.widget.EmptyErrorView
import com.edu.android.widget.LoadingView

/**
 * 退款中，退款反馈Fragment
 *
 */
class RefundingFragment:BaseFragment() {

    /**
     * Set from intent extras in initData; all three must be present before the view model is
     * built.
     */
    private var orderId:String? = null
    private var subOrderId:String? = null
    private var card: Card? = null
    /**
     * Stays null when the arguments are invalid, so the retry listener's safe call then does
     * nothing.
     */
    private var viewModel: RefundingViewModel ?= null
    private var adapter:RefundStatusAdapter ?= null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pay_fragment_refunding, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        orderId = activity?.intent?.getStringExtra("orderId")
        subOrderId = activity?.intent?.getStringExtra("subOrderId")
        card = activity?.intent?.getParcelableExtra("card")
        // Any missing or empty argument ends the screen early. For example, an orderId of "" shows
        // the toast and finishes the activity before any adapter or view model exists.
        if(orderId.isNullOrEmpty() || subOrderId.isNullOrEmpty() || card == null){
            ToastUtils.showToast(context,"参数有误，请重试！")
            activity?.finish()
            return
        }
        adapter = RefundStatusAdapter()
        // requireView throws if the fragment's view has not been created yet, so this code depends
        // on onCreateView having already inflated the layout.
        requireView().findViewById<RecyclerView>(R.id.recycler_status).adapter = adapter
        // The non-null assertions rely on the check above having returned for every null case.
        viewModel = RefundingViewModel(orderId!!,subOrderId!!,card!!)
        // Observers use the fragment as lifecycle owner, so they stop receiving updates once the
        // fragment is destroyed.
        viewModel?.getRefundInfo()?.observe(this,object : Observer<RefundInfo>{
            override fun onChanged(info: RefundInfo) {
                // The root scroll view is only made visible once the first refund info arrives.
                requireView().findViewById<NestedScrollView>(R.id.root_view).visibility = View.VISIBLE
                if (!info.refundStatus.isNullOrEmpty()) {
                    // An empty or null status list leaves the adapter's previous data in place.
                    adapter?.setData(info.refundStatus)
                }
                // The amount is in fen and must be non-null here; it is converted to a yuan string
                // and prefixed with the currency sign.
                requireView().findViewById<TextView>(R.id.refund_amount).text = "¥" + PriceFormatter.formatFenToYuan(info.amount!!)

                // The mode row is only ever shown here, never hidden, so it keeps the layout's
                // default visibility when the name is empty.
                if(!viewModel?.getRefundMode()?.name.isNullOrEmpty()){
                    requireView().findViewById<TextView>(R.id.refund_mode).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.refund_mode).text = viewModel?.getRefundMode()?.name
                }
                requireView().findViewById<RefundCourseView>(R.id.refund_course).bindCard(viewModel?.getCard())
                // A missing reason is shown as "无" instead of a blank field.
                requireView().findViewById<TextView>(R.id.refund_reason).text = if (info.reason.isNullOrEmpty())"无" else info.reason
                requireView().findViewById<TextView>(R.id.refund_time).text = info.time
                // Unlike the mode row, the tips row is switched both ways on each update.
                if(!info.supplement.isNullOrEmpty()){
                    requireView().findViewById<TextView>(R.id.refund_tips).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.refund_tips).text = info.supplement
                }else{
                    requireView().findViewById<TextView>(R.id.refund_tips).visibility = View.GONE
                }
            }

        })
        viewModel?.getLoading()?.observe(this,object : Observer<Boolean>{
            override fun onChanged(b: Boolean) {
                if (b) {
                    requireView().findViewById<LoadingView>(R.id.loading).visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the spinner's space in the layout, while the error view
                    // below uses GONE.
                    requireView().findViewById<LoadingView>(R.id.loading).visibility = View.INVISIBLE
                }
            }
        })
        viewModel?.getNetworkError()?.observe(this, object: Observer<Boolean>{
            override fun onChanged(b: Boolean) {
                if (b) {
                    requireView().findViewById<EmptyErrorView>(R.id.error).visibility = View.VISIBLE
                    requireView().findViewById<EmptyErrorView>(R.id.error).showErrorState()
                } else {
                    requireView().findViewById<EmptyErrorView>(R.id.error).visibility = View.GONE
                }
            }

        })
        // Each message is shown as a toast with no deduplication in this observer.
        viewModel?.getErrorMessage()?.observe(this, object:Observer<String>{
            override fun onChanged(s:String) {
                ToastUtils.showToast(context,s)
            }

        })
    }

    override fun initView() {
        requireView().findViewById<EmptyErrorView>(R.id.error).setImageResource(R.drawable.ic_network_error)
        requireView().findViewById<EmptyErrorView>(R.id.error).setText("网络异常")
        requireView().findViewById<EmptyErrorView>(R.id.error).setRetryClickListener { viewModel?.loadRefundInfo() }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
