/*
 * Turns one StudyTask, together with its bankeId, keciId, studyKeciType, booking flag and a
 * KeciDetailViewModel.RefreshListener, into a RecyclerView row. Its view type is the
 * item_keci_task layout id, and diffing falls back to the ViewItem defaults. Binding forwards all
 * six values to KeciTaskViewHolder. Every method except getViewType lets PatchProxy answer first.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.StudyTask
import com.edu.android.daliketang.mycourse.viewholder.KeciTaskViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * As a data class, its equals and hashCode cover all six constructor values, the listener
 * included, while layoutId, declared in the body, is left out.
 */
data class KeciTaskViewItem(private val keciTask: StudyTask,
                            private val bankeId: String,
                            private val keciId: String,
                            private val mTaskClickListener: KeciDetailViewModel.RefreshListener,
                            private val studyKeciType: Int,
                            private val hasBookedRecord: Boolean) : ViewItem {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val layoutId = R.layout.item_keci_task

    override fun isItemSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this, changeQuickRedirect, false, 12976)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this, changeQuickRedirect, false, 12975)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    override fun getViewType(): Int {
        return layoutId
    }

    /**
     * The argument order must match KeciTaskViewHolder.bind. A holder of any other class makes the
     * cast throw ClassCastException.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(viewHolder), this, changeQuickRedirect, false, 12974)
        if (proxy.isSupported) {
            return
        }
        return (viewHolder as KeciTaskViewHolder).bind(keciTask, bankeId, keciId, mTaskClickListener, studyKeciType, hasBookedRecord)
    }
}
