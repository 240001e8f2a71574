/*
 * Lets the user pick a course to move a bundle order into and then run that transfer. initData
 * reads the order, grade, cards and transfer-list response from the activity intent and builds the
 * view model. It then binds the view model's LiveData to the list, the filter bars and the result
 * dialogs. When the user picks a card, the card is stored on the view model and the confirm button
 * is enabled. Confirming runs transferClass, and the transferStatus that comes back leads to a
 * dialog, a toast or the success fragment. initData hands the adapter emptyLayout and errorLayout,
 * which only initView creates, so initView has to run first.
 */
package com.edu.android.daliketang.course.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.course.api.model.Card
import com.edu.android.course.api.model.FAILED
import com.edu.android.course.api.model.QuotaFull
import com.edu.android.course.api.model.SUCCESS
import com.edu.android.course.api.model.SoldOut
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.adapter.TransferBundleCourseAdapter
import com.edu.android.daliketang.course.adapter.SelectionListener
import com.edu.android.daliketang.course.callback.FilterDataListener
import com.edu.android.daliketang.course.callback.GradeSelectListener
import com.edu.android.daliketang.course.entity.CollectionItemEntity
import com.edu.android.daliketang.course.entity.SelectableCardCollection
import com.edu.android.daliketang.course.viewmodel.TransferBundleCourseViewModel
import com.edu.android.daliketang.course.widget.BundleTransferTipDialog
import com.edu.android.daliketang.course.widget.TransferFilterDialog
import com.edu.android.daliketang.course.widget.TransferGradeChooseDialog
import com.edu.android.daliketang.course.widget.TransferOutBundleCourseView
import com.edu.android.daliketang.pay.bean.CardCollection
import com.edu.android.daliketang.pay.bean.response.TransferListV2Response
import com.edu.android.settings.SettingsConfig
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.ResourceUtils
import com.edu.android.widget.EmptyErrorView
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.course_fragment_transfer_bundle_layout.*
import kotlin.math.abs

class TransferBundleCourseFragment : BaseFragment(), FilterDataListener,
        GradeSelectListener {

    /**
     * Created in initData; it shows the courses to choose from, or the empty or error layout in
     * their place.
     */
    private lateinit var adapter: TransferBundleCourseAdapter
    /**
     * The filter dialogs are kept in fields so the listener callbacks below can refresh or dismiss
     * the one that is open.
     */
    private var mFilterDialog: TransferFilterDialog? = null
    private var mGradeChooseDialog: TransferGradeChooseDialog? = null

    private var tipDialog: BundleTransferTipDialog? = null

    /**
     * Wrapper layouts built in initEmptyView and initErrorView, then given to the adapter as its
     * empty and error views.
     */
    private lateinit var emptyLayout: FrameLayout
    private lateinit var errorLayout: FrameLayout

    private lateinit var emptyView: EmptyErrorView

    /**
     * Comes from the "list" intent extra and supplies the notice text and the transfer counts. The
     * success branch dereferences it with !!, so it must be present when a transfer succeeds.
     */
    private var transferListV2Response: TransferListV2Response? = null
    /**
     * Built directly in initData rather than through a provider, so onDestroy has to clear it by
     * hand.
     */
    private lateinit var viewModel: TransferBundleCourseViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.course_fragment_transfer_bundle_layout, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Each extra is null if the activity is gone or the key was not passed.
        val orderId: String? = activity?.intent?.getStringExtra("orderId")
        val gradeId: String? = activity?.intent?.getStringExtra("gradeId")
        val subOrderId = activity?.intent?.getStringExtra("subOrderId")
        val cardList = activity?.intent?.getParcelableArrayListExtra<Card>("card_list")
        val card = activity?.intent?.getParcelableExtra<Card>("card")
        // The course id comes only from the single "card" extra; if that extra is absent it is
        // null.
        val bankeId = card?.bankeId
        transferListV2Response = activity?.intent?.getParcelableExtra<TransferListV2Response>("list")
        // 设置"转班前提示"
        courser_transfer_warn_tv.text = transferListV2Response?.bundleTransferNotice


        // The notice row shows only when there is notice text; a null notice leaves the text
        // empty, so the row is hidden.
        tip_ll.visibility = if (courser_transfer_warn_tv.text.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The !! throws if "card_list" was not passed, and the same list is used again for the
        // view model below.
        transfer_out_bundle_view.setData(CardCollection(cardList!!, null))
        adapter = TransferBundleCourseAdapter()
        //设置选中监听
        adapter.setListener(object : SelectionListener {
            // A null item clears the stored card, and only a real selection is tracked; the
            // confirm button's enabled state follows isSelected either way.
            override fun onSelectionChanged(
                    isSelected: Boolean,
                    selectedIndex: Int,
                    selectedItem: SelectableCardCollection?
            ) {
                if (selectedItem == null) {
                    viewModel.selectedCard = null
                } else {
                    viewModel.selectedCard = selectedItem.cardCollection
                    viewModel.trackChooseCard(selectedItem)
                }

                select_btn.isEnabled = isSelected
            }
        })
        adapter.setEmptyView(emptyLayout)
        adapter.setErrorView(errorLayout)
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(TransferItemDecoration())

        viewModel = TransferBundleCourseViewModel(
                CardCollection(cardList, null, null),
                transferListV2Response,
                gradeId,
                orderId,
                bankeId
        )
        // Each observer is tied to this fragment's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.loading.observe(this) {
            if (it) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }
        // Any error swaps the list for the error layout, whose retry button reloads the list.
        viewModel.error.observe(this) {
            adapter.showErrorView()
        }
        // The grade row is hidden until a non-empty grade name arrives.
        viewModel.gradeName.observe(this) {
            if (it.isNullOrEmpty()) {
                grade_filter_ll.visibility = View.GONE
            } else {
                grade_filter_ll.visibility = View.VISIBLE
                grade_tv.text = it
            }
        }

        // The time filter row is visible only while submitting is true.
        viewModel.submitting.observe(this) {
            if (it) {
                time_filter_ll.visibility = View.VISIBLE
            } else {
                time_filter_ll.visibility = View.GONE
            }
        }

        // Shows the count and a highlight colour when a filter is active; for example 3 gives
        // "时间(3)", and 0 gives the plain label in the normal colour.
        viewModel.filterCount.observe(this) {
            if (it > 0) {
                time_filter_tv.setTextColor(resources.getColor(R.color.font_color_f5))
                time_filter_tv.text = "时间($it)"
            } else {
                time_filter_tv.setTextColor(resources.getColor(R.color.font_color_f1))
                time_filter_tv.text = "时间"
            }
        }

        // An empty result chooses its message from filteredCards: if that list is non-empty,
        // nothing matches the current filter; otherwise every course's quota is full.
        viewModel.cardCollectionItemList.observe(this) {
            if (it == null || it.isEmpty()) {
                if (viewModel.filteredCards.size > 0) {
                    emptyView.setText("当前筛选条件下没有可转入的课程")
                } else {
                    emptyView.setText("当前年级所有时间的课程名额均已满，若有疑问可咨询客服")
                }
                adapter.showEmptyView()
            } else {
                adapter.setData(it.toMutableList())
            }
        }

        viewModel.transferStatus.observe(this) {
            when (it) {
                is QuotaFull -> {
                    showQuotaFullDialog()
                }

                is SoldOut -> {
                    showSoldOutDialog()
                }

                is FAILED -> {
                    ToastUtils.showToast(context, "转班失败，请重试")
                }

                is SUCCESS -> {
                    // The tag check stops a second success page being added if SUCCESS is
                    // delivered again.
                    if (activity?.supportFragmentManager?.findFragmentByTag("express_comment_success_fragment") == null) {
                        // For example, 5 total and 2 left gives 4 used and 1 left. With 1 left it
                        // gives 5 used and 0 left. With 0 left, the remaining count is clamped to
                        // 0 rather than going negative.
                        val fragment =
                                TransferBundleCourseSuccessFragment.newInstance(
                                        usedTimes = transferListV2Response!!.totalTransferCount - transferListV2Response!!.leftTransferCount + 1,
                                        leftTimes = if (transferListV2Response!!.leftTransferCount - 1 <= 0) 0 else transferListV2Response!!.leftTransferCount - 1,
                                        tip = viewModel.selectedGrade,
                                        orderId = orderId,
                                        transInfoList = viewModel.selectedCard?.transInfoList
                                )
                        // commitAllowingStateLoss lets the replace go through even after the
                        // activity's state has been saved.
                        activity?.supportFragmentManager?.beginTransaction()
                                ?.replace(
                                        R.id.fragment_container,
                                        fragment,
                                        "express_comment_success_fragment"
                                )
                                ?.commitAllowingStateLoss()
                    }
                }
            }
        }

        // Loading the grades is the first step; the grade list fills periodList and gradeId, which
        // the grade dialog needs.
        viewModel.loadGradeList()
    }

    override fun initView() {
        initEmptyView()
        initErrorView()

        // The filter background fades in as the header collapses. For example, an offset of -60
        // with scroll_ll 120 px tall gives an alpha of 0.5.
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(
                    appBarLayout: AppBarLayout?,
                    verticalOffset: Int
            ) {
                // 计算透明度
                val totalScrollRange = scroll_ll.height.toFloat()
                val absVerticalOffset = abs(verticalOffset)
                val alpha = absVerticalOffset / totalScrollRange
                filter_bg.alpha = alpha
            }
        })

        tip_ll.setOnClickListener {
            // ClickIntervalChecker drops taps that come too soon after the previous one; every
            // click handler here does the same.
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            viewModel.trackInstructionClick()
            showTransferTipDialog()
        }

        transfer_out_bundle_view.onFoldListener = object : TransferOutBundleCourseView.FoldListener {
            override fun onFoldChanged(isFold: Boolean) {
                viewModel.trackInfoClick(if (isFold) "close" else "open")
            }
        }

        grade_filter_ll.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            // The !! throws if the grade data has not loaded yet. This fragment receives the
            // choice through onGradeSelect.
            mGradeChooseDialog = TransferGradeChooseDialog(
                    viewModel.filterTitle,
                    viewModel.periodList!!,
                    viewModel.gradeId!!
            )
            mGradeChooseDialog?.setOnGradeSelectListener(this)
            mGradeChooseDialog?.show(childFragmentManager, "grade_dialog")
        }

        time_filter_ll.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            // The dialog gets the filter options and the current match count; this fragment
            // receives the choices through onFilterData, onFilterComplete and onFilterReset.
            mFilterDialog =
                    TransferFilterDialog(
                            viewModel.filterEntities,
                            viewModel.filteredCards.size, "请选择合适的上课时间"
                    )
            mFilterDialog?.setOnFilterListener(this)
            mFilterDialog?.setCancelable(true)
            mFilterDialog?.show(childFragmentManager, "filter_dialog")
        }

        select_btn.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            viewModel.trackConfirm()
            // Asks for confirmation and shows how many transfers are left.
            val c = CommonDialog()
                    .setTitle("是否确定转班？")
                    .setContent("剩余${transferListV2Response?.leftTransferCount}次转班机会，请谨慎操作")
                    .setLeftBtnText("再考虑一下")
                    .setRightBtnText("确定")
            c.setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {

                override fun onLeftClick() {
                    c.dismissAllowingStateLoss()
                    viewModel.trackFinish("return_consider")
                }

                // "success" is tracked as soon as the transfer starts, before transferStatus
                // reports the outcome.
                override fun onRightClick() {
                    c.dismissAllowingStateLoss()
                    viewModel.transferClass()
                    viewModel.trackFinish("success")
                }
            })
            c.show(childFragmentManager)
        }
    }

    /**
     * Its two buttons are handled by QuotaFullClickAdapter.
     */
    private fun showQuotaFullDialog() {
        val c = CommonDialog()
        c.setTitle("当前课程名额已满，若仍需转班请重新选择")
        c.setLeftBtnText("放弃转班")
        c.setRightBtnText("重新选择")
        c.setOnClickAdapter(QuotaFullClickAdapter(c, this))
        c.show(childFragmentManager)
    }

    /**
     * Dialog type 1 is used together with a single button, handled by SoldOutClickAdapter.
     */
    private fun showSoldOutDialog() {
        val c = CommonDialog()
        c.setDialogType(1)
        c.setTitle("非常抱歉，所有课程都被抢光了")
        c.setContent("若有疑问可咨询客服")
        c.setSingleBtnText("退出转班")
        c.setOnClickAdapter(SoldOutClickAdapter(c, this))
        c.show(childFragmentManager)
    }

    private fun showTransferTipDialog() {
        // With no notice, tipDialog becomes null and the calls after it do nothing.
        tipDialog = transferListV2Response?.bundleTransferNotice?.let { BundleTransferTipDialog(it) }
        tipDialog?.setCancelable(true)
        tipDialog?.dialog?.setCanceledOnTouchOutside(true)
        tipDialog?.show(childFragmentManager, "bundle_transfer_tip_dialog")
    }

    /**
     * The empty view sits centred horizontally, 68 dp from the top, inside a frame that fills the
     * parent. Its default text includes the service phone number; the list observer replaces that
     * text when a load comes back empty.
     */
    private fun initEmptyView() {
        emptyLayout = FrameLayout(context)
        emptyView = EmptyErrorView(context)

        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )

        val emptyParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL // 水平居中
            topMargin = ResourceUtils.dpToPx(68f) // 设置顶部边距
        }
        emptyView.setLayoutParams(emptyParams)

        emptyLayout.setLayoutParams(layoutParams)
        emptyView.setImageResource(R.drawable.ic_empty)
        emptyView.setText("暂无可转班级\n如需调整，请联系客服${SettingsConfig.getServiceTel()}")
        emptyView.showEmptyState()

        emptyLayout.addView(emptyView)
    }

    /**
     * Laid out the same way as the empty view, but with an error image and a retry button.
     */
    private fun initErrorView() {
        errorLayout = FrameLayout(context)
        val errorView = EmptyErrorView(context)

        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )

        val emptyParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL // 水平居中
            topMargin = ResourceUtils.dpToPx(68f) // 设置顶部边距
        }
        errorView.setLayoutParams(emptyParams)

        errorLayout.setLayoutParams(layoutParams)
        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常，请重试")
        errorView.showErrorState()

        // 设置重试按钮点击事件
        errorView.setRetryClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setRetryClickListener
            // 重新加载转班列表
            viewModel.loadTransferList()
        }

        errorLayout.addView(errorView)
    }

    /**
     * Called after a grade change and after "choose again" so that confirming needs a fresh
     * selection from the reloaded list.
     */
    private fun resetConfirmBtnState() {
        select_btn.isEnabled = false
    }

    /**
     * Picking the grade that is already active does nothing. A null id keeps the old grade but
     * still closes the dialog and reloads the list.
     */
    override fun onGradeSelect(gradeId: String?) {
        // 判断和上次选择是否相同
        if (gradeId == viewModel.gradeId) {
            return
        }

        gradeId?.let {
            viewModel.gradeId = gradeId
        }

        mGradeChooseDialog?.dismissAllowingStateLoss()
        resetConfirmBtnState()
        viewModel.updateGradeName()
        viewModel.loadTransferList()
    }

    /**
     * Runs on every change in the filter dialog, so the open dialog keeps showing the current
     * match count.
     */
    override fun onFilterData(list: List<CollectionItemEntity>) {
        viewModel.applyFilter(list)
        mFilterDialog?.updateFilterCount(viewModel.filteredCards.size)
    }

    /**
     * The dialog is closed only here, once the user finishes choosing.
     */
    override fun onFilterComplete() {
        mFilterDialog?.dismissAllowingStateLoss()
        viewModel.trackFilterChoose()
    }

    override fun onFilterReset() {
    }

    /**
     * Clears the view model by hand because nothing else owns it.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.onCleared()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /** Spaces the courses to choose from: a gap above each card after the first. */
    private class TransferItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The first item, and a view with no adapter position (-1), get no top gap; every
            // later item gets 12 dp.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.top = ResourceUtils.dpToPx(12f)
            }
        }
    }

    /** The quota-full dialog: giving up leaves the transfer, choosing again reloads the courses to choose from. */
    private class QuotaFullClickAdapter(private val dialog: CommonDialog, private val fragment: TransferBundleCourseFragment) : CommonDialog.ButtonClickAdapter() {
        override fun onLeftClick() {
            dialog.dismissAllowingStateLoss()
            fragment.viewModel.trackFailClick("quota_full", "give_up")
            // Giving up closes the whole transfer activity.
            fragment.activity?.finish()
        }

        override fun onRightClick() {
            dialog.dismissAllowingStateLoss()
            fragment.viewModel.trackFailClick("quota_full", "choose_again")
            // The old selection is cleared before the list reloads, so the user has to pick a
            // course again.
            fragment.resetConfirmBtnState()
            fragment.viewModel.loadTransferList()
        }
    }

    /** The sold-out dialog's single button leaves the transfer. */
    private class SoldOutClickAdapter(private val dialog: CommonDialog, private val fragment: TransferBundleCourseFragment) : CommonDialog.ButtonClickAdapter() {
        override fun onSingleClick() {
            dialog.dismissAllowingStateLoss()
            fragment.viewModel.trackFailClick("sold_out", "exit")
            fragment.activity?.finish()
        }
    }
}
