/*
 * Describes one row for a whole Keci rather than a single Keshi, bound through
 * NewKeciKeshiViewHolder together with an optional consume window. Rows are matched by keciId, and
 * content is judged on the Keci and two layout values, so several bound values play no part in the
 * comparison.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BankeConsumeWindow
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.android.daliketang.mycourse.viewholder.NewKeciKeshiViewHolder

data class KeciKeshiViewItemNew(
    private val index: Int,
    private val keci: Keci,
    private val isSuyangBanji: Boolean,
    private val bankeId: String,
    private val xiaobanId: String,
    private val showTag: Boolean,
    private val bottomHeight: Int,
    private val dialogWindow: BankeConsumeWindow?,
) : ViewItem {
    private val layoutRes = R.layout.item_keci_keshi_new
    override fun getViewType() = layoutRes

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // The cast throws ClassCastException for any other holder type.
        val vh = holder as NewKeciKeshiViewHolder
        vh.bind(index, keci, isSuyangBanji, bankeId, xiaobanId, showTag, bottomHeight, dialogWindow)
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        if (newItem !is KeciKeshiViewItemNew) return false
        return keci.keciId == newItem.keci.keciId
    }

    /**
     * index, isSuyangBanji, bankeId, xiaobanId and dialogWindow are ignored here, so a change to
     * only those keeps the content the same.
     */
    override fun isContentSame(newItem: ViewItem): Boolean {
        if (newItem is KeciKeshiViewItemNew) {
            // keciStatus is checked on its own, so a status change always counts as new content
            // whatever Keci's equality covers. Besides keci, showTag and bottomHeight are compared.
            return keci == newItem.keci && keci.keciStatus == newItem.keci.keciStatus && showTag == newItem.showTag &&
                bottomHeight == newItem.bottomHeight
        }
        return false
    }
}
