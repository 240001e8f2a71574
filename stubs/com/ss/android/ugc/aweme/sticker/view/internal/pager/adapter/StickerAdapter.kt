// Stand-in for the recorder tools SDK's sticker list adapter (com.ss.android.ugc.aweme.sticker.view.internal.pager
// .adapter), outside code that can't be had, written from its callers (the category pages, the search list): a header
// row across the whole grid (the list config's header view, else an empty one; on the tree's GridAwareAdapter) and then
// the items, so an item's adapter position is its index plus one; each item's holder comes from the makers its subclass
// registers; the page (category) position is handed to each holder.
package com.ss.android.ugc.aweme.sticker.view.internal.pager.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.aweme.sticker.panel.StickerListViewConfigure
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerDataStore
import com.ss.android.ugc.tools.view.widget.adapter.GridAwareAdapter

abstract class StickerAdapter<T : Any>(
    protected val listViewModel: StickerDataStore<T>,
    private val listViewConfigure: StickerListViewConfigure
) : GridAwareAdapter() {
    private val registry = StickerViewHolderRegistry<T, BaseStickerViewHolder<T>>().also { registerFactories(it) }
    protected var data: List<T> = emptyList()
    private var position = 0

    protected open fun registerFactories(registry: StickerViewHolderRegistry<T, BaseStickerViewHolder<T>>) {
    }

    protected open fun bindViewHolder(holder: BaseStickerViewHolder<T>) {
        holder.categoryPosition = position
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    open fun setItems(data: List<T>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun getItem(index: Int): T = data[index]

    fun indexOfEffect(item: T?): Int = data.indexOf(item)

    override fun getItemCount() = data.size + 1

    override fun getSpanSize2(position: Int, manager: GridLayoutManager) = if (position == 0) manager.spanCount else 1

    override fun getItemViewType(position: Int) = if (position == 0) HEADER else registry.viewTypeOf(position - 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != HEADER) return registry.create(parent, viewType)
        val header = listViewConfigure.headerViewProvider?.invoke(parent) ?: View(parent.context)
        return object : RecyclerView.ViewHolder(header) {}
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) return
        val stickerHolder = holder as BaseStickerViewHolder<T>
        bindViewHolder(stickerHolder)
        stickerHolder.bind(data[position - 1], position - 1)
    }

    private companion object {
        const val HEADER = -1
    }
}
