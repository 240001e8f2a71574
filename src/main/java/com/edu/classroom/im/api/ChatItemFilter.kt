/*
 * Single-method predicate that decides whether a chat item is shown, with a shared default
 * instance.
 */
package com.edu.classroom.im.api

import edu.drariza.chat.ChatItem

fun interface ChatItemFilter {


    fun shouldShow(item: ChatItem): Boolean

    companion object ChatItemFilterCompanion {
        @JvmField
        val defaultFilter: ChatItemFilter = DefaultChatItemFilter()
    }
}
