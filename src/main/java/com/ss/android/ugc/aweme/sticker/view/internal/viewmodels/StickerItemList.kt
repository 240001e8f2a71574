/*
 * Holds a list with nullable entries and reports an item's position in it.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.viewmodels

interface StickerItemList<DATA: Any> {
    fun setItems(items: List<DATA?>)

    fun indexOfItem(item: DATA?): Int


}
