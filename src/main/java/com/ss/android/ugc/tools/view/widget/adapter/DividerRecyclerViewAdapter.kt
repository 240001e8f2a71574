/*
 * Wraps a delegate adapter and inserts divider rows after chosen delegate positions, mapping
 * between combined and delegate positions in both directions. setDividers filters and sorts the
 * requested positions and precomputes each divider's combined position. View type, binding and
 * span lookups check that map first and otherwise forward to the delegate at the translated
 * position. An observer registered on the delegate at construction turns its structural changes
 * into a full refresh and its content changes into translated range updates.
 */
package com.ss.android.ugc.tools.view.widget.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 分割线RecyclerView.Adapter,StaggeredGridLayoutManager并不支持
 *
 * 其中delegate需要为实际展示内容的Adapter,DividerRecyclerViewAdapter主要完成在delegate的内容中插入分割线的功能
 *
 * [DATA]为分割线的数据，在bindDividerViewHolder中使用
 *
 */
abstract class DividerRecyclerViewAdapter<DATA>(private val delegate: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    GridAwareAdapter() {

    /**
     * Divider positions and data from setDividers, without negatives or duplicates and sorted by
     * delegate position; used to turn delegate positions into combined ones.
     */
    private val dividers = ArrayList<Pair<Int, DATA>>()
    /**
     * Maps each divider's combined position to its data and is filled in ascending order.
     */
    private val dividerItems = linkedMapOf<Int, DATA>()

    init {
        // Inserts, removals and moves shift where dividers fall, so those refresh everything and
        // only content changes are translated.
        delegate.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notifyDataSetChanged()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                notifyDataSetChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                val start = toCombinedPosition(positionStart)
                // The end is translated as well, so the range widens by any dividers inside it:
                // with dividers after 0 and 2, a change at 1 of 2 items gives start 2, end 5,
                // count 3.
                val end = toCombinedPosition(positionStart + itemCount)
                notifyItemRangeChanged(start, end - start)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                val start = toCombinedPosition(positionStart)
                val end = toCombinedPosition(positionStart + itemCount)
                notifyItemRangeChanged(start, end - start, payload)
            }
        })
    }

    /**
     * 位置为 delegate 中的位置，分割线显示在该位置的 item 之后。负数及重复的位置会被忽略。
     *
     * @param dividers Divider 分割线的位置及数据
     */
    fun setDividers(dividers: List<Pair<Int, DATA>>) {
        this.dividers.clear()
        // distinctBy keeps the first entry given for a repeated position.
        this.dividers.addAll(dividers.filter { it.first >= 0 }.distinctBy { it.first })

        if (this.dividers.size > 1) {
            // Sorting is required because the next loop uses the number of dividers already placed
            // as the offset.
            this.dividers.sortWith(DividerComparator())
        }

        dividerItems.clear()
        this.dividers.forEach {
            // Each earlier divider pushes this one down a row, so dividers after 0 and 2 land at
            // combined 1 and 4.
            this.dividerItems[it.first + dividerItems.size + 1] = it.second
        }
        notifyDataSetChanged()
    }

    fun toDelegatePosition(combinedPosition: Int): Int {
        // Subtracts the divider rows before the position: with dividers at combined 1 and 4,
        // combined 5 maps to delegate 3. It is meaningful only for non-divider positions.
        val offset = dividerItems.filter { it.key < combinedPosition }.size
        return combinedPosition - offset
    }

    fun toCombinedPosition(delegatePosition: Int): Int {
        // Adds one for each divider after an item strictly before this one: delegate 3, with
        // dividers after 0 and 2, maps to 5.
        val offset = dividers.count { it.first < delegatePosition }
        return delegatePosition + offset
    }

    abstract fun createDividerViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun bindDividerViewHolder(holder: RecyclerView.ViewHolder, data: DATA)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (VIEW_TYPE_DIVIDER == viewType) createDividerViewHolder(parent)
        else delegate.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (VIEW_TYPE_DIVIDER == getItemViewType(position)) {
            // The key is present because getItemViewType matched it, so the non-null assertion
            // holds.
            bindDividerViewHolder(holder, dividerItems[position]!!)
        } else {
            delegate.onBindViewHolder(holder, toDelegatePosition(position))
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (VIEW_TYPE_DIVIDER == getItemViewType(position)) {
            // Dividers ignore payloads and are always rebound in full.
            onBindViewHolder(holder, position)
        } else {
            delegate.onBindViewHolder(holder, toDelegatePosition(position), payloads)
        }
    }

    /**
     * This is the combined position of the last delegate item plus one; an empty delegate gives -1
     * + 0 + 1 = 0.
     */
    override fun getItemCount(): Int = toCombinedPosition(delegate.itemCount - 1) + 1

    override fun getItemViewType(position: Int): Int = if (dividerItems.keys.contains(position)) {
        VIEW_TYPE_DIVIDER
    } else {
        delegate.getItemViewType(toDelegatePosition(position))
    }

    override fun getSpanSize2(position: Int, manager: GridLayoutManager): Int =
        if (getItemViewType(position) == VIEW_TYPE_DIVIDER) {
            // Dividers fill a whole grid row.
            manager.spanCount
        } else {
            if (delegate is GridAwareAdapter) {
                // VIEW_TYPE_DIVIDER 是标识，不是真正的 viewType 值
                (delegate as GridAwareAdapter).getSpanSize2(toDelegatePosition(position), manager)
            } else {
                1
            }
        }


    /**
     * VIEW_TYPE_DIVIDER must differ from every view type the delegate returns and from
     * VIEW_TYPE_FULL_SPAN, because onCreateViewHolder picks the divider holder from the type
     * alone.
     */
    companion object {
        /**
         * [RecyclerView.Adapter.getItemViewType] 返回值的标识之一
         *
         * 代表当前位置的 item 是 divider 类型
         */
        const val VIEW_TYPE_DIVIDER = Int.MIN_VALUE + 1

    }

    /**
     * Orders by delegate position only; the data is never compared.
     */
    private class DividerComparator<T> : Comparator<Pair<Int, T>> {
        override fun compare(o1: Pair<Int, T>, o2: Pair<Int, T>): Int {
            return compareValues(o1.first, o2.first)
        }
    }
}
