/*
 * Adapter base that keeps its items in a private list and offers whole-list replacement,
 * single-item updates and copies, while subclasses create and bind the views.
 */
package com.ss.android.ugc.tools.view.widget.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * 提供简单的数据更新接口，以及作为数据保存的逻辑。
 */
abstract class DataListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<T>()

    @Suppress("unused")
    fun setItems(list: List<T>?) {
        updateItems(list)
        notifyDataSetChanged()
    }

    /**
     * Replaces the contents without notifying, so callers must notify themselves, as setItems
     * does; null empties the list.
     */
    fun updateItems(list: List<T>?) {
        items.clear()
        if (list != null) items.addAll(list)
    }

    @Suppress("MemberVisibilityCanBePrivate", "unused")
    fun setItem(item: T?, position: Int) {
        if (item != null) {
            // A null item is ignored, and a position outside the list throws.
            items[position] = item
            notifyItemChanged(position)
        }
    }

    fun getItems() = items.toMutableList()

    fun getItem(position: Int): T = items[position]

    final override fun getItemCount(): Int = items.size

}
