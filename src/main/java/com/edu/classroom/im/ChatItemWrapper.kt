/*
 * Pairs a chat item with a flag that marks whether it was sent locally. Equality and hashing use
 * both fields, so the same item with different flags counts as two distinct wrappers.
 */
package com.edu.classroom.im

import edu.drariza.chat.ChatItem

class ChatItemWrapper(val item: ChatItem, val isLocalSend: Boolean) {

    override fun hashCode(): Int {
        var hashCode = item.hashCode()
        hashCode = 31 * hashCode + if (isLocalSend) 1 else 0
        return hashCode
    }

    override fun toString(): String {
        return "ChatItemWrapper(item=$item, isLocalSend=$isLocalSend)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatItemWrapper) return false

        if (item != other.item) return false
        if (isLocalSend != other.isLocalSend) return false

        return true
    }

}
