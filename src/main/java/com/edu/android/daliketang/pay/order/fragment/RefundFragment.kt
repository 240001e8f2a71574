/*
 * Collects an order id, a sub-order id, a Card and a RefundDetailResponse from the host activity's
 * intent, builds a RefundViewModel from them and mirrors its LiveData onto the screen: loading
 * state, course card, list items, price, reason picker and toasts. User input goes back to the
 * view model: reason picks from FilterDialog, remark text through onTextChange, and the action
 * button. After a click-interval check and a selected reason, that button opens a confirmation
 * dialog whose right button submits the refund. Every method and callback first hands its
 * arguments to PatchProxy with changeQuickRedirect and returns early when the result reports
 * isSupported.
 */
package com.edu.android.daliketang.pay.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.common.widget.CEditText
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.adapter.RefundAdapter
import com.edu.android.daliketang.pay.callback.ClickCallback
import com.edu.android.daliketang.pay.entity.response.RefundDetailResponse
import com.edu.android.daliketang.pay.filter.FilterDialog
import com.edu.android.daliketang.pay.filter.listener.FilterItemClickListener
import com.edu.android.daliketang.pay.filter.bean.FilterItem
import com.edu.android.daliketang.pay.order.presenter.RefundViewModel
import com.edu.android.daliketang.pay.order.view.RefundCourseView
import com.edu.android.daliketang.pay.util.RefundLogStore
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject

/**
 * Acts as its own text listener, click callback and filter listener, so the adapter and
 * FilterDialog report user actions straight back here.
 */
class RefundFragment : BaseFragment(), CEditText.TextChangeListener, ClickCallback,
    FilterItemClickListener {

    companion object {

        /**
         * Handed to every PatchProxy.proxy call in this class; the early-return checks depend on
         * whatever it holds.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Filled from intent extras in initData; these four must all be present, or the screen closes
     * before a view model exists.
     */
    private var orderId: String? = null
    private var subOrderId: String? = null
    private var card: Card? = null
    private var refundDetail: RefundDetailResponse? = null

    /**
     * Stays null until initData passes validation, which is why later uses go through safe calls.
     */
    private var adapter: RefundAdapter? = null
    private var viewModel: RefundViewModel? = null
    /**
     * Created lazily on the first picker request and reused afterwards.
     */
    private var filterDialog: FilterDialog? = null

    private var confirmDialog: CommonDialog? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 13999)
        // When a patch handles the call, its result is returned in place of the inflated layout.
        if (result.isSupported) {
            return result.result as View?

        } else {
            return inflater.inflate(R.layout.pay_fragment_refund, container, false)
        }
    }


    /**
     * Uses requireView, so it needs the fragment's view to exist; requireView throws otherwise.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 14000).isSupported) {
            return
        }

        orderId = activity?.intent?.getStringExtra("orderId")
        subOrderId = activity?.intent?.getStringExtra("subOrderId")
        card = activity?.intent?.getParcelableExtra("card")
        refundDetail = activity?.intent?.getParcelableExtra("detail")

        // Copies the fields into locals so the null checks below smart-cast them for the
        // RefundViewModel constructor.
        val orderId = this.orderId
        val subOrderId = this.subOrderId
        val card = this.card
        val refundDetail = this.refundDetail

        // An empty string counts as missing here, just like null; any one gap shows a toast,
        // finishes the activity and wires up nothing.
        if (orderId.isNullOrEmpty() || subOrderId.isNullOrEmpty() || card == null || refundDetail == null) {
            ToastUtils.showToast(context, "参数有误，请重试！")
            activity?.finish()
            return
        }

        // Passes the fragment twice, once for each callback role the adapter takes.
        adapter = RefundAdapter(this, this)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setAdapter(adapter)

        val viewModel = RefundViewModel(orderId, subOrderId, card, refundDetail)
        this.viewModel = viewModel

        // True shows the loading dialog and false dismisses it, so the two calls stay paired by
        // the view model's state.
        viewModel.getSubmittingData().observe(this, Observer<Boolean> { state ->
            if (PatchProxy.proxy(arrayOf<Any?>(state), this@RefundFragment, RefundFragment.changeQuickRedirect, false, 14016).isSupported) {
                return@Observer
            }

            if (state) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        })

        viewModel.getCardData().observe(this, Observer<Card> { card ->
            if (PatchProxy.proxy(arrayOf<Any?>(card), this@RefundFragment, RefundFragment.changeQuickRedirect, false, 14017).isSupported) {
                return@Observer
            }

            requireView().findViewById<RefundCourseView>(R.id.refund_course).bindCard(card)
        })

        // Replaces the adapter's whole data set with each new list.
        viewModel.getItemsData().observe(this, Observer<List<MultiItemEntity>> { items ->
            if (PatchProxy.proxy(arrayOf<Any?>(items), this@RefundFragment, RefundFragment.changeQuickRedirect, false, 14018).isSupported) {
                return@Observer
            }

            adapter?.setData(items)
        })

        viewModel.getPriceText().observe(this, Observer<String> { text ->
            if (PatchProxy.proxy(arrayOf<Any?>(text), this@RefundFragment, RefundFragment.changeQuickRedirect, false, 14019).isSupported) {
                return@Observer
            }

            // Prefixes the yuan sign, so a price text of 99.00 shows as ¥99.00.
            requireView().findViewById<TextView>(R.id.refund_money).setText("¥$text")
        })

        // The emitted list itself is not read; any emission just opens the picker, which reads the
        // list from the view model.
        viewModel.getReasonsData().observe(this@RefundFragment, Observer<List<FilterItem>> { reasons ->
            if (PatchProxy.proxy(arrayOf<Any?>(reasons), this@RefundFragment, RefundFragment.changeQuickRedirect, false, 14020).isSupported) {
                return@Observer
            }
            showFilterDialog()
        })


        viewModel.getCheckedState().observe(this@RefundFragment, Observer<Boolean> { checked ->
            if (PatchProxy.proxy(arrayOf<Any?>(checked), this@RefundFragment, RefundFragment.changeQuickRedirect, false, 14021).isSupported) {
                return@Observer
            }

            // Rebinds only position 0 with the current reason header, so the list's first item
            // must be that header.
            adapter?.updateItem(0, viewModel.getReasonHeader())
        })

        viewModel.getToast().observe(this, Observer<String> { alert ->
            if (PatchProxy.proxy(arrayOf<Any?>(alert), this@RefundFragment, RefundFragment.changeQuickRedirect, false, 14022).isSupported) {
                return@Observer
            }

            ToastUtils.showToast(context, alert)
        })


        requireView().findViewById<TextView>(R.id.action).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, RefundFragment.changeQuickRedirect, false, 14023).isSupported) {
                    return
                }

                // Quick repeated taps are dropped before the reason check, so only one
                // confirmation dialog is requested per interval.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }

                // With no reason selected the tap does nothing here; any prompt to the user has to
                // come from the view model.
                if (!this@RefundFragment.viewModel?.isReasonSelected()!!) {
                    return
                }
                confirmDialog()
            }
        })
    }


    override fun initView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14001).isSupported) {
            return
        }
        // Turning off the item animator makes updateItem(0) redraw the header in place, without
        // RecyclerView's default change animation.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setFocusableInTouchMode(false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setItemAnimator(null)

    }

    /**
     * Called back by the adapter through ClickCallback and opens the same reason picker as the
     * reasons stream.
     */
    override fun onClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14002).isSupported) {
            return
        }
        showFilterDialog()
    }

    private fun showFilterDialog() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14003).isSupported) {
            return
        }

        // The title and reason list are fixed when the dialog is first built; later calls only
        // refresh which id shows as selected.
        if (filterDialog == null) {
            filterDialog = FilterDialog("请选择您的退课原因", viewModel?.getSelectedReason()?.getItemId(), viewModel?.getReasonList()!!)
        } else {
            filterDialog?.selectId = viewModel?.getSelectedReason()?.getItemId()
        }

        // Set again before every show, so each pick reaches onFilterItemClick on this fragment.
        filterDialog?.onFilterItemClickListener = this
        filterDialog?.show(childFragmentManager, "refund_filter_dialog")
    }

    override fun onFilterItemClick(item: FilterItem?) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 14004).isSupported) {
            return
        }

        // Passes the pick on even when it is null, then closes the picker; the view model's
        // checked state then refreshes the header.
        viewModel?.setSelectedReason(item)

        // dismissAllowingStateLoss avoids an exception if the pick arrives after the fragment's
        // state has been saved.
        filterDialog?.dismissAllowingStateLoss()
    }

    override fun onTextChange(text: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 14005).isSupported) {
            return
        }

        // Forwards every edit, including null, so the view model always holds the latest remark.
        viewModel?.setRemark(text)
    }

    private fun confirmDialog() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14006).isSupported) {
            return
        }

        // Built once and reused; the click adapter reads the fragment's current viewModel each
        // time it fires.
        if (confirmDialog == null) {
            confirmDialog = CommonDialog()
            confirmDialog
                    ?.setDialogType(2)
                    ?.setLeftBtnText("取消")
                    ?.setRightBtnText("确定")
                    ?.setTitle("确认退课")
                    ?.setContent("退课发起后不可取消，确认要退课吗？")
                    ?.setOnClickAdapter(object : CommonDialog.ButtonClickAdapter(){
                        // Cancelling logs a cancel action and tracks cancel, then closes the
                        // dialog without submitting.
                        override fun onLeftClick() {
                            if (PatchProxy.proxy(arrayOf<Any?>(), this, RefundFragment.changeQuickRedirect, false, 14014).isSupported) {
                                return
                            }

                            // Any exception from building or logging the JSON is swallowed, so the
                            // tracking and dismiss steps below still run.
                            try {
                                val json = JSONObject()
                                json.put("acton", "cancel")
                                RefundLogStore.info("确认退课", json)
                            } catch (e: Exception) {
                            }
                            viewModel?.trackConfirm("cancel")

                            confirmDialog?.dismissAllowingStateLoss()

                        }

                        override fun onRightClick() {
                            if (PatchProxy.proxy(arrayOf<Any?>(), this, RefundFragment.changeQuickRedirect, false, 14015).isSupported) {
                                return
                            }

                            try {
                                val json = JSONObject()
                                json.put("acton", "confirm")
                                RefundLogStore.info("确认退课", json)
                            } catch (e: Exception) {
                            }

                            // Tracking and dismissal come before submitRefund, so the dialog is
                            // gone before submission starts.
                            viewModel?.trackConfirm("success")

                            confirmDialog?.dismissAllowingStateLoss()

                            // Receives the host activity, which may be null if the fragment is
                            // detached by then.
                            viewModel?.submitRefund(activity)
                        }

                    })
        }

        // Shown in the child fragment manager, so it belongs to this fragment's lifecycle.
        confirmDialog?.show(childFragmentManager)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14013).isSupported) {
            return
        }

        // super runs only when no patch handles the call.
        super.onDestroyView()
    }

}
