/*
 * An abstract list item that holds one rank entry's fields and hands them to an
 * EVBaseGoldRankViewHolder for display. bindViewHolder casts the holder it is given, so the
 * adapter must create a holder of that type for this item. Both diff checks reduce to equals,
 * which compares uid, score, rank and entity.
 */
package com.edu.classroom.stimulate.common.base.ui.item

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.classroom.entity.Honor2
import com.edu.classroom.stimulate.common.base.ui.viewholder.EVBaseGoldRankViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class GoldRankItem(private val uid: String,
                            private val score: Int,
                            private val name: String,
                            private val rank: Int,
                            private val avatar: String,
                            private val entity: Honor2?) : ViewItem {
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(viewHolder), this, changeQuickRedirect, false, 39405).isSupported) {
            return
        }
        (viewHolder as EVBaseGoldRankViewHolder).bind(uid, score, name, rank, avatar, entity)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 39406)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Both checks use equals. So when a score or rank changes, the entry counts as a different
        // item, not as the same item with new content. A change only in name or avatar counts as
        // no change, so the row is not rebound.
        return this == newItem
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 39407)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return this == newItem
    }

    // Name and avatar are not part of the comparison.
    override fun equals(other: Any?): Boolean {
        val success: Boolean
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 39408)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Null or any object that is not a GoldRankItem is unequal. Two different subclasses with
        // equal compared fields still compare equal.
        if (other is GoldRankItem)
            success = this.uid == other.uid
                    && this.score == other.score
                    && this.rank == other.rank
                    && this.entity == other.entity
        else
            return false
        return success
    }


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
