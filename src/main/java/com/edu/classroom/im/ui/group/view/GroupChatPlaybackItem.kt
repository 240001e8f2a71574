/*
 * Wraps one chat message, which may be null, as a list entry drawn with the group_chat_text_item
 * layout and bound to a GroupChatPlaybackItemViewHolder. Each overridden method first passes its
 * arguments to PatchProxy, and when the returned result is supported, that result is returned and
 * the normal body is skipped. List diffing treats two entries as the same item by msg_id and
 * defers content comparison to BaseDiffItem, while equals and hashCode compare the whole wrapped
 * ChatItem.
 */
package com.edu.classroom.im.ui.group.view

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.R
import com.edu.classroom.im.ui.view.item.BaseDiffItem
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.ChatItem

class GroupChatPlaybackItem(private val chatItem: ChatItem?) : BaseDiffItem() {
    override fun getViewType(): Int {
        return R.layout.group_chat_text_item
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(
                arrayOf(viewHolder),
                this,
                changeQuickRedirect,
                false,
                32773
            ).isSupported
        ) {
            return
        }

        (viewHolder as? GroupChatPlaybackItemViewHolder)?.bindChatItem(chatItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            32774
        )
        return if (result.isSupported) result.result as Boolean else super.isContentSame(newItem)
    }

    // Items are the same when both carry the same non-null message id
    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            32775
        )
        // A null id never matches, not even itself: if both ids are null the result is false, and
        // a newItem of another class yields a null id, so the result is false.
        return if (result.isSupported) result.result as Boolean else chatItem?.msg_id != null &&
                chatItem.msg_id == (newItem as? GroupChatPlaybackItem)?.chatItem?.msg_id
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            32780
        )
        // Two wrappers holding null chatItems are equal, and hashCode returns 0 for them, which
        // keeps equals and hashCode consistent.
        return if (result.isSupported) result.result as Boolean else this === other ||
                (other is GroupChatPlaybackItem && chatItem == other.chatItem)
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32779)
        return if (result.isSupported) result.result as Int else chatItem?.hashCode() ?: 0
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            32778
        )
        return if (result.isSupported) result.result as String else "GroupChatPlaybackItem(chatItem=$chatItem)"
    }

    companion object {
        /**
         * Shared by every instance and exposed as a plain static field, so the PatchProxy calls in
         * this class all read the same value.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
