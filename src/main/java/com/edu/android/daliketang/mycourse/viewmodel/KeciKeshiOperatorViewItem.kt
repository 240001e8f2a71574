/*
 * Describes one recycler row for a Keshi with operator controls, identified by its Keshi id.
 * getViewType supplies the layout id, bindViewHolder hands all seven values to
 * KeciKeshiOperatorViewHolder, and the two comparison methods separate row identity from row
 * content.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.KeciKeshiOperatorViewHolder
import com.edu.android.mycourse.api.model.Keshi

data class KeciKeshiOperatorViewItem(
        private val keciNo: Int,
        private val keshi: Keshi,
        private val bankeId: String,
        private val withdraw: Boolean,
        private val keciId: String,
        private val xiaobanId: String,
        private val roomId: String
) : ViewItem {
    private val layoutRes = R.layout.item_keci_keshi_operator
    override fun getViewType() = layoutRes

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // The cast expects a holder built for this layout; any other holder type throws
        // ClassCastException. Arguments follow the holder's order, which puts keciId before
        // withdraw, unlike the constructor.
        val vh = holder as KeciKeshiOperatorViewHolder
        vh.bind(keciNo, keshi, bankeId, keciId, withdraw, xiaobanId, roomId)
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        if (newItem !is KeciKeshiOperatorViewItem) return false
        return keshi.keshiId == newItem.keshi.keshiId
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        if (newItem !is KeciKeshiOperatorViewItem) return false
        // All fields are compared, so a change to withdraw or the ids alone rebinds the row.
        return this == newItem
    }
}
