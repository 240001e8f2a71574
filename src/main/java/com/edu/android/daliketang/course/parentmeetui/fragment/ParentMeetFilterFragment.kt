/*
 * Builds a filter screen from the filter options in a view model shared with the parent fragment,
 * and turns the user's picks into one bankeId. Each FilterItem becomes a row with a
 * FilterFlowLayout of button holders. A click in any row sets that row's clickId. Every row's
 * holders are then re-checked against the view model's available items, and the conflict hint for
 * the filterToken row is refreshed. On confirm, the bankeId of the item that matches every row's
 * selection is written to the view model as keyword, and that view model is then asked to switch
 * pages. Rows live only in flowContainer, so all lookups read back through its children.
 */
package com.edu.android.daliketang.course.parentmeetui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.n
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.parentmeetapi.bean.ConflictType
import com.edu.android.daliketang.course.parentmeetapi.bean.FilterItem
import com.edu.android.daliketang.course.parentmeetui.view.FilterFlowLayout
import com.edu.android.daliketang.course.parentmeetui.viewmodel.ParentMeetViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.course_parent_meet_filter_course.*

class ParentMeetFilterFragment : Fragment() {
    // Scoped to the parent fragment, so this fragment and its siblings share one instance. The
    // value is null when there is no parent fragment. Being lazy, the first result is cached,
    // including a null one.
    private val viewModel: ParentMeetViewModel? by lazy {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this, changeQuickRedirect!!, false, 5225
            )
            if (patchRedirect.isSupported) {
                return@lazy patchRedirect.result as ParentMeetViewModel?
            }
        }
        parentFragment?.let {
            ViewModelProviders.of(it)[ParentMeetViewModel::class.java]
        }
    }


    // Kept for the fragment's lifetime but only written here; lookups go through the synthetic
    // view accessors instead.
    private var mRootView: View? = null
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // In this and every method below, when changeQuickRedirect is set and PatchProxy.proxy
        // reports the call as supported, its result replaces the method body.
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOf<Any?>(inflater, container, savedInstanceState), this,
                    changeQuickRedirect, false, 5194
            )
            if (patchRedirect.isSupported) {
                return patchRedirect.result as View?
            }
        }
        // The root is not attached to container, which the framework does itself. The cast
        // requires the layout root to be a ViewGroup.
        mRootView = inflater.inflate(
                R.layout.course_parent_meet_filter_course,
                container, false
        ) as ViewGroup
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOf<Any?>(savedInstanceState), this,
                    changeQuickRedirect, false, 5195
            )
            if (patchRedirect.isSupported) {
                return
            }
        }
        // The view exists by now, so the synthetic accessors used by initView and initObserver
        // resolve; click listeners are set before the LiveData observers.
        super.onActivityCreated(savedInstanceState)
        initView()
        initObserver()
    }

    private fun initView() {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this, changeQuickRedirect!!, false, 5196
            )
            if (patchRedirect.isSupported) {
                return
            }
        }
        meetBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (changeQuickRedirect != null) {
                    val patchRedirect = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect!!, false, 5223)
                    if (patchRedirect.isSupported) {
                        return
                    }
                }
                // Writes 0 to the shared pageStatus; with no view model the click does nothing.
                mViewModel?.pageStatus?.value = 0
            }
        })
        meetConfirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (changeQuickRedirect != null) {
                    val patchRedirect = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect!!, false, 5224)
                    if (patchRedirect.isSupported) {
                        return
                    }
                }
                // The result is null if any row is still unselected or no available item matches
                // the selection, and then nothing is written.
                val bankeId = checkFilterResult()
                bankeId?.let {
                    // The keyword must be set before switchBuyFragmentAndRefreshData runs so that
                    // the switch sees the chosen bankeId.
                    mViewModel?.keyword = it
                    mViewModel?.switchBuyFragmentAndRefreshData()
                }
            }
        })
    }

    private fun initObserver() {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this, changeQuickRedirect!!, false, 5197
            )
            if (patchRedirect.isSupported) {
                return
            }
        }
        // The observers are bound to viewLifecycleOwner, so they are dropped with the view and
        // registered again on the next view.
        mViewModel?.filterOptions?.observe(viewLifecycleOwner, Observer {
            if (changeQuickRedirect != null) {
                val patchRedirect = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect!!, false, 5220)
                if (patchRedirect.isSupported) {
                    return@Observer
                }
            }
            // The old rows are cleared at once; the rebuild itself is posted, so without this the
            // stale rows stay until the runnable runs.
            clearFilter()
            initFilterFlowView(it)
        })


        // Clears the rows only; the current filterOptions value stays in the view model.
        mViewModel?.clearFilterDistinct?.observe(viewLifecycleOwner, Observer {
            if (changeQuickRedirect != null) {
                val patchRedirect = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect!!, false, 5221)
                if (patchRedirect.isSupported) {
                    return@Observer
                }
            }
            clearFilter()
        })

        // A null title is passed through to the TextView as is.
        mViewModel?.bankeTitle?.observe(viewLifecycleOwner, Observer {
            if (changeQuickRedirect != null) {
                val patchRedirect = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect!!, false, 5222)
                if (patchRedirect.isSupported) {
                    return@Observer
                }
            }
            meetFilterTitle.text = it
        })

    }

    // Builds one row per FilterItem, then sets each holder's availability and the default
    // selection. The work is posted, so it runs after any layout already queued on flowContainer.
    private fun initFilterFlowView(c: ArrayList<FilterItem>) {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOf<Any>(c), this,
                    changeQuickRedirect, false, 5198
            )
            if (patchRedirect.isSupported) {
                return
            }
        }
        flowContainer.post(Runnable {
            if (changeQuickRedirect != null) {
                val patchRedirect = PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this, changeQuickRedirect!!, false, 5218
                )
                if (patchRedirect.isSupported) {
                    return@Runnable
                }
            }
            // The fragment may be detached, or its view destroyed, by the time the runnable runs,
            // and requireActivity or viewLifecycleOwner below would throw then.
            if (activity == null || view == null) {
                return@Runnable
            }
            // If filterOptions emits twice before a posted runnable runs, each runnable clears
            // first, so only the rows of the last list remain.
            clearFilter()
            // A new list starts at the top, not at the old scroll offset.
            filterScrollView.scrollTo(0, 0)
            for (i in 0 until c.size) {
                val view = View.inflate(requireActivity(), R.layout.parent_meet_filter_view, null)
                val flowView = view.findViewById<FilterFlowLayout>(R.id.meetFilterFlow)
                val filterName = view.findViewById<TextView>(R.id.meetFilterName)
                // Any click re-checks every row, not only the clicked one, because one pick
                // changes which values the other rows can still reach.
                flowView.clickId.observe(viewLifecycleOwner, Observer<String?> {
                    if (changeQuickRedirect != null) {
                        val patchRedirect = PatchProxy.proxy(
                                arrayOf<Any?>(it), this,
                                changeQuickRedirect, false, 5219
                        )
                        if (patchRedirect.isSupported) {
                            return@Observer
                        }
                    }
                    updateFilter()
                    showOrVisibleConflictTag()
                })
                filterName.text = c[i].dimensionHint

                // A null dimensionId becomes "", which then looks up the "" key in each item's
                // filterInfo.
                flowView.dimensionId = c[i].dimensionId ?: ""
                // Rows with null childs get no buttons, so their clickId stays null and
                // checkFilterResult will stop there.
                c[i].childs?.let {
                    for (j in 0 until it.size) {
                        flowView.addHolder(
                                FilterFlowLayout.FilterButtonHolder(
                                        requireActivity(),
                                        it[j]
                                )
                        )
                    }
                }
                flowContainer.addView(view)
            }
            // Runs after all rows are added, since checkViewHolder reads the selection of every
            // row in flowContainer.
            updateFilter()

            // Only when the view model has a current bankeId is a default selection applied.
            mViewModel?.currentBankeId?.let {
                initDefaultFilter(it)
            }
        })
    }

    // Observers on each row's clickId are removed before the rows are dropped, so a detached row
    // can no longer trigger updateFilter.
    private fun clearFilter() {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this, changeQuickRedirect!!, false, 5199
            )
            if (patchRedirect.isSupported) {
                return
            }
        }
        for (i in 0 until flowContainer.childCount) {
            val child = flowContainer.getChildAt(i).findViewById<FilterFlowLayout>(R.id.meetFilterFlow)
            if (child is FilterFlowLayout) {
                val filterFlow = child
                filterFlow.clickId.removeObservers(viewLifecycleOwner)
                filterFlow.clearHolders()
            }
        }

        flowContainer.removeAllViews()
    }

    // The row index passed on is the child position in flowContainer, which checkViewHolder
    // compares with its own loop index to know which row holds the holder.
    private fun updateFilter() {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this, changeQuickRedirect!!, false, 5200
            )
            if (patchRedirect.isSupported) {
                return
            }
        }
        for (i in 0 until flowContainer.childCount) {
            val child = flowContainer.getChildAt(i)
            val flowView = child.findViewById<FilterFlowLayout>(R.id.meetFilterFlow)
            if (flowView is FilterFlowLayout) {
                updateFlowView(flowView, i)
            }
        }
    }

    // Cost per row is holders times items times rows, since each holder runs a full
    // checkViewHolder.
    private fun updateFlowView(flowView: FilterFlowLayout, currentIndex: Int) {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOf<Any>(
                            flowView,
                            currentIndex
                    ), this,
                    changeQuickRedirect, false, 5201
            )
            if (patchRedirect.isSupported) {
                return
            }
        }
        for (i in 0 until flowView.getSize()) {
            flowView.getHolder(i)?.let { holder ->
                holder.setAvailable(checkViewHolder(holder, currentIndex))
            }
        }
    }
    //主动做这个行为的时候，去更新全局有没有冲突
    private fun showOrVisibleConflictTag() {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this, changeQuickRedirect!!, false, 5202
            )
            if (patchRedirect.isSupported) {
                return
            }
        }
        if (flowContainer.childCount < 1) {
            return
        }
        // True only when every row has a selection.
        var isFilled = canDefineBanke()
        var current: FilterFlowLayout? = null
        // Picks the row whose dimensionId equals filterToken. If none matches, current is left at
        // the last row.
        for (i in 0 until flowContainer.childCount) {
            val child = flowContainer.getChildAt(i)
            val flowView = child.findViewById<FilterFlowLayout>(R.id.meetFilterFlow)
            current = flowView
            if (flowView.dimensionId == mViewModel?.filterToken) {
                break
            }
        }
        if (current == null) {
            return
        }
        // Ends on the first selected holder, or on the last holder when nothing in the row is
        // selected.
        var currentChoosen: FilterFlowLayout.FilterButtonHolder? = null
        for (i in 0 until current.getSize()) {
            val currentHolder = current.getHolder(i)
            currentChoosen = currentHolder
            if (currentHolder != null && currentHolder.isSelected()) {
                break
            }
        }
        // Every hint in the row is cleared first, so at most the chosen holder shows a conflict.
        if (isFilled) {
            for (i in 0 until current.getSize()) {
                current.getHolder(i)?.setConflictText("", false)
            }
            // Null when no available item matches all selections, and then no hint is set.
            val bankeId = getBankeId()
            if (bankeId != null && mViewModel?.conflictMap != null) {
                // Only the two listed conflict types set a hint: one reads as a clash with a
                // bought course, the other with a selected course. Any other value, or no entry,
                // leaves the hint cleared.
                when (mViewModel?.conflictMap?.get(bankeId)) {
                    ConflictType.BOUGHT_CONFLICT -> {
                        currentChoosen?.setConflictText("和已购课程冲突", true)
                    }
                    ConflictType.SELECTED_CONFLICT -> {
                        currentChoosen?.setConflictText("和已选课程冲突", true)
                    }
                    else -> {
                    }
                }
            }
        } else {
            for (i in 0 until current.getSize()) {
                val currentHolder = current.getHolder(i)
                currentHolder?.setConflictText("", false)
            }
        }
    }

    // Returns true when at least one available item with filterInfo would still match if this
    // holder were picked in its row while every other row keeps its current clickId. Rows with no
    // selection match anything. Example: rows grade and time, time set to T1, holder G2 in row 0:
    // an available item whose filterInfo maps grade to G2 and time to T1 gives true. With no rows
    // it returns false.
    private fun checkViewHolder(cuurentHodler: FilterFlowLayout.FilterButtonHolder, i: Int): Boolean {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOf<Any>(cuurentHodler, i), this,
                    changeQuickRedirect, false, 5203
            )
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Boolean
            }
        }
        var isChooseAll = false

        mViewModel?.items?.value?.let {
            for (j in 0 until it.size) {
                val item = it[j]
                val filterInfoMap = item.filterInfo
                // Unavailable items and items without filterInfo can never make a holder
                // available.
                if (!item.available || filterInfoMap == null) {
                    continue
                }

                for (k in 0 until flowContainer.childCount) {
                    val child = flowContainer.getChildAt(k)
                    val flowView = child.findViewById<FilterFlowLayout>(R.id.meetFilterFlow)
                    if (flowView is FilterFlowLayout) {
                        val targetValue = filterInfoMap[flowView.dimensionId]
                        // 这里在检测自己，其余都是chooseId
                        val chooseId = if (i == k) cuurentHodler.getItemId() else flowView.clickId.value
                        if (chooseId != null) {
                            // A dimension missing from filterInfo yields null, which fails against
                            // any non-null choice.
                            if (targetValue != chooseId) {
                                // 只要有一个不符合就break
                                isChooseAll = false
                                break
                            }
                        }
                    }
                    // 都符合
                    isChooseAll = k == flowContainer.childCount - 1
                }
                // The flag becomes true only when the last row has been passed without a mismatch.
                if (isChooseAll) {
                    break
                }
            }
        }
        return isChooseAll
    }

    // Returns the bankeId of the first available item whose filterInfo matches every row's
    // clickId; null if none does or there are no rows.
    private fun getBankeId(): String? {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this, changeQuickRedirect!!, false, 5204
            )
            if (patchRedirect.isSupported) {
                return patchRedirect.result as String?
            }
        }
        mViewModel?.items?.value?.let {
            for (j in 0 until it.size) {
                val item = it[j]
                if (!item.available) {
                    continue
                }
                val filterInfoMap = item.filterInfo
                if (filterInfoMap != null) {
                    for (k in 0 until flowContainer.childCount) {
                        val child = flowContainer.getChildAt(k)
                        val flowView = child.findViewById<FilterFlowLayout>(R.id.meetFilterFlow)
                        val targetValue = filterInfoMap[flowView.dimensionId]
                        // An unselected row is compared as "", so it matches only an item whose
                        // value for that dimension is "".
                        val chooseId = flowView.clickId.value ?: ""
                        if (chooseId != targetValue) {
                            break
                        }
                        if (k == flowContainer.childCount - 1) {
                            return item.bankeId
                        }
                    }
                }
            }
        }
        return null
    }

    // With no rows this returns true; showOrVisibleConflictTag returns before calling it in that
    // case.
    private fun canDefineBanke(): Boolean {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this, changeQuickRedirect!!, false, 5205
            )
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Boolean
            }
        }
        for (i in 0 until flowContainer.childCount) {
            val child = flowContainer.getChildAt(i)
            val flowView = child.findViewById<FilterFlowLayout>(R.id.meetFilterFlow)
            if (flowView.clickId.value == null) {
                return false
            }
        }
        return true
    }

    //检测是否所有的筛选项都被选中了
    private fun checkFilterResult(): String? {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this, changeQuickRedirect!!, false, 5206
            )
            if (patchRedirect.isSupported) {
                return patchRedirect.result as String?
            }
        }
        // Stops at the first unselected row, top to bottom, and passes a message made of a fixed
        // prefix and that row's name to n.a.
        for (i in 0 until flowContainer.childCount) {
            val child = flowContainer.getChildAt(i)
            val flowView = child.findViewById<FilterFlowLayout>(R.id.meetFilterFlow)
            val filterName = child.findViewById<TextView>(R.id.meetFilterName)
            if (flowView.clickId.value == null) {
                n.a(activity, "请选择" + filterName.text)
                return null
            }
        }
        //目前到达这里都是进行了完整的筛选了，找到完整的bankeid去拉取筛选结果
        return getBankeId()
    }

    // Only the first dimension is used: the value that item bankeId has for it is looked up. Then,
    // for each available item sharing that value, the first holder in every row whose itemId
    // equals the value is selected.
    private fun initDefaultFilter(bankeId: String) {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOf<Any>(bankeId), this,
                    changeQuickRedirect, false, 5207
            )
            if (patchRedirect.isSupported) {
                return
            }
        }
        //拿第一个筛选项，把bankeId对应的筛选项选中
        val size = mViewModel?.filterOptions?.value?.size ?: 0
        if (size > 0) {
            // Safe from a null value because size is above zero only when the value list exists.
            var ketValue = mViewModel?.filterOptions?.value!![0].dimensionId ?: ""

            var valueID: String? = null
            mViewModel?.items?.value?.let {
                for (j in 0 until it.size) {
                    val item = it[j]
                    if (bankeId == item.bankeId) {
                        val filterInfoMap = item.filterInfo
                        if (filterInfoMap != null) {
                            // The lookup stops at the first item with this bankeId and non-null
                            // filterInfo; the value may still be null.
                            valueID = filterInfoMap[ketValue]
                            break
                        }
                    }
                }

                for (j in 0 until it.size) {
                    val item = it[j]
                    // When the first dimension has no value for bankeId, no default is applied.
                    if (valueID == null) {
                        return
                    }
                    //找到可选且筛选值相同的版课
                    val value = item.filterInfo?.get(ketValue)
                    if (value == valueID && item.available) {
                        for (i in 0 until flowContainer.childCount) {
                            val child = flowContainer.getChildAt(i)
                            val flowView = child.findViewById<FilterFlowLayout>(R.id.meetFilterFlow)
                            for (i in 0 until flowView.getSize()) {
                                val holder = flowView.getHolder(i)
                                if (holder != null && holder.getItemId() == value) {
                                    //选中对应的筛选项
                                    holder.dispatchSelect(true)
                                    // Availability is forced on after selecting, whatever
                                    // updateFilter decided earlier.
                                    holder.setAvailable(true)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The body only defers to the superclass; row observers are bound to viewLifecycleOwner and
    // end with it.
    override fun onDestroyView() {
        if (changeQuickRedirect != null) {
            val patchRedirect = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this, changeQuickRedirect!!, false, 5217
            )
            if (patchRedirect.isSupported) {
                return
            }
        }
        super.onDestroyView()
    }

    /**
     * viewModel
     */
    private val mViewModel: ParentMeetViewModel?
        get() {
            // Reads the lazy viewModel, so the first access after attach fixes which instance
            // every later call gets.
            if (changeQuickRedirect != null) {
                val patchRedirect = PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this, changeQuickRedirect!!, false, 5193
                )
                if (patchRedirect.isSupported) {
                    return patchRedirect.result as ParentMeetViewModel?
                }
            }
            return viewModel
        }

    companion object {
        /**
         * JvmField keeps it a plain static field. While it is null, every method runs its own
         * body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
