/*
 * Wraps one ChatItem as a list entry drawn with the text chat layout. The list diff matches rows
 * with isItemSame and checks changes with isContentSame, then bindViewHolder hands the wrapped
 * item to TextChatItemViewHolder. Each method first offers the call to a runtime patch.
 */
package com.edu.classroom.im.ui.view.item

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.ChatItem

class TextChatItem(val chatItem: ChatItem?) : BaseDiffItem() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The layout resource id serves as the view type.
     */
    override fun getViewType(): Int = R.layout.ev_im_text_chat_item

    /**
     * Holders of any other type are left untouched, and a null chatItem is still passed on so the
     * holder clears its text.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(viewHolder),
                this,
                changeQuickRedirect,
                false,
                34121
            ).isSupported
        ) {
            return
        }
        (viewHolder as? TextChatItemViewHolder)?.bindItem(chatItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(newItem),
            this,
            changeQuickRedirect,
            false,
            34122
        )
        return if (result.isSupported) {
            result.result as Boolean
        } else super.isContentSame(newItem)
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(newItem),
            this,
            changeQuickRedirect,
            false,
            34123
        )
        // Two entries are the same row only when both wrap a message with a non-null, equal
        // msg_id: ids 7 and 7 match, while a null id or a non-text entry gives false.
        return if (result.isSupported) {
            result.result as Boolean
        } else chatItem?.msg_id?.let { it == (newItem as? TextChatItem)?.chatItem?.msg_id } ?: false
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            changeQuickRedirect,
            false,
            34128
        )
        // Equality rests only on the wrapped ChatItem, so two wrappers around equal messages are
        // equal.
        return if (result.isSupported) {
            result.result as Boolean
        } else if (this === other) true else if (other !is TextChatItem) false else chatItem == other.chatItem
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 34127)
        // Kept consistent with equals: hashes the ChatItem, or gives 0 when it is null.
        return if (result.isSupported) result.result as Int else chatItem?.hashCode() ?: 0
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 34126)
        return if (result.isSupported) {
            result.result as String
        } else "TextChatViewItem(chatItem=$chatItem)"
    }
}
