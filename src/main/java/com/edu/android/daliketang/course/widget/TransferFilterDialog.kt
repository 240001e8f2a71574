/*
 * A dialog fragment that shows filter groups and their options in a two-column grid, lets the user
 * toggle options, and reports the current selection through a FilterDataListener. onViewCreated
 * wires the close, reset and confirm buttons, builds the adapter and grid, rebuilds the select
 * list from entries already flagged selected, and then hands info to the adapter. The dialog
 * registers itself as the adapter's FilterClickListener, so each toggle arrives in onFilterClick.
 * That method updates select (one entry per filterItem.id holding only the chosen children) and
 * the selected flags on the entities in info, then sends select to the listener. Every method
 * first calls PatchProxy.proxy and, when the result reports isSupported, returns that result
 * instead of running its own body.
 */
package com.edu.android.daliketang.course.widget

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bytedance.common.utility.UIUtils
import com.bytedance.framwork.core.utils.CollectionUtils
import com.edu.android.common.activity.BaseDialogFragment
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.course.api.model.CollectionFilterChild
import com.edu.android.course.api.model.CollectionFilterItem
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.adapter.TransferGradeChooseAdapter
import com.edu.android.daliketang.course.callback.FilterClickListener
import com.edu.android.daliketang.course.callback.FilterDataListener
import com.edu.android.daliketang.course.entity.CollectionChildEntity
import com.edu.android.daliketang.course.entity.CollectionItemEntity
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * info is kept by reference, so the selected flags changed here are written onto the caller's
 * entity objects; count and titleStr are only read while the view is being set up.
 */
@SuppressLint("AndroidXValidFragment")
class TransferFilterDialog(private val info: List<MultiItemEntity>, var count: Int, var titleStr: String = "快速筛选") :
    BaseDialogFragment(),
    FilterClickListener {

    /**
     * The redirect handle passed to each PatchProxy.proxy call of the dialog's own methods; the
     * anonymous listeners below pass their own quickRedirect field instead.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the adapter behind the adapter property; it stays null until onViewCreated assigns
     * one.
     */
    private var _adapter: TransferGradeChooseAdapter? = null

    /**
     * Reading this before onViewCreated has assigned an adapter throws
     * UninitializedPropertyAccessException, unless the redirect supplies a result.
     */
    var adapter: TransferGradeChooseAdapter
        get() {
            val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5874)
            return if (patch.isSupported) {
                patch.result as TransferGradeChooseAdapter
            } else _adapter ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")
        }
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 5875).isSupported) return
            _adapter = value
        }
    /**
     * Set to info.size once onViewCreated has passed the data to the adapter.
     */
    var size = 0

    /**
     * Receives the selection, reset and confirm events; every call uses ?., so without a listener
     * the dialog still updates its own state.
     */
    private var filterListener: FilterDataListener? = null
    fun setOnFilterListener(filterListener: FilterDataListener) {
        if (PatchProxy.proxy(arrayOf<Any>(filterListener), this, changeQuickRedirect, false, 5876).isSupported) return
        this.filterListener = filterListener
    }

    // 记录已经选中的数据
    private var select = mutableListOf<CollectionItemEntity>()

    /**
     * Only inflates the layout; the views are looked up and wired in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect,
            false, 5877)
        return if (patch.isSupported) patch.result as View?
        else inflater.inflate(R.layout.course_dialog_transfer_grade_choose, container, false)
    }

    /**
     * Runs in this order: title, buttons, confirm text, animator settings, adapter and grid,
     * rebuilding select, and finally setData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 5878)
                .isSupported) return
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.title).text = titleStr
        view.findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            var quickRedirect: ChangeQuickRedirect? = null
            override fun onClick(v: View?) {
                val patch2 = PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 5889)
                if (patch2.isSupported) {
                    patch2.result
                } else {
                    // A tap that follows the previous accepted tap too closely, as judged by
                    // ClickIntervalChecker, is ignored.
                    if (!ClickIntervalChecker.isIntervalElapsed()) return
                    dismissAllowingStateLoss()
                }
            }
        })
        val buttonContainer = view.findViewById<LinearLayout>(R.id.button_container)
        // Makes the reset and confirm row visible whatever the layout sets by default.
        buttonContainer.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.reset).setOnClickListener(object : View.OnClickListener {
            var quickRedirect: ChangeQuickRedirect? = null
            override fun onClick(v: View?) {
                val patch2 = PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 5890)
                if (patch2.isSupported) {
                    patch2.result
                } else {
                    if (!ClickIntervalChecker.isIntervalElapsed()) return
                    // Clears select and the flag on every child entity, reports the now-empty
                    // list, and then sends the reset event. notifyDataSetChanged redraws every row
                    // because many flags may have changed at once.
                    clearSelect()
                    filterListener?.onFilterData(select)
                    filterListener?.onFilterReset()

                    adapter.notifyDataSetChanged()
                }
            }
        })
        view.findViewById<TextView>(R.id.sure).setOnClickListener(object : View.OnClickListener {
            var quickRedirect: ChangeQuickRedirect? = null
            override fun onClick(v: View?) {
                val patch2 = PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 5891)
                if (patch2.isSupported) {
                    patch2.result
                } else {
                    if (!ClickIntervalChecker.isIntervalElapsed()) return
                    // Only signals that the user is done; the selection was already delivered
                    // through onFilterData on each toggle.
                    filterListener?.onFilterComplete()
                }
            }
        })
        // Must run after inflation, because updateFilterCount looks up the confirm view through
        // requireView.
        updateFilterCount(count)
        // Item animations are switched off so that a toggled row redraws at once.
        closeDefaultAnimator()
        adapter = TransferGradeChooseAdapter("")
        // Toggles made in the grid come back to this dialog's onFilterClick.
        adapter.setFilterListener(this)
        val manager = GridLayoutManager(context, 2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            var quickRedirect: ChangeQuickRedirect? = null
            override fun getSpanSize(position: Int): Int {
                val patch2 = PatchProxy.proxy(arrayOf<Any?>(position), this, quickRedirect, false, 5892)
                // A type 2 row takes one of the two spans, so two of them share a row; a row of
                // any other type fills the whole row.
                return if (patch2.isSupported) patch2.result as Int else if (adapter.getItemViewType(position) != 2) 2 else 1
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(object : RecyclerView.ItemDecoration() {
            var quickRedirect: ChangeQuickRedirect? = null
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val patch2 = PatchProxy.proxy(
                    arrayOf<Any>(
                        outRect,
                        view,
                        parent,
                        state
                    ), this, quickRedirect, false, 5893
                )
                if (patch2.isSupported) {
                    patch2.result
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)

                    // A view that is being removed or is not yet bound has no adapter position, so
                    // it gets no offset.
                    if (position == RecyclerView.NO_POSITION) {
                        return
                    }
                    val viewType = adapter.getItemViewType(position)
                    // Type 1 rows are headings. A later heading gets a top offset computed from
                    // 28. The first heading gets one computed from 20, and only while it is
                    // visible.
                    if (viewType == 1) {
                        if (position != 0) {
                            // 上边距针对不是第一个的标题
                            outRect.set(0, org.jetbrains.anko.g.a(view.context, 28), 0, 0)
                        } else {
                            // 第一个标题显示时才加上边距
                            if (view.visibility == View.VISIBLE) {
                                outRect.set(0, org.jetbrains.anko.g.a(view.context, 20), 0, 0)
                            }
                        }
                    } else if (viewType == 2) {
                        // 查找所属标题
                        var index = 0
                        // Walks back to the nearest type 1 row; if there is none, index stays 0.
                        for (i in position - 1 downTo 0) {
                            if (adapter.getItemViewType(i) == 1) {
                                index = i
                                break
                            }
                        }
                        // 组内偶数位的子项加左边距
                        if ((position - index) % 2 == 0) {
                            // Example: a heading at 3 and children at 4, 5 and 6. Only 5 is an
                            // even distance (2) from the heading. Since the heading fills a row, 5
                            // is in the right-hand column and gets the left offset.
                            outRect.left = org.jetbrains.anko.g.a(view.context, 11)
                        }
                    }
                }
            }
        })

        // The layout manager and decoration are attached before the adapter; the adapter has no
        // data until setData below.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Rebuilds select from the entries already flagged selected, grouping children under their
        // filterItem.id, so the list matches what the grid will show.
        for (entity in info) {
            if (entity is CollectionChildEntity) {
                if (entity.selected) {
                    var item: CollectionItemEntity? = null
                    for (sameItem in select) {
                        if (sameItem.filterItem.id == entity.filterItem.id) {
                            item = sameItem
                            break
                        }
                    }
                    // For the first selected child of a group, this starts an entry that holds
                    // just the group id and an empty child list.
                    if (item == null) {
                        item = CollectionItemEntity(CollectionFilterItem())
                        item.filterItem.id = entity.filterItem.id
                        item.filterItem.childs = mutableListOf()
                        select.add(item)
                    }
                    // childs 可能为空
                    var childs: MutableList<CollectionFilterChild>? = item.filterItem.childs
                    // A null or empty child list is replaced with a new mutable one, so the add
                    // below always has a target.
                    if (childs.isNullOrEmpty()) {
                        childs = mutableListOf()
                        item.filterItem.childs = childs
                    }
                    var existChild: CollectionFilterChild? = null
                    // Because it checks the existing children first, a child id that appears
                    // several times in info is recorded once.
                    for (child in childs) {
                        if (child.id == entity.child.id) {
                            existChild = child
                        }
                    }
                    if (existChild == null) {
                        val child = CollectionFilterChild()
                        child.id = entity.child.id
                        child.hint = entity.child.hint
                        childs.add(child)
                    }
                }
            }
        }
        size = info.size
        // The adapter gets the same info list whose flags onFilterClick and clearSelect later
        // change.
        adapter.setData(info)
        // The content panel takes its own taps, so they do not reach the root's dismiss listener
        // below.
        requireView().findViewById<LinearLayout>(R.id.content_view).setOnClickListener(NoOpClickListener)
        view.setOnClickListener(object : View.OnClickListener {
            var quickRedirect: ChangeQuickRedirect? = null
            override fun onClick(v: View?) {
                val patch2 = PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 5894)
                if (patch2.isSupported) {
                    patch2.result
                } else {
                    // A tap outside the content panel dismisses the dialog without the interval
                    // check that the buttons use.
                    dismissAllowingStateLoss()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 5879).isSupported) return
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because setStyle must come before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.share_menu_dialog)
    }

    /**
     * Empties select and clears the flag on every child entity in info. It does not notify the
     * adapter or the listener; the reset handler does both.
     */
    private fun clearSelect() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5880).isSupported) return
        select.clear()
        for (entity in info) {
            if (entity is CollectionChildEntity) {
                entity.selected = false
            }
        }
    }

    /**
     * Returns early when the dialog is detached. Once attached, it still needs the view to exist,
     * because it uses requireView.
     */
    fun updateFilterCount(count: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(count), this, changeQuickRedirect, false, 5881).isSupported) return
        if (context == null) {
            return
        }
        // The count is formatted into the confirm string.
        val text = String.format(requireContext().getString(R.string.course_collection_apply_hint), count)
        val spannable = SpannableString(text)

        run {
            val titleSize = UIUtils.dip2Px(requireView().findViewById<TextView>(R.id.sure).context, 14f).toInt()
            // The first two characters are bold at 14 and the rest normal at 12 (both converted
            // with dip2Px), so the formatted text must be at least two characters long.
            spannable.setSpan(AbsoluteSizeSpan(titleSize), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        run {
            val diffSize = UIUtils.dip2Px(requireView().findViewById<TextView>(R.id.sure).context, 12f).toInt()
            spannable.setSpan(
                AbsoluteSizeSpan(diffSize), 2, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.NORMAL), 2, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        requireView().findViewById<TextView>(R.id.sure).text = spannable
    }

    /**
     * item.selected is taken as the option's new state. That state is copied into select and onto
     * every entity in info with the same child id.
     */
    override fun onFilterClick(position: Int, item: CollectionChildEntity) {
        if (PatchProxy.proxy(arrayOf<Any>(position, item), this, changeQuickRedirect, false, 5882).isSupported) return
        var mTempSelect: CollectionItemEntity? = null
        // Looks up this option's group in select by filterItem.id.
        for (same in select) {
            if (same.filterItem.id == item.filterItem.id) {
                mTempSelect = same
                break
            }
        }
        if (item.selected) {
            if (mTempSelect == null) {
                // A new group entry copies the id and hint and starts with an empty child list.
                mTempSelect = CollectionItemEntity(CollectionFilterItem())
                mTempSelect.filterItem.id = item.filterItem.id
                mTempSelect.filterItem.childs = mutableListOf()
                mTempSelect.filterItem.hint = item.filterItem.hint
                select.add(mTempSelect)
            }
            var childs: MutableList<CollectionFilterChild>? = mTempSelect.filterItem.childs
            if (childs.isNullOrEmpty()) {
                childs = mutableListOf()
                mTempSelect.filterItem.childs = childs
            }
            var existChild: CollectionFilterChild? = null
            // A child id already present in the group is not added again.
            for (child in childs) {
                if (child.id == item.child.id) {
                    existChild = child
                }
            }
            if (existChild == null) {
                val child = CollectionFilterChild()
                child.id = item.child.id
                child.hint = item.child.hint
                childs.add(child)
            }
            // Matches on child id alone, whatever the group, so every entity carrying this option
            // is flagged.
            for (entity in info) {
                if (entity is CollectionChildEntity) {
                    if (entity.child.id == item.child.id) {
                        entity.selected = true
                    }
                }
            }
        } else {
            // The same child-id match clears the flag on every entity carrying this option.
            for (entity in info) {
                if (entity is CollectionChildEntity) {
                    if (entity.child.id == item.child.id) {
                        entity.selected = false
                    }
                }
            }
            // Removes the child from its group and drops the group once it has no children left.
            // For example, if group A holds only x, deselecting x removes A from select entirely.
            if (mTempSelect != null) {
                val childs: MutableList<CollectionFilterChild>? = mTempSelect.filterItem.childs
                if (!childs.isNullOrEmpty()) {
                    var existChild: CollectionFilterChild? = null
                    for (child in childs) {
                        if (child.id == item.child.id) {
                            existChild = child
                            break
                        }
                    }
                    if (existChild != null) {
                        childs.remove(existChild)
                    }
                    if (CollectionUtils.isEmpty(childs)) {
                        select.remove(mTempSelect)
                    }
                }
            }
        }
        // Sent after every toggle in both branches; the listener gets the same mutable list that
        // later toggles keep changing.
        filterListener?.onFilterData(select)
    }

    private fun closeDefaultAnimator() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5883).isSupported) return
        // Assumes the recycler has an item animator that is a SimpleItemAnimator, which the
        // default RecyclerView animator is.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator!!.addDuration = 0
        requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator!!.changeDuration = 0
        requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator!!.moveDuration = 0
        requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator!!.removeDuration = 0
        (requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
    }

    /**
     * Adds only the redirect check before the base class teardown.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                5888
            ).isSupported
        ) return
        super.onDestroyView()
    }
}
