/*
 * Shows parent-meeting activity pages as selectable cards and tracks which of them the user has
 * picked for renewal. setData sorts each page into enabled or disabled: a page is disabled when
 * any of its chosen cards has an order with status 2, or, lacking an order, a sale state of 1.
 * bindItem re-checks that while drawing, restores the checkbox state and wires the click. A click
 * asks selectListener for approval before the selection is committed. The public query methods
 * read the shared index lists and the position-keyed pair map, which stay meaningful only until
 * the next setData call.
 */
package com.edu.android.daliketang.course.parentmeetui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.manager.adapter.BaseAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.SelectStatus
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedActivityPage
import com.edu.android.daliketang.course.parentmeetapi.bean.PageType
import com.edu.android.daliketang.course.parentmeetui.listener.ParentMeetChangeListener
import com.edu.android.daliketang.course.parentmeetui.listener.ParentMeetSelectListener
import com.edu.android.daliketang.course.utils.DashLineDecoration
import com.edu.android.daliketang.course.utils.PriceUtils
import com.edu.android.daliketang.pay.bean.BankePair
import com.edu.android.utils.ResourceUtils
import com.edu.basecommon.plugincommon.common.ListUtils
import java.util.TreeMap

/**
 * Generic in T, but every path casts items to FeedActivityPage, so the list must hold only that
 * type.
 */
class ActivityAdapter<T>(private val bankeId: String?,
                      private val selectListener: ParentMeetSelectListener?,
                      private val cardListener: ParentMeetChangeListener?) :
        BaseAdapter<T, ActivityAdapter.ActivityViewHolder>(R.layout.course_parent_meet_card) {

    /**
     * One decoration instance is reused across all nested lists, which lets bindItem remove it
     * before adding it again.
     */
    private val dashDecoration = DashLineDecoration(ResourceUtils.dpToPx(35F), ResourceUtils.dpToPx(18F))

    /**
     * Adapter positions of pages that can and cannot be selected; a position sits in at most one
     * of the two, and bindItem keeps them in step with what it draws.
     */
    private val enabledIndexes = mutableListOf<Int>()
    private val disabledIndexes = mutableListOf<Int>()

    /**
     * selectedIndexes holds the checked positions; selectedPairs holds, per checked position, the
     * banke/xiaoban id pairs, and TreeMap keeps them in ascending position order when flattened.
     */
    private val selectedIndexes = mutableListOf<Int>()
    private val selectedPairs = TreeMap<Int, List<BankePair>>()

    override fun bindData(viewHolder: ActivityViewHolder, data: T?) {
        // The base adapter hands over untyped data, so both holder and item are cast before
        // binding.
        bindItem(viewHolder as ActivityViewHolder, data as FeedActivityPage?)
    }

    override fun setData(data: List<T>?) {
        // New data invalidates every stored position, so all classification and selection state is
        // reset before the pages are classified again.
        enabledIndexes.clear()
        disabledIndexes.clear()
        selectedIndexes.clear()
        selectedPairs.clear()
        data?.forEachIndexed { index, item ->
            val result = item as FeedActivityPage
            var success = false
            // For each banke group only the card at index bankeTotal is checked; once success
            // turns true later cards can no longer clear it, so any single registered or
            // sold-state card disables the page.
            result.banKes?.forEach { bankes ->
                bankes.bankes?.get(bankes.bankeTotal)?.let {
                    if (!success) {
                        if (it.orderInfo != null) {
                            success = it.orderInfo?.status == 2
                        } else {
                            success = it.saleInfo?.saleState == 1
                        }
                    }
                }
            }
            if (success) {
                disabledIndexes.add(index)
            } else {
                enabledIndexes.add(index)
            }
        }
        super.setData(data)
    }

    fun bindItem(viewHolder: ActivityViewHolder,
                              item: FeedActivityPage?) {

        // Holders are recycled, so each view is hidden first and shown only when this item has a
        // value for it.
        viewHolder.subject.visibility = View.GONE
        if (item != null && (item.subject?.length ?: 0) > 0) {
            viewHolder.subject.text = item.subject
            viewHolder.subject.visibility = View.VISIBLE
        }

        viewHolder.name.visibility = View.GONE
        if (item != null && item.title != null) {
            viewHolder.name.text = item.title
            viewHolder.name.visibility = View.VISIBLE
        }

        viewHolder.originPrice.visibility = View.GONE
        if (item != null) {
            val defaultPrice = item.defaultTotalPrice
            // OR-ing the strike-through flag keeps the other paint flags; the shown price is
            // defaultTotalPrice formatted from cents.
            viewHolder.originPrice.paint.flags = viewHolder.originPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            viewHolder.originPrice.text = "¥" + PriceUtils.formatCents(item.defaultTotalPrice.toLong())
            viewHolder.originPrice.visibility = View.VISIBLE
        }

        // The adapter position is the key for every index list and the pair map.
        val position = viewHolder.adapterPosition
        var adapter: ParentMeetCourseAdapter? = null
        var disabled = false

        // ALADDIN pages show only the first card of the first group as a title. The card is stored
        // in the view tag so the click handler can read it back.
        if (item?.pageType == PageType.ALADDIN) {
            viewHolder.aladdinTitle.visibility = View.VISIBLE
            viewHolder.courseList.visibility = View.GONE

            item?.banKes?.firstOrNull()?.bankes?.firstOrNull()?.run {
                viewHolder.aladdinTitle.text = this.title ?: ""
                viewHolder.aladdinTitle.tag = this

                if (!disabled) {
                    if (this.orderInfo != null) {
                        disabled = this.orderInfo?.status == 2
                    } else {
                        disabled = this.saleInfo?.saleState == 1
                    }
                }
            }
        } else {
            viewHolder.aladdinTitle.visibility = View.GONE
            viewHolder.courseList.visibility = View.VISIBLE
            // Other pages list the bankeTotal card of every group in a nested adapter; each
            // group's activity id is set to its card's bankeId as a side effect of binding.
            item?.banKes?.let { banKes ->
                val courseCards = mutableListOf<Card>()
                banKes.forEach {
                    it.bankes?.get(it.bankeTotal)?.let { card ->
                        if (!disabled) {
                            if (card.orderInfo != null) {
                                disabled = card.orderInfo?.status == 2
                            } else {
                                disabled = card.saleInfo?.saleState == 1
                            }
                        }
                        courseCards.add(card)
                        it.setActivityId(card.bankeId)
                    }
                }
                adapter = ParentMeetCourseAdapter(courseCards, position, cardListener)
                viewHolder.courseList.adapter = adapter
                // Removing before adding stops the shared decoration from piling up on a list that
                // is bound again.
                viewHolder.courseList.removeItemDecoration(dashDecoration)
                viewHolder.courseList.addItemDecoration(dashDecoration)
            }
        }

        viewHolder.mask.visibility = View.GONE
        // A page found disabled at bind time loses any selection and moves from enabledIndexes to
        // disabledIndexes; a page found enabled moves the other way. This corrects what setData
        // computed.
        if (disabled) {
            selectedIndexes.remove(position)
            viewHolder.mask.visibility = View.VISIBLE
            if (!disabledIndexes.contains(position)) {
                disabledIndexes.add(position)
            }
            if (enabledIndexes.contains(position)) {
                enabledIndexes.remove(position)
            }
        } else {
            if (disabledIndexes.contains(position)) {
                disabledIndexes.remove(position)
            }
            if (!enabledIndexes.contains(position)) {
                enabledIndexes.add(position)
            }
        }

        viewHolder.checkBox.isSelected = false
        viewHolder.container.isSelected = false

        // For a selected page the stored pairs are rebuilt from the data just bound, so
        // selectedPairs matches the cards now on screen; if no pairs come out, the position stays
        // in selectedIndexes without an entry in the map.
        if (selectedIndexes.contains(position)) {
            viewHolder.checkBox.isSelected = true
            viewHolder.container.isSelected = true

            selectedPairs.remove(position)

            val currentPairs = mutableListOf<BankePair>()
            if (item?.pageType == PageType.ALADDIN) {
                val bankeId = item?.banKes?.firstOrNull()?.bankes?.firstOrNull()?.bankeId
                val xiaobanId = item?.banKes?.firstOrNull()?.bankes?.firstOrNull()?.xiaobanId
                currentPairs.add(BankePair(bankeId, xiaobanId))
            } else {
                adapter?.data?.forEach {
                    currentPairs.add(BankePair(it.bankeId, it.xiaobanId))
                }
            }

            if (currentPairs.isNotEmpty()) {
                selectedPairs[position] = currentPairs
            }
        }

        TouchAreaHelper.expandTouchAreaDp(viewHolder.checkBox)
        // The click listener captures the disabled flag and the nested adapter from this bind, so
        // it uses the state from the time the card was drawn.
        viewHolder.checkBox.setOnClickListener {

            if (disabled) {
                ToastUtils.showToast(viewHolder.itemView.context, "该课程已报名")
                return@setOnClickListener
            }

            // Ids are joined with a trailing comma, then the last character is cut; for example
            // "a,b," becomes "a,b", and no cards gives "".
            var courseIds = ""
            item?.banKes?.forEach {
                it.bankes?.get(it.bankeTotal)?.let { card ->
                    courseIds += "${card.bankeId},"
                }
            }
            val msgMap = mutableMapOf<String, Any?>()
            msgMap["banke_id"] = bankeId
            msgMap["target_banke_id_list"] = if (courseIds.isNotEmpty()) courseIds.substring(0, courseIds.length - 1) else ""
            msgMap["sort"] = position.toString()
            msgMap["subject"] = item?.subject
            // The reported status is the checkbox state before this click toggles it.
            msgMap["status"] = if (viewHolder.checkBox.isSelected) "selected" else "unselected"
            TeaEventSender.sendEvent("parent_meeting_renew_subject_part_click", msgMap)

            // The checkbox and its container are toggled only when the listener runs the callback
            // passed through notifySelectChanged, so a listener that declines leaves the UI
            // unchanged.
            fun changeStatus() {
                viewHolder.checkBox.isSelected = !viewHolder.checkBox.isSelected
                viewHolder.container.isSelected = !viewHolder.container.isSelected
            }
            // Only ALADDIN pages whose select status is not SelectStatusCannot use the tagged
            // card; all others pass the nested adapter's cards.
            if (viewHolder.aladdinTitle.visibility == View.VISIBLE
                    && item?.pageSelectStatus != SelectStatus.SelectStatusCannot) {
                val card = viewHolder.aladdinTitle.tag as Card
                notifySelectChanged(!viewHolder.checkBox.isSelected, position, listOf(card)) {
                    changeStatus()
                }
            } else {
                notifySelectChanged(!viewHolder.checkBox.isSelected, position, adapter?.data) {
                    changeStatus()
                }
            }
        }
    }

    /**
     * Works out the banke id list that would be selected after the change and gives it, with the
     * current list, to selectListener; the adapter state changes only inside the callback the
     * listener may invoke.
     */
    private fun notifySelectChanged(selected: Boolean,
                                    position: Int,
                                    cards: List<Card>?,
                                    block: () -> Unit) {

        // originIds is read before any change, so the listener can compare the lists before and
        // after.
        val originIds = getSelectedBankeIds()
        val currentBankeIds = mutableListOf<String>()

        if (selected) {
            // Selecting works on a copy of selectedPairs with this position's pairs added, then
            // collects distinct ids in position order; for example, existing {0:[a]} and new
            // {2:[b,a]} give [a, b].
            val data = TreeMap<Int, List<BankePair>>()
            data.putAll(selectedPairs)

            val currentPairs = mutableListOf<BankePair>()
            cards?.forEach {
                currentPairs.add(BankePair(it.bankeId, it.xiaobanId))
            }
            data[position] = currentPairs

            for (item in data.entries) {
                item.value.forEach {
                    if (!currentBankeIds.contains(it.bankeId)) currentBankeIds.add(it.bankeId)
                }
            }
        } else {
            // Deselecting takes the current ids and removes each card's id; List.remove drops only
            // the first occurrence, so an id that another selected page also holds remains once.
            currentBankeIds.addAll(getSelectedBankeIds())
            cards?.forEach {
                currentBankeIds.remove(it.bankeId)
            }
        }

        if (selected) {
            // The commit step adds the position and stores fresh pairs for it; the deselect branch
            // below removes both.
            selectListener?.onSelectListener(true, currentBankeIds, originIds) {
                block.invoke()
                selectedIndexes.add(position)

                val currentPairs = mutableListOf<BankePair>()
                cards?.forEach {
                    currentPairs.add(BankePair(it.bankeId, it.xiaobanId))
                }

                selectedPairs[position] = currentPairs
            }
        } else {
            selectListener?.onSelectListener(true, currentBankeIds, originIds) {
                block.invoke()
                selectedIndexes.remove(position)
                selectedPairs.remove(position)
            }
        }
    }

    /**
     * Replaces the whole selection: with true every enabled position is marked and every page that
     * passes the disable check gets its pairs; with false everything is cleared. The full refresh
     * then redraws all checkboxes.
     */
    fun setAllSelected(selected: Boolean) {
        selectedIndexes.clear()
        selectedPairs.clear()
        if (selected) {
            selectedIndexes.addAll(enabledIndexes)
            data?.forEachIndexed { index, it ->
                var success = false
                val item = it as FeedActivityPage?
                val pairs = mutableListOf<BankePair>()
                item?.banKes?.forEach { bankes ->
                    bankes.bankes?.get(bankes.bankeTotal)?.let {
                        pairs.add(BankePair(it.bankeId, it.xiaobanId))
                        if (!success) {
                            if (it.orderInfo != null) {
                                success = it.orderInfo?.status == 2
                            } else {
                                success = it.saleInfo?.saleState == 1
                            }
                        }
                    }
                }
                if (!success) {
                    selectedPairs[index] = pairs
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the bankeTotal card ids of every page that passes the disable check, whether
     * selected or not, in data order.
     */
    fun getBankeIds(): MutableList<String> {
        val list = mutableListOf<String>()
        data?.forEach {
            var success = false
            val item = it as FeedActivityPage?
            val bankeIds = mutableListOf<String>()
            item?.banKes?.forEach { bankes ->
                bankes.bankes?.get(bankes.bankeTotal)?.let {
                    bankeIds.add(it.bankeId)
                    if (!success) {
                        if (it.orderInfo != null) {
                            success = it.orderInfo?.status == 2
                        } else {
                            success = it.saleInfo?.saleState == 1
                        }
                    }
                }
            }
            if (!success) {
                list.addAll(bankeIds)
            }
        }
        return list
    }

    /**
     * 判断是否全部选中
     */
    fun isAllSelected(): Boolean {
        // Sorting does not change the outcome because containsAll ignores order; equal sizes plus
        // containment mean every enabled position is selected. Two empty lists count as all
        // selected.
        val sortedEnabled = enabledIndexes.sorted()
        val sortedSelected = selectedIndexes.sorted()
        if (sortedEnabled.size != sortedSelected.size) {
            return false
        }
        return sortedSelected.containsAll(sortedEnabled)
    }

    /**
     * 获取选中的bankeId
     */
    fun getSelectedBankeIds(): MutableList<String> {
        val list = mutableListOf<String>()
        // Ids are flattened in ascending position order and duplicates across pages are kept.
        for (item in selectedPairs.entries) {
            item.value.forEach {
                list.add(it.bankeId)
            }
        }
        return list
    }

    /**
     * 获取有效个数
     */
    fun getEnabledCount(): Int {
        // Counts positions as classified by setData and adjusted by later binds.
        return enabledIndexes.size
    }

    /**
     * Same ordering as getSelectedBankeIds, but returns the full pairs.
     */
    fun getSelectedPairs(): MutableList<BankePair> {
        val pairs = mutableListOf<BankePair>()
        for (item in selectedPairs.entries) {
            pairs.addAll(item.value)
        }
        return pairs
    }

    /**
     * Preselects the given positions. Each must be in enabledIndexes and must have no card with an
     * order of status 2; sale state is not checked here.
     */
    fun selectPositions(list: ArrayList<Int>) {
        if (enabledIndexes.size < 1) {
            return
        }
        if (ListUtils.isEmpty(list)) {
            return
        }
        list.forEach {
            if (!enabledIndexes.contains(it)) {
                return@forEach
            }

            val pairs = mutableListOf<BankePair>()

            var success = false
            (data[it] as FeedActivityPage).banKes?.forEach { bankes ->
                bankes.bankes?.get(bankes.bankeTotal)?.let {
                    pairs.add(BankePair(it.bankeId, it.xiaobanId))
                    if (!success) {
                        success = it.orderInfo?.status == 2
                    }
                }
            }
            if (success) {
                return@forEach
            }

            val defaultPrice = (data[it] as FeedActivityPage).defaultPayPrice
            val originPrice = (data[it] as FeedActivityPage).defaultTotalPrice

            // Each accepted position is stored directly, with no approval callback, and redrawn.
            // The listener is told of each one through a call with empty lists and a null
            // callback.
            selectedIndexes.add(it)
            selectedPairs[it] = pairs
            notifyItemChanged(it)

            selectListener?.onSelectListener(false, emptyList(), emptyList(), null)
        }
    }

    /**
     * Clears all selection, redraws every row and tells the listener about the empty selection and
     * zero prices.
     */
    fun clearSelection() {
        selectedIndexes.clear()
        selectedPairs.clear()
        notifyDataSetChanged()

        selectListener?.onSelectListener(false, emptyList(), emptyList(), null)
        selectListener?.onSelectPrice(0L, 0L)
    }

    fun isSelected(index: Int): Boolean {
        return selectedIndexes.contains(index)
    }

    fun isDisabled(index: Int): Boolean {
        return disabledIndexes.contains(index)
    }

    /**
     * Looks up the card views once per holder so bindItem can reuse them.
     */
    class ActivityViewHolder(view: View) : BaseViewHolder(view) {

        val container: FrameLayout = view.findViewById(R.id.container)
        val checkBox: ImageView = view.findViewById(R.id.checkbox)
        val subject: TextView = view.findViewById(R.id.subject)
        val name: TextView = view.findViewById(R.id.name)
        val originPrice: TextView = view.findViewById(R.id.origin_price)
        val courseList: RecyclerView = view.findViewById(R.id.course_list)
        val mask: FrameLayout = view.findViewById(R.id.mask)
        val aladdinTitle: TextView = view.findViewById(R.id.aladdin_title)
    }
}
