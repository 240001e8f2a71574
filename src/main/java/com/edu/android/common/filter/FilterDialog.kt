/*
 * Shows a dialog from the bottom that lists filter options in a two-column grid under group
 * headers. It closes from the close button or from a tap on the root that no child takes. onCreate
 * sets the style, onCreateView inflates the layout, and onViewCreated does all the wiring: height
 * cap, close button, title, adapter, span sizes and spacing. The adapter, the span lookup and the
 * item decoration all read view types from the same adapter field, so headers (type 0) fill a row
 * and options (type 1) take one column. The click listener must be set before onViewCreated runs,
 * because it reaches the adapter only there.
 */
package com.edu.android.common.filter

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.m
import com.edu.android.common.activity.BaseDialogFragment
import com.edu.android.common.filter.listener.FilterItemClickListener
import com.edu.android.common.filter.model.FilterItem
import com.edu.android.daliketang.R
import com.edu.android.utils.DpUtils
import com.edu.android.utils.FastClickUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlinx.android.synthetic.main.common_dialog_filter_layout.view.*

import org.jetbrains.anko.g

/**
 * Title, selection and items arrive through the constructor and live only in this instance, not in
 * fragment arguments. The framework re-creates the dialog through the no-arg constructor, with none
 * of them, so a re-created dialog dismisses itself.
 */
@SuppressLint("AndroidXValidFragment")
class FilterDialog(private val titleText: String, var selectId: Long?, private val data: List<FilterItem>) : BaseDialogFragment() {

    /**
     * Shared by all instances and by every listener, lookup and decoration object created below;
     * while it is null, each method runs its own body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * No-arg constructor used when the framework re-creates the fragment; it gives an empty title,
     * no selection and an empty list.
     */
    constructor() : this("", null, emptyList())

    /**
     * Created in onViewCreated and read at call time by the span lookup and item decoration
     * closures.
     */
    private var adapter: FilterAdapter? = null
    private var onFilterItemClickListener: FilterItemClickListener? = null

    /**
     * Only a listener set before onViewCreated reaches the adapter; a later call changes this
     * field but not the adapter already built from it.
     */
    fun setOnFilterItemClickListener(onFilterItemClickListener: FilterItemClickListener?) {
        this.onFilterItemClickListener = onFilterItemClickListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 643)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as View?
            }
        }
        return inflater.inflate(R.layout.common_dialog_filter_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 644)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        super.onViewCreated(view, savedInstanceState)
        // Returning here skips all the wiring below, so nothing is built from the empty
        // constructor defaults.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        // Height cap for the list container: two thirds of m.b(context), minus 58 dp converted to
        // pixels.
        val maxHeight = m.b(context) * 2 / 3 - DpUtils.dpToPx(58f)
        // On layout passes of the root view, the container's current height is copied into its
        // layout params, capped at maxHeight, so the container keeps a fixed pixel height from
        // then on. Example: with maxHeight 1000, a container 1400 tall is set to 1000, and one 600
        // tall is set to 600.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                if (changeQuickRedirect != null) {
                    val patchProxyResult = PatchProxy.proxy(arrayOf(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom), this, changeQuickRedirect, false, 649)
                    if (patchProxyResult.isSupported) {
                        return
                    }
                }
                val containerHeight = requireView().recycler_container.height
                val layoutParams = requireView().recycler_container.layoutParams
                if (containerHeight > maxHeight) {
                    layoutParams.height = maxHeight
                } else {
                    layoutParams.height = containerHeight
                }
                requireView().recycler_container.layoutParams = layoutParams
            }
        })
        requireView().close.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (changeQuickRedirect != null) {
                    val patchProxyResult = PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 650)
                    if (patchProxyResult.isSupported) {
                        return
                    }
                }
                // Ignores the tap when FastClickUtils reports it as too soon after the previous
                // click.
                if (!FastClickUtils.isNotFastClick()) return
                dismiss()
            }
        })
        // When titleText is empty, the title view keeps the text from its layout.
        if (!(titleText == null || (titleText.length == 0))) {
            requireView().title.text = titleText
        }
        adapter = FilterAdapter(data, selectId, onFilterItemClickListener)
        // The span count of 2 must match the parity logic in the item decoration, which places two
        // options per row.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // While adapter is still null, the when gets null and falls to the else branch, so the
            // item spans both columns.
            override fun getSpanSize(position: Int): Int {
                if (changeQuickRedirect != null) {
                    val patchProxyResult = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 651)
                    if (patchProxyResult.isSupported) {
                        return patchProxyResult.result as Int
                    }
                }
                // 筛选项占一列, 其余占满一行
                return when (adapter?.getItemViewType(position)) {
                    1 -> 1
                    else -> 2
                }
            }
        }
        requireView().recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (changeQuickRedirect != null) {
                    val patchProxyResult = PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, changeQuickRedirect, false, 652)
                    if (patchProxyResult.isSupported) {
                        return
                    }
                }
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Views that have no adapter position get no offsets.
                if (position == RecyclerView.NO_POSITION) {
                    return
                }
                val type = adapter?.getItemViewType(position)
                when (type) {
                    // 分组标题
                    0 -> {
                        // Every header except the one at position 0 gets a top gap of
                        // g.a(view.context, 28), which separates it from the group above.
                        if (position != 0) {
                            outRect.set(0, g.a(view.context, 28), 0, 0)
                        }
                    }
                    // 筛选项
                    1 -> {
                        // Finds the nearest header above, or counts from -1 if there is none.
                        // Parity is counted from that header, so each group starts in the left
                        // column. Example: a header at 3 with options 4, 5 and 6 gives differences
                        // 1, 2 and 3, so only 5 is in the right column and gets the left gap of
                        // 11.
                        var header = -1
                        for (index in position - 1 downTo 0) {
                            val viewType = adapter?.getItemViewType(index)
                            if (viewType == 0) {
                                header = index
                                break
                            }
                        }
                        if ((position - header) % 2 == 0) {
                            outRect.left = g.a(view.context, 11)
                        }
                        // Options in both columns get the same top gap, so the two cells of a row
                        // stay aligned.
                        outRect.top = g.a(view.context, 8)
                    }
                }
            }
        })
        requireView().recycler_view.layoutManager = layoutManager
        requireView().recycler_view.adapter = adapter
        // Taps that reach the root dismiss with dismissAllowingStateLoss, unlike the close button,
        // which uses plain dismiss after a fast-click check.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (changeQuickRedirect != null) {
                    val patchProxyResult = PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 653)
                    if (patchProxyResult.isSupported) {
                        return
                    }
                }
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 645)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        super.onCreate(savedInstanceState)
        // setStyle takes effect only when called before the dialog is created, so it is placed in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.common_dialog_from_bottom)
    }

    override fun onDestroyView() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 648)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        super.onDestroyView()
    }
}
