/*
 * Runs the screen where a user picks a target class to move an existing course order into.
 * initData reads the order, grade, transfer-out card and list response from the host activity's
 * intent, builds TransferCourseViewModel and the adapter, then subscribes to the view model's
 * LiveData, with each observer redrawing one part of the screen. User actions (grade and filter
 * dialog choices, card taps, confirm dialog buttons, retry) come back through the listener
 * interfaces the fragment implements and are forwarded to the view model, which answers by posting
 * new LiveData values. initData hands emptyLayout and errorLayout to the adapter, so initEmptyView
 * and initErrorView must already have assigned them.
 */
package com.edu.android.daliketang.course.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bytedance.common.utility.n
import com.bytedance.router.h
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.CourseDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.course.api.model.Card
import com.edu.android.course.api.model.PurchaseEligibilityInfo
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.adapter.TransferCourseAdapter
import com.edu.android.daliketang.course.callback.ConfirmListener
import com.edu.android.daliketang.course.callback.FilterDataListener
import com.edu.android.daliketang.course.callback.GradeSelectListener
import com.edu.android.daliketang.course.entity.CardItemEntity
import com.edu.android.daliketang.course.entity.CollectionItemEntity
import com.edu.android.daliketang.course.entity.Period
import com.edu.android.daliketang.course.viewmodel.TransferCourseViewModel
import com.edu.android.daliketang.course.widget.ConfirmDialog
import com.edu.android.daliketang.course.widget.TransferFilterDialog
import com.edu.android.daliketang.course.widget.TransferGradeChooseDialog
import com.edu.android.daliketang.course.widget.TransferOutCourseView
import com.edu.android.daliketang.pay.bean.response.TransferCourseV2Response
import com.edu.android.daliketang.pay.bean.response.TransferListV2Response
import com.edu.android.settings.SettingsConfig
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.ResourceUtils
import com.edu.android.widget.EmptyErrorView
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Acts as its own callback target for every dialog and the adapter: grade choices arrive in
 * onGradeSelect, filter changes in the onFilter* methods, confirm buttons in onSure/onCancel, and
 * card taps in onCardClick/onAbilityTestClick.
 */
class TransferCourseV2Fragment : BaseFragment(),
    CourseDepend.CourseEntranceExamListener,
    FilterDataListener, GradeSelectListener, ConfirmListener,
    TransferCourseAdapter.OnCourseActionListener {

    /**
     * The first five keys are read from the activity intent in initData; the banke id, target
     * banke id and response keys are only passed as arguments to the h.a call chains below.
     */
    companion object {
        const val PARAM_ORDER_ID = "orderId"
        const val PARAM_GRADE_ID = "gradeId"
        const val PARAM_SUB_ORDER_ID = "subOrderId"
        const val PARAM_CARD = "card"
        const val PARAM_LIST = "list"
        const val PARAM_BANKE_ID = "banke_id"
        const val PARAM_TARGET_BANKE_ID = "target_banke_id"
        const val PARAM_RESPONSE = "response"
    }

    /**
     * Assigned only in initData, and only after all required intent extras were found.
     */
    private lateinit var viewModel: TransferCourseViewModel

    /**
     * Built once by initEmptyView and initErrorView and handed to the adapter, which switches
     * between them and the list.
     */
    private lateinit var emptyLayout: FrameLayout
    private lateinit var errorLayout: FrameLayout

    private lateinit var adapter: TransferCourseAdapter

    /**
     * Filled from the intent in initData; every one except mGradeId is required, and a missing one
     * ends the activity.
     */
    private var orderId: String? = null
    private var mGradeId: String? = null
    private var subOrderId: String? = null
    private var transferOutCard: Card? = null
    private var transferListV2Response: TransferListV2Response? = null

    /**
     * Kept so later callbacks can update or dismiss the open dialog; each click creates a fresh
     * dialog and replaces the reference.
     */
    private var mGradeChooseDialog: TransferGradeChooseDialog? = null
    private var mFilterDialog: TransferFilterDialog? = null
    private var mConfirmDialoag: ConfirmDialog? = null

    override fun initView() {
        initEmptyView()
        initErrorView()

        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
        // Fade in the filter bar background as the app bar collapses
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
                // The offset i is zero when expanded and grows negative while collapsing, so abs
                // turns it into a positive scroll distance.
                val offset = abs(i).toFloat()
                val maxRange =
                    requireView().findViewById<TransferOutCourseView>(R.id.transfer_out_course).height + ResourceUtils.dpToPx(
                        52f
                    )
                // Example: header height 300 px plus 52 dp at density 3 (156 px) gives maxRange
                // 456; an offset of -228 yields alpha 0.5.
                val percent = offset / maxRange
                requireView().findViewById<View>(R.id.filter_bg).alpha = percent
            }
        })

        closeDefaultAnimator()

        requireView().findViewById<TextView>(R.id.grade_text).setOnClickListener {
            // Each click handler here first asks ClickIntervalChecker and drops the tap if it
            // comes too soon after the previous one.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }

            // The dialog is built from the view model's current state, including the current grade
            // id, and reports the choice to onGradeSelect.
            val gradeListTitle = viewModel.gradeListTitle
            val periods: List<Period> = viewModel.periods!!
            val gradeId: String = viewModel.gradeId
            mGradeChooseDialog = TransferGradeChooseDialog(gradeListTitle, periods, gradeId)
            mGradeChooseDialog?.setOnGradeSelectListener(this)
            mGradeChooseDialog?.show(childFragmentManager, "grade_dialog")
        }
        requireView().findViewById<TextView>(R.id.filter_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }

                // The dialog receives the filter items and the current filtered-card count so it
                // can show how many cards match.
                mFilterDialog =
                    TransferFilterDialog(viewModel.items, viewModel.filteredCards.size)

                mFilterDialog?.setOnFilterListener(this@TransferCourseV2Fragment)
                mFilterDialog?.setCancelable(true)
                mFilterDialog?.show(childFragmentManager, "filter_dialog")
            }

        })
        requireView().findViewById<TextView>(R.id.select_btn).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            // The button is enabled only by the selectedCard observer, so this runs only while a
            // card is selected.
            viewModel.checkTransfer()
        }
        // Removing before adding keeps the fragment registered once even if initView runs again;
        // onDestroyView removes it.
        ModuleLocator.getInstance(CourseDepend::class.java)?.let {
            it.removeOnCourseEntranceChangeListener(this)
            it.addOnCourseEntranceChangeListener(this)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        orderId = activity?.intent?.getStringExtra(PARAM_ORDER_ID)
        mGradeId = activity?.intent?.getStringExtra(PARAM_GRADE_ID)
        subOrderId = activity?.intent?.getStringExtra(PARAM_SUB_ORDER_ID)
        transferOutCard = activity?.intent?.getParcelableExtra<Card>(PARAM_CARD)
        transferListV2Response =
            activity?.intent?.getParcelableExtra<TransferListV2Response>(PARAM_LIST)
        // If any required extra is missing, the user gets a message, the activity finishes, and no
        // view model or observers are set up.
        if (orderId == null || subOrderId == null || transferOutCard == null || transferListV2Response == null) {
            n.a(context, "参数有误，请重试！")
            activity?.finish()
            return
        }
        // Without a grade id in the intent, the stored "grade_id" app preference is used,
        // defaulting to an empty string.
        if (mGradeId == null) {
            mGradeId = PreferenceStore.getAppPrefs(context).getString("grade_id", "")
        }
        viewModel = TransferCourseViewModel(
            transferOutCard!!,
            mGradeId!!,
            orderId!!,
            subOrderId!!,
            transferListV2Response!!
        )

        // The adapter starts with no data and the transfer-out card's banke id; real rows arrive
        // through cardsLiveData.
        adapter = TransferCourseAdapter(null, transferOutCard?.bankeId)
        adapter.setListener(this)
        adapter.setEmptyView(emptyLayout)
        adapter.setErrorView(errorLayout)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .setAdapter(adapter)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {})
        // Every observer uses the fragment as lifecycle owner, so callbacks stop when the fragment
        // is destroyed.
        viewModel.loading.observe(this, object : Observer<Boolean> {

            override fun onChanged(value: Boolean) {
                handleLoading(value)
            }

            private fun handleLoading(value: Boolean) {
                if (value) {
                    showLoadingDialog()
                } else {
                    dismissLoadingDialog()
                }
            }

        })
        // Any error, whatever its type, replaces the list with the error view, whose retry button
        // reloads the list.
        viewModel.errors.observe(this, object : Observer<Throwable?> {
            override fun onChanged(value: Throwable?) {
                handleError(value)
            }

            private fun handleError(value: Throwable?) {
                adapter.showErrorView()
            }

        })
        viewModel.toast.observe(this, object : Observer<String?> {
            override fun onChanged(value: String?) {
                handleToast(value)
            }

            private fun handleToast(value: String?) {
                if (value.isNullOrEmpty()) {
                    return
                }
                n.a(context, value)
            }

        })
        // The first message emission reveals the coordinator layout. A non-empty list replaces the
        // card's msgList, while null or empty keeps the old messages, and the header view is then
        // rebound at position 0.
        viewModel.transferMessages.observe(this, object : Observer<List<String>?> {
            override fun onChanged(value: List<String>?) {
                handleMessages(value)
            }

            private fun handleMessages(value: List<String>?) {
                requireView().findViewById<CoordinatorLayout>(R.id.coordinator_layout)
                    .visibility = View.VISIBLE
                if (value?.isNotEmpty() == true) {
                    transferOutCard?.msgList = value
                }
                requireView().findViewById<TransferOutCourseView>(R.id.transfer_out_course)
                    .bind(0, transferOutCard)
            }

        })
        viewModel.hasFilter.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                handleFilterVisible(value)
            }

            private fun handleFilterVisible(value: Boolean) {
                if (value) {
                    requireView().findViewById<TextView>(R.id.filter_text).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.filter_icon).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.filter_text).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.filter_icon).visibility =
                        View.GONE
                }
            }

        })
        // Null or empty shows the empty view. Otherwise the rows are set and each card logs an
        // event by accessStatus: 3 logs the go-to-test event, 2 the unpassed event, and any other
        // value nothing. Every emission repeats the logging.
        viewModel.cardsLiveData.observe(this, object : Observer<List<CardItemEntity>?> {
            override fun onChanged(value: List<CardItemEntity>?) {
                handleCards(value)
            }

            private fun handleCards(value: List<CardItemEntity>?) {
                if (value == null || value.isEmpty()) {
                    adapter.showEmptyView()
                } else {
                    adapter.setData(value)
                    for (cardItem: CardItemEntity? in value) {
                        if (cardItem?.card?.purchaseEligibilityInfo?.accessStatus != null) {
                            if (cardItem.card?.purchaseEligibilityInfo?.accessStatus == 3) {
                                viewModel.trackEvent("ability_test_goto_test_show")
                            } else if (cardItem.card?.purchaseEligibilityInfo?.accessStatus == 2) {
                                viewModel.trackEvent("ability_test_unpass_show")
                            }

                        }
                    }
                }
            }

        })
        // An empty title hides both the grade label and its icon, so the grade dialog cannot be
        // opened until a title arrives.
        viewModel.gradeTitle.observe(this, object : Observer<String?> {
            override fun onChanged(value: String?) {
                handleGradeTitle(value)
            }

            private fun handleGradeTitle(value: String?) {
                if (value.isNullOrEmpty()) {
                    requireView().findViewById<ImageView>(R.id.grade_icon).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.grade_text).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.grade_icon).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.grade_text).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.grade_text).text = value
                }
            }

        })
        // True builds a new ConfirmDialog from the current tips (none if the context is gone);
        // false dismisses whichever dialog was shown last.
        viewModel.dialogVisible.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                handleDialogVisible(value)
            }

            private fun handleDialogVisible(value: Boolean) {
                if (value) {
                    mConfirmDialoag =
                        context?.let { ConfirmDialog(it, viewModel.tips) }
                    mConfirmDialoag?.setListener(this@TransferCourseV2Fragment)
                    mConfirmDialoag?.show()
                } else {
                    mConfirmDialoag?.dismiss()
                }
            }

        })
        // A null result is ignored. A result builds an h.a call on the success-v2 path carrying
        // the response, the transfer-out banke id and the target viewModel.bankeId, then finishes
        // the activity 500 ms later on the observer's thread.
        viewModel.transferResult.observe(this, object : Observer<TransferCourseV2Response?> {
            override fun onChanged(value: TransferCourseV2Response?) {
                handleResponse(value)
            }

            private fun handleResponse(value: TransferCourseV2Response?) {
                if (value != null) {
                    val builder = h.a(context, "//course/transfer_course_success_v2")
                        .a(PARAM_RESPONSE, value as Parcelable)
                    builder.a(PARAM_BANKE_ID, transferOutCard?.bankeId)
                        .a(PARAM_TARGET_BANKE_ID, viewModel.bankeId)
                        .a()
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            activity?.finish()
                        }

                    }, 500)
                }
            }
        })
        // The button is enabled only when the value is non-null and its selected flag is set;
        // otherwise the name is hidden and the button disabled.
        viewModel.selectedCard.observe(this, object : Observer<CardItemEntity?> {
            override fun onChanged(value: CardItemEntity?) {
                handleSelect(value)
            }

            private fun handleSelect(value: CardItemEntity?) {
                if (value != null && value.selected) {
                    requireView().findViewById<TextView>(R.id.select_name).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.select_name)
                        .setText(value.card?.title)

                    requireView().findViewById<TextView>(R.id.select_btn).setEnabled(true)
                } else {
                    requireView().findViewById<TextView>(R.id.select_name).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.select_btn).setEnabled(false)
                }

            }

        })
        // Example: a count of 3 labels the button with "(3)" and marks it selected; null or 0
        // restores the plain label and clears the selected state.
        viewModel.filterCount.observe(this, object : Observer<Int?> {
            override fun onChanged(value: Int?) {
                handleCount(value)
            }

            private fun handleCount(value: Int?) {
                if (value != null && value > 0) {
                    requireView().findViewById<TextView>(R.id.filter_text).text = "筛选(" + value + ")"
                    requireView().findViewById<TextView>(R.id.filter_text).setSelected(true)
                } else {
                    requireView().findViewById<TextView>(R.id.filter_text).text = "筛选"
                    requireView().findViewById<TextView>(R.id.filter_text).setSelected(false)
                }

            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.course_fragment_transfer_v2, container, false)
    }

    /**
     * The outer frame fills its parent (-1 means match_parent); the inner view wraps its content
     * (-2), centred horizontally 68 dp from the top.
     */
    private fun initEmptyView() {
        emptyLayout = FrameLayout(context)
        val emptyErrorView = EmptyErrorView(context)
        val layoutParams = FrameLayout.LayoutParams(-1, -1)
        val emptyLayoutParams = FrameLayout.LayoutParams(-2, -2)
        emptyLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        emptyLayoutParams.topMargin = ResourceUtils.dpToPx(68f)
        emptyErrorView.setLayoutParams(emptyLayoutParams)
        emptyLayout.setLayoutParams(layoutParams)
        emptyErrorView.setImageResource(R.drawable.ic_empty)
        // SettingsConfig.getServiceTel() is appended directly after the text, with no separator.
        emptyErrorView.setText("暂无可转班级\n如需调整，请联系客服" + SettingsConfig.getServiceTel())
        emptyErrorView.showEmptyState()
        emptyLayout.addView(emptyErrorView)
    }

    /**
     * Same layout as the empty view, but in error state with a retry button.
     */
    private fun initErrorView() {
        errorLayout = FrameLayout(context)
        val emptyErrorView = EmptyErrorView(context)
        val layoutParams = FrameLayout.LayoutParams(-1, -1)
        val emptyLayoutParams = FrameLayout.LayoutParams(-2, -2)
        emptyLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        emptyLayoutParams.topMargin = ResourceUtils.dpToPx(68f)
        emptyErrorView.setLayoutParams(emptyLayoutParams)
        errorLayout.setLayoutParams(layoutParams)
        emptyErrorView.setImageResource(R.drawable.ic_network_error)
        emptyErrorView.setText("网络异常，请重试")
        emptyErrorView.showErrorState()
        emptyErrorView.setRetryClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                // Retry reloads through the view model; the errors and cardsLiveData observers
                // then redraw the list.
                viewModel.loadTransferList()
            }

        })
        errorLayout.addView(emptyErrorView)
    }

    /**
     * The adapter's selection state is set first, then the view model records the card and posts
     * selectedCard, which drives the bottom bar.
     */
    override fun onCardClick(cardItem: CardItemEntity?) {
        adapter.applySelection(true)
        viewModel.selectCard(cardItem)
    }

    /**
     * Only cards with accessStatus 2 or 3 react. If lastSubmitExamId is missing or shorter than 2
     * characters and entranceTimes is above 0, the notice path opens with needSubmitExamId. If
     * lastSubmitExamId has 2 or more characters, the report path opens with that id. Example: an
     * empty id with entranceTimes 0 matches neither branch and does nothing.
     */
    override fun onAbilityTestClick(cardItem: CardItemEntity?) {
        if (cardItem?.card?.purchaseEligibilityInfo?.accessStatus == 2
            || cardItem?.card?.purchaseEligibilityInfo?.accessStatus == 3
        ) {
            val info: PurchaseEligibilityInfo? = cardItem.card?.purchaseEligibilityInfo
            if ((info?.lastSubmitExamId?.length ?: 0) < 2 && info?.entranceTimes ?: 0 > 0) {
                viewModel.trackEvent("ability_test_goto_test_click")
                h.a(activity, "exam/AbilityTest/noticeV2")
                    .a("enter_from", "transfer").a("enter_type", 2).a(
                        PARAM_BANKE_ID,
                        cardItem?.card?.bankeId
                    ).a("examination_id", info?.needSubmitExamId.toString()).a()
            } else if (!info?.lastSubmitExamId.isNullOrEmpty() &&
                (info?.lastSubmitExamId?.length ?: 0) > 1
            ) {
                viewModel.trackEvent("ability_test_unpass_click")
                h.a(activity, "exam/AbilityTest/reportV2")
                    .a("enter_from", "transfer").a("enter_type", 2).a(
                        PARAM_BANKE_ID,
                        cardItem?.card?.bankeId
                    ).a("examination_id", info?.lastSubmitExamId.toString()).a()
            }
        }
    }

    /**
     * Unregisters from CourseDepend so entrance-exam changes no longer reach this fragment after
     * its view is gone.
     */
    override fun onDestroyView() {
        ModuleLocator.getInstance(CourseDepend::class.java)
            ?.removeOnCourseEntranceChangeListener(this)
        super.onDestroyView()
    }

    /**
     * Any entrance-exam change reloads the list; neither flag is looked at.
     */
    override fun onCourseEntranceExamChanged(needDestroy: Boolean, onlyRefresh: Boolean) {
        viewModel.loadTransferList()
    }

    /**
     * Picking the current grade does nothing and leaves the dialog open; a new grade closes it,
     * updates the title and reloads the list.
     */
    override fun onGradeSelect(gradeId: String) {
        if (gradeId == viewModel.gradeId) {
            return
        }
        mGradeChooseDialog?.dismissAllowingStateLoss()
        viewModel.gradeId = gradeId
        viewModel.selectGradeTitle()
        viewModel.loadTransferList()
    }

    /**
     * Applies the chosen filter items, then tells the still-open dialog the new number of matching
     * cards.
     */
    override fun onFilterData(list: List<CollectionItemEntity>) {
        viewModel.filterCards(list)
        viewModel.resetFilter()
        mFilterDialog?.updateFilterCount(viewModel.filteredCards.size)
    }

    /**
     * Finishing the filter only resets view model filter state and closes the dialog; the cards
     * were already filtered in onFilterData.
     */
    override fun onFilterComplete() {
        viewModel.resetFilter()
        mFilterDialog?.dismissAllowingStateLoss()
    }

    override fun onFilterReset() {
        viewModel.resetFilter()
    }

    /**
     * Cancel logs the choice before hiding the dialog; onSure hides it and starts the transfer,
     * whose result arrives in transferResult.
     */
    override fun onCancel() {
        viewModel.trackConfirm("cancel")
        viewModel.hideDialog()
    }

    override fun onSure() {
        viewModel.hideDialog()
        viewModel.transferClass()
    }

    /**
     * Sets every item-animator duration to zero and turns off change animations, so setData and
     * selection updates redraw rows without animated transitions; the cast requires the
     * RecyclerView's animator to be a SimpleItemAnimator.
     */
    private fun closeDefaultAnimator(): Unit {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator!!.addDuration = 0
        requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator!!.changeDuration =
            0
        requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator!!.moveDuration = 0
        requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator!!.removeDuration =
            0;
        (requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false;
    }
}
