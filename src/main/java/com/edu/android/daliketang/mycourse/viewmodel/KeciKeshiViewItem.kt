/*
 * Describes one row showing a Keshi with its keci number and time, bound through
 * KeciKeshiViewHolder. Rows are matched by Keshi id, and only the Keshi and the withdraw flag
 * decide whether a matched row's content changed.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.KeciKeshiViewHolder
import com.edu.android.mycourse.api.model.Keshi

data class KeciKeshiViewItem(
    private val index: Int,
    private val keciNo: Int,
    private val keciTime: String,
    private val keshi: Keshi,
    private val bankeId: String,
    private val withdraw: Boolean,
    private val keciId: String,
    private val xiaobanId: String
) : ViewItem {
    private val layoutRes = R.layout.item_keci_keshi
    override fun getViewType() = layoutRes

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // The cast throws ClassCastException for a holder of any other type.
        val vh = holder as KeciKeshiViewHolder
        vh.bind(index, keciNo, keciTime, keshi, bankeId, withdraw, keciId, xiaobanId)
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        if (newItem !is KeciKeshiViewItem) return false
        return keshi.keshiId == newItem.keshi.keshiId
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        if (newItem is KeciKeshiViewItem) {
            // index, keciNo, keciTime and the ids are left out, so a change to only those counts
            // as the same content.
            return keshi == newItem.keshi && withdraw == newItem.withdraw
        }
        return false
    }
}
