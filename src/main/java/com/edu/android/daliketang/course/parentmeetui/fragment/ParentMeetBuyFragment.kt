/*
 * Shows a parent-meeting purchase panel: a list of subject activity pages the user can select,
 * live prices, a sales message, a tip banner and a buy button. State lives in a
 * ParentMeetViewModel scoped to the parent fragment, so this fragment writes to it and observes
 * it. After the activity is created, initView wires the list, adapter and click handlers, and
 * initObserver then binds each LiveData to its view. The adapter calls back into this fragment as
 * both select and change listener; those calls go through the ViewModel to fetch prices, and the
 * results come back through the totalPrice and discount observers. Buying adds a transparent child
 * fragment that carries the selected pairs and is removed when it reports a result.
 */
package com.edu.android.daliketang.course.parentmeetui.fragment

import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.CourseDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.course.api.model.Card
import com.edu.android.course.api.model.SaleInfo
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.SelectStatus
import com.edu.android.daliketang.course.parentmeetapi.bean.ActivityBankes
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedActivityPage
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityPriceResponse
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomSaleData
import com.edu.android.daliketang.course.parentmeetui.adapter.ActivityAdapter
import com.edu.android.daliketang.course.parentmeetui.listener.ParentMeetChangeListener
import com.edu.android.daliketang.course.parentmeetui.listener.ParentMeetSelectListener
import com.edu.android.daliketang.course.parentmeetui.viewmodel.ParentMeetViewModel
import com.edu.android.daliketang.course.sell.CourseBuyListener
import com.edu.android.daliketang.course.sell.CourseBuyTaskFactory
import com.edu.android.daliketang.course.sell.CourseBuyTransparentFragment
import com.edu.android.daliketang.course.utils.PriceUtils
import com.edu.android.daliketang.pay.bean.CourseBuyBean
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.LoadingDialog
import com.edu.android.widget.LoadingView
import io.reactivex.Completable
import java.util.ArrayList
import java.util.Collections

class ParentMeetBuyFragment: Fragment(),
    CourseDepend.CourseChangeListener,
    ParentMeetSelectListener,
    ParentMeetChangeListener {
    /**
     * Created on first use by the submitting observer, then reused for every later show; it is
     * dismissed in onDestroyView.
     */
    private var loadingDialog: LoadingDialog? = null
    var mAdapter: ActivityAdapter<FeedActivityPage>? = null
    /**
     * Scoped to the parent fragment, so siblings under the same parent share one instance; it is
     * null when there is no parent fragment, and every use is null-safe.
     */
    private val mViewModel: ParentMeetViewModel? by lazy {
        parentFragment?.let { ViewModelProviders.of(it).get(ParentMeetViewModel::class.java) }
    }
    /**
     * Kept so the purchase listener's onResult can remove the same instance that was added.
     */
    private var mCourseBuyFragment: CourseBuyTransparentFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.course_parent_meet_buy_course, container, false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initObserver()
    }

    /**
     * Sends one show event per fully or partly visible list position, read from the
     * LinearLayoutManager at the moment the scroll settles.
     */
    private fun onEventCard() {
        try {
            val layoutManager: LinearLayoutManager =
                requireView().findViewById<RecyclerView>(R.id.list).layoutManager as LinearLayoutManager
            val adapter = mAdapter ?: return
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            // Both bounds are NO_POSITION when nothing is laid out, for example when the list is
            // empty, and then no events are sent.
            if (firstVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    val item = adapter.getItem(i) as FeedActivityPage
                    // Collects, for each activity on the page, the card found at index bankeTotal,
                    // each id followed by a comma; ids a and b give "a,b,", and the trailing comma
                    // is cut below to give "a,b".
                    var target_banke_id_list = ""
                    item?.banKes?.forEach { activityBanke ->
                        activityBanke.bankes?.let {
                            it[activityBanke.bankeTotal]?.let { card ->
                                target_banke_id_list += card.bankeId + ","
                            }
                        }
                    }
                    // The status order matters: a disabled position is reported as disabled even
                    // if the adapter also marks it selected.
                    TeaEventSender.sendEvent(
                        "parent_meeting_renew_subject_part_show", mapOf(
                            "banke_id" to mViewModel?.currentInfo?.sourceBankeIds?.get(0),
                            "target_banke_id_list" to if (target_banke_id_list.isNotEmpty())
                                target_banke_id_list.substring(
                                    0, target_banke_id_list.length - 1
                                )
                            else
                                target_banke_id_list,
                            "sort" to i.toString(),
                            "subject" to item?.subject,
                            "status" to if (adapter.isDisabled(i))
                                "disabled"
                            else if (adapter.isSelected(i))
                                "selected"
                            else
                                "unselected"
                        )
                    )
                    if (i == lastVisibleItemPosition){
                        break
                    }
                }
                return
            }
        } catch (e: Exception) {
            // Any exception from the cast, the item lookup or the card lookup is printed, and the
            // remaining positions are skipped for this scroll.
            e.printStackTrace()
        }
    }

    private fun initView() {
        // Registers for course purchase notifications, which arrive in onCoursePurchased;
        // onDestroyView removes the registration, so the two must stay paired.
        ModuleLocator.getInstance(CourseDepend::class.java)
            ?.addOnCourseChangeListener(this)
        requireView().findViewById<TextView>(R.id.meetOriPrice).paint.apply {
            // Adds the strike-through flag to the existing paint flags instead of replacing them,
            // so the original price is drawn crossed out.
            flags = flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        //初始化列表
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports only once scrolling has stopped; posting defers the work until the
                // pending layout pass, so the visible range is final.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    requireView().findViewById<RecyclerView>(R.id.list).post(object: Runnable {
                        override fun run() {
                            onEventCard()
                        }
                    })
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.list).addOnScrollListener(scrollListener)
        // Gets the first source banke id, and this fragment serves as both its select listener and
        // its change listener.
        mAdapter = ActivityAdapter<FeedActivityPage>(
            mViewModel?.currentInfo?.sourceBankeIds?.get(0), this, this
        )

        requireView().findViewById<RecyclerView>(R.id.list).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.list)
            .addItemDecoration(
                ParentMeetBuyItemDecoration()
            )

        //全选
        requireView().findViewById<ImageView>(R.id.select_all).setOnClickListener(
            ParentMeetBuyClickListener(this)
        )
        //关闭
        requireView().findViewById<ImageView>(R.id.parentMeetClose).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Clicks that come before ClickIntervalChecker's interval has passed are
                    // ignored, which stops double taps.
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    // The new close value is built from closeEventDistinct, not closeEvent: if
                    // closeEventDistinct holds 2, closeEvent becomes 3; if it is unset, 1.
                    mViewModel?.closeEvent?.value =
                        (mViewModel?.closeEventDistinct?.value ?: 0) + 1
                    TeaEventSender.sendEvent(
                        "parent_meeting_buy_fold", mapOf(
                            "banke_id" to mViewModel?.currentInfo?.sourceBankeIds?.get(0)
                        )
                    )
                }
            }
        )
        //报名
        requireView().findViewById<TextView>(R.id.meetBuyButton).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    val selectBankeIds: List<String>? = mAdapter?.getSelectedBankeIds()
                    // Nothing is bought with an empty selection; the toast asks the user to choose
                    // a subject first.
                    if (selectBankeIds.isNullOrEmpty()) {
                        ToastUtils.showToast(context, "请先选择您需要报名的科目")
                        return
                    }
                    TeaEventSender.sendEvent(
                        "parent_meeting_buy_click", mapOf(
                            "banke_id" to mViewModel?.currentInfo?.sourceBankeIds?.get(0),
                            "target_banke_id_list" to selectBankeIds.joinToString(),
                        )
                    )
                    // The tag lookup stops a second purchase fragment being added while one is
                    // already attached.
                    if (childFragmentManager.findFragmentByTag(
                            CourseBuyTransparentFragment::class.java.simpleName
                        ) == null) {
                        mCourseBuyFragment = CourseBuyTransparentFragment()
                        val courseBuyBean = CourseBuyBean()
                        courseBuyBean.bankeIds = mAdapter?.getSelectedPairs()
                        val bundle = Bundle()
                        // The bean is stored under its class's simple name, and the market channel
                        // is "BKLJ_" followed by the ViewModel's course id.
                        bundle.putSerializable(
                            CourseBuyBean::class.java.simpleName, courseBuyBean
                        )
                        bundle.putString("market_channel", "BKLJ_" + mViewModel?.courseId)
                        mCourseBuyFragment!!.arguments = bundle
                        mCourseBuyFragment!!.setListener(object : CourseBuyListener {
                            override fun getTeaEventParams(): Map<String, Any?> {
                                return Collections.singletonMap("enter_from", "parent_meet")
                            }

                            // The purchase task factory is asked for a schedule-conflict check and
                            // then a product checkout, in that order.
                            override fun buildTasks(process: CourseBuyTaskFactory): List<Completable?>? {
                                return listOf(
                                    process.createScheduleConflict(),
                                    process.createCheckoutProduct()
                                )
                            }

                            override fun onResult(code: Int) {
                                // The result can arrive after this fragment has left its host, and
                                // touching childFragmentManager then is skipped.
                                if (!isAdded) return
                                if (childFragmentManager.findFragmentByTag(
                                        CourseBuyTransparentFragment::class.java.simpleName
                                    ) != null) {
                                    // Removal commits at once so the tag lookup in the buy handler
                                    // finds no fragment and the next click can start a new
                                    // purchase.
                                    childFragmentManager.beginTransaction()
                                        .remove(mCourseBuyFragment!!).commitNowAllowingStateLoss()
                                }
                            }

                            override fun getWhereTo(): Int {
                                return 3
                            }
                        })
                        // A synchronous commit makes the fragment findable by its tag right away,
                        // so a second quick click sees it and adds nothing.
                        childFragmentManager.beginTransaction().add(
                            mCourseBuyFragment!!, CourseBuyTransparentFragment::class.java.simpleName
                        ).commitNowAllowingStateLoss()
                    }
                }
            }
        )
        requireView().findViewById<TextView>(R.id.ParentMeetReLoad)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Retries by asking the ViewModel to switch back to the buy view and reload
                    // its data.
                    mViewModel?.switchBuyFragmentAndLoadData()
                }
            })
    }

    override fun onDestroyView() {
        // Detaching the adapter and nulling mAdapter makes the runnables posted by the observers
        // and the scroll listener, which test mAdapter, do nothing after the view is gone.
        requireView().findViewById<RecyclerView>(R.id.list).adapter = null
        mAdapter = null
        loadingDialog?.dismiss()
        ModuleLocator.getInstance(CourseDepend::class.java)
            ?.removeOnCourseChangeListener(this)
        super.onDestroyView()

    }

    private fun initObserver() {
        //观察者绑定在View的生命周期上
        mViewModel?.submitting?.observe(viewLifecycleOwner, object :
            Observer<Boolean> {
            // A null or false value dismisses the dialog; true creates it on first use and shows
            // it.
            override fun onChanged(b: Boolean?) {
                if (b == true) {
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog(context)
                    }
                    loadingDialog?.show()
                } else {
                    loadingDialog?.dismiss()
                }
            }
        })
        //购买价格
        mViewModel?.totalPrice?.observe(viewLifecycleOwner, object : Observer<Long> {
            override fun onChanged(price: Long) {
                // The update is posted to the view's queue and is skipped if the view was
                // destroyed in the meantime, which leaves mAdapter null.
                requireView().findViewById<TextView>(R.id.meetRealPrice).post(object : Runnable {
                    override fun run() {
                        if (mAdapter != null && requireView().findViewById<TextView>(R.id.meetRealPrice) != null) requireView().findViewById<TextView>(
                            R.id.meetRealPrice
                        ).text =
                            PriceUtils.formatCents(price)
                    }
                })
            }
        })
        //原价
        mViewModel?.discount?.observe(viewLifecycleOwner, object : Observer<Long> {
            override fun onChanged(price: Long) {
                requireView().findViewById<TextView>(R.id.meetOriPrice).post(object : Runnable {
                    override fun run() {
                        if (mAdapter != null && requireView().findViewById<TextView>(R.id.meetOriPrice) != null) {
                            // The original price is shown only while at least one subject is
                            // selected; its text is still updated when it is hidden.
                            if (mAdapter?.getSelectedBankeIds()?.isNotEmpty()!!) {
                                requireView().findViewById<TextView>(R.id.meetOriPrice).visibility =
                                    View.VISIBLE
                            } else requireView().findViewById<TextView>(R.id.meetOriPrice).visibility =
                                View.GONE
                            // Values are cents: formatCents turns the amount into a display price,
                            // and a yuan sign is put in front.
                            requireView().findViewById<TextView>(R.id.meetOriPrice).text =
                                "¥${PriceUtils.formatCents(price)}"
                        }
                    }
                })
            }
        })
        mViewModel?.roomSale?.observe(viewLifecycleOwner, object :
            Observer<RoomSaleData> {
            override fun onChanged(p1: RoomSaleData?) {
                p1?.let {
                    // A null sale value is ignored and the previous message stays.
                    updateSaleMsg(it)
                }
            }
        })
        mViewModel?.tipText?.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(text: String?) {
                text?.let {
                    // An empty tip hides the activity banner and shows the bottom divider in its
                    // place; a non-empty tip does the opposite and is rendered as HTML.
                    if (TextUtils.isEmpty(text)) {
                        requireView().findViewById<LinearLayout>(R.id.activity_container).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.bottom_divider_line).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.activity_tip).text = ""
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.activity_container).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.bottom_divider_line).visibility =
                            View.GONE
                        // From API 24 the overload that takes flags is used; older versions have
                        // only the single-argument fromHtml.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            requireView().findViewById<TextView>(R.id.activity_tip).text =
                                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            requireView().findViewById<TextView>(R.id.activity_tip).text =
                                Html.fromHtml(text)
                        }
                    }
                }
            }
        })
        //列表数据更新
        mViewModel?.groups?.observe(viewLifecycleOwner, object :
            Observer<ArrayList<FeedActivityPage>> {
            override fun onChanged(c: ArrayList<FeedActivityPage>?) {
                // New data goes into the adapter right away, and the selection is restored in a
                // post, after the list has handled the new data.
                mAdapter?.setData(c)
                requireView().findViewById<RecyclerView>(R.id.list)
                    .post(object : Runnable {
                        override fun run() {
                            if (mAdapter == null) return
                            // Selected pages become adapter positions: statuses selected,
                            // unselected, selected give positions 0 and 2.
                            val select = ArrayList<Int>()
                            c?.forEachIndexed { index, activityBanke ->
                                if (activityBanke.pageSelectStatus == SelectStatus.SelectStatusSelected) {
                                    select.add(index)
                                }
                            }
                            mAdapter?.selectPositions(select)
                        }
                    })
            }
        })
        //课程错误状态处理
        mViewModel?.error?.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                requireView().findViewById<LinearLayout>(R.id.parentMeetErrorView).visibility =
                    if (b == true) View.VISIBLE else View.GONE
            }
        })
        //课程加载处理
        mViewModel?.loading?.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                requireView().findViewById<LoadingView>(R.id.parentMeetLoading).visibility =
                    if (b == true) View.VISIBLE else View.GONE
                if (b == true)
                    requireView().findViewById<LoadingView>(R.id.parentMeetLoading).startLoading()
                else
                    requireView().findViewById<LoadingView>(R.id.parentMeetLoading).stopLoading()
            }
        })

        mViewModel?.selectedIndex?.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // NO_POSITION means no row needs a redraw; any other index refreshes just that
                // row.
                if (integer != null && integer == RecyclerView.NO_POSITION) {
                    return
                }
                mAdapter?.notifyItemChanged(integer!!)
            }
        })
    }

    private fun updateSaleMsg(saleData: RoomSaleData) {
        // A null buyer message clears the text instead of leaving the old one.
        requireView().findViewById<TextView>(R.id.meetBuyingText).text = saleData.getWhoPaidValue() ?: ""
    }

    /**
     * Records which page and activity is being changed, then asks the ViewModel to load the filter
     * view for that activity.
     */
    override fun onChangeListener(pagePosition: Int, activityPosition: Int, bankeId: String) {
        mViewModel?.groupIndex = pagePosition
        mViewModel?.itemIndex = activityPosition
        // The filter request gets every other selected id: a selection of a, b and c with bankeId
        // b sends a and c.
        val dataIds = ArrayList<String>()
        dataIds.addAll(mAdapter!!.getSelectedBankeIds())
        dataIds.remove(bankeId)
        mViewModel?.switchFilterFragmentAndLoadData(
            dataIds,
            mViewModel?.groups?.value?.get(pagePosition)?.banKes?.get(activityPosition),
            { ->
                mViewModel?.pageStatus?.value = 1
            }, { ->
                ToastUtils.showToast(activity, "网络错误")
            })
    }

    /**
     * The price request may finish after the fragment has left its host, so the callback checks
     * isAdded before it calls the caller or touches the view.
     */
    override fun onSelectListener(
        fetchPrice: Boolean,
        newIds: List<String>,
        oldIds: List<String>,
        cb: ((FeedV1ActivityPriceResponse?) -> Unit)?
    ) {
        handleSelectResult(newIds, oldIds, fetchPrice) {
            if (!isAdded) return@handleSelectResult //view可能没了
            cb?.invoke(it)
            // After each selection change, the select-all icon is set from whether the adapter now
            // has every item selected.
            mAdapter?.let {
                requireView().findViewById<ImageView>(R.id.select_all)?.isSelected =
                    mAdapter?.isAllSelected()!!
            }
        }
    }

    /**
     * With fetchPrice false the callback runs at once with a null response; otherwise both id
     * lists are copied into new ArrayLists and sent to the ViewModel, which calls back when the
     * price comes.
     */
    fun handleSelectResult(
        newIds: List<String>,
        oldIds: List<String>,
        fetchPrice: Boolean,
        cb: ((FeedV1ActivityPriceResponse?) -> Unit)?
    ) {
        if (fetchPrice)
            mViewModel?.submitIdChange(ArrayList(newIds), ArrayList(oldIds), cb)
        else cb?.invoke(null)
    }

    /**
     * Writes to the two price LiveData: the activity price goes to totalPrice, the sum behind the
     * crossed-out figure, and totalPrice goes to discount, the crossed-out original price shown by
     * the discount observer.
     */
    override fun onSelectPrice(activityPrice: Long, totalPrice: Long) {
        mViewModel?.totalPrice?.value = activityPrice
        mViewModel?.discount?.value = totalPrice
    }

    /**
     * Does nothing when the adapter is gone or holds no pages; null ids are skipped.
     */
    override fun onCoursePurchased(vararg bankeIds: String?) {
        val lists: List<FeedActivityPage>? = mAdapter?.data
        if (lists == null || lists.isEmpty()) return
        //有卡片数据更新
        for (id: String? in bankeIds) {
            if (id == null) continue
            // Every card with a matching banke id, in every page and activity, gets a new SaleInfo
            // with state 1 and the text "已购买", meaning already bought, so one id can mark several
            // cards.
            for (card: FeedActivityPage in lists) {
                card.banKes?.forEach { activityBanke: ActivityBankes ->
                    activityBanke.bankes?.forEach { list: Card ->
                        if (id == list.bankeId) {
                            list.saleInfo = SaleInfo().also {
                                it.saleState = 1
                                it.saleText = "已购买"
                            }
                        }
                    }
                }
            }
        }
        // The selection is cleared after the cards are marked, so bought subjects are no longer
        // counted as chosen.
        mAdapter?.clearSelection()
    }
}
