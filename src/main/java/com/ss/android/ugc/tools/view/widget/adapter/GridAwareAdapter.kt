/*
 * Base adapter that feeds layout hints to grid layouts. For a GridLayoutManager it installs a span
 * lookup that calls getSpanSize2, and for staggered grids it marks an item full-span when its view
 * type is VIEW_TYPE_FULL_SPAN. Subclasses override getSpanSize2 or return that view type.
 */
package com.ss.android.ugc.tools.view.widget.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 使 Adapter 向 GridLayoutManager 或 StaggeredGridLayoutManager 提供相关信息。
 */
abstract class GridAwareAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        val lm = recyclerView.layoutManager
        // This is checked once at attach time, so the layout manager must be set before the
        // adapter for the lookup to be installed.
        if (lm is GridLayoutManager) {
            lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = getSpanSize2(position, lm)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        // This is re-evaluated on every attach, since a recycled holder may now show a different
        // type.
        if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan =
                    getItemViewType(holder.layoutPosition) == VIEW_TYPE_FULL_SPAN
        }
    }

    /**
     * By default each item takes one span.
     */
    open fun getSpanSize2(position: Int, manager: GridLayoutManager): Int = 1

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        /**
         * [RecyclerView.Adapter.getItemViewType] 返回值的标识之一
         *
         * 代表当前位置的 item 在 StaggeredGridLayoutManager 中跨越整个可用空间。
         */
        const val VIEW_TYPE_FULL_SPAN = Int.MIN_VALUE + 2
    }
}
