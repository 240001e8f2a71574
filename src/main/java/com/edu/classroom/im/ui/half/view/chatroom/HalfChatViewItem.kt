/*
 * Wraps one ChatItem as a feed item. Equality and hash use the ChatItem alone. The item can carry
 * its own AlphaController or fall back to the shared one. The companion pairs the row layout with
 * HalfChatViewHolder.
 */
package com.edu.classroom.im.ui.half.view.chatroom

import androidx.annotation.Keep
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.allfeed.FeedItem
import com.edu.classroom.base.ui.allfeed.ViewHolderFactory
import edu.drariza.chat.ChatItem

class HalfChatViewItem(val chatItem: ChatItem) : FeedItem() {

    /**
     * When null, requireAlphaController throws unless AlphaController.instance has been set.
     */
    var alphaController: AlphaController? = null

    // Falls back to the shared controller without storing it on the item
    fun requireAlphaController(): AlphaController {
        return alphaController ?: AlphaController.instance!!
    }

    /**
     * alphaController is ignored, so two items wrapping equal ChatItems compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is HalfChatViewItem && chatItem == other.chatItem
    }

    override fun hashCode(): Int {
        return chatItem?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "HalfChatViewItem(chatItem=$chatItem)"
    }

    companion object {
        @Keep
        @JvmField
        val VH_BINDING = ViewHolderFactory.create({
            R.layout.half_im_chat_room_view_item
        }, {
            HalfChatViewHolder(it)
        })
    }
}
