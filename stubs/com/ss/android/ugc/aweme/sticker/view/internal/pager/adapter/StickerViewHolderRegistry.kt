// Stand-in for the recorder tools SDK's view holder registry (com.ss.android.ugc.aweme.sticker.view.internal.pager
// .adapter), outside code that can't be had, written from the sticker adapters' calls: a list's holder makers in the
// order registered, each with the test of the item index it serves (none: every item); an item's view type is the first
// maker whose test passes.
package com.ss.android.ugc.aweme.sticker.view.internal.pager.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class StickerViewHolderRegistry<T, VH : RecyclerView.ViewHolder> {
    private val makers = mutableListOf<Pair<((Int) -> Boolean)?, (ViewGroup) -> VH>>()

    fun register(predicate: (Int) -> Boolean, factory: (ViewGroup) -> VH) {
        makers += Pair(predicate, factory)
    }

    fun register(factory: (ViewGroup) -> VH) {
        makers += Pair(null, factory)
    }

    fun viewTypeOf(index: Int): Int = makers.indexOfFirst { it.first?.invoke(index) ?: true }

    fun create(parent: ViewGroup, viewType: Int): VH = makers[viewType].second(parent)
}
