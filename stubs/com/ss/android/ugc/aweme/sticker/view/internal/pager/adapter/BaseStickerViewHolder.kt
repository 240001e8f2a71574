// Stand-in for the recorder tools SDK's sticker list view holder (com.ss.android.ugc.aweme.sticker.view.internal.pager
// .adapter), outside code that can't be had, written from the sticker adapters' calls: a holder binds an item at its
// index within the category at the adapter's page position, and keeps whether its item may scale up (a grid does not
// scroll items to its centre, so nothing scales).
package com.ss.android.ugc.aweme.sticker.view.internal.pager.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseStickerViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var categoryPosition: Int = 0

    protected var itemScale = false

    abstract fun bind(data: T, index: Int)

    fun setEnableItemScale(enable: Boolean) {
        itemScale = enable
    }
}
