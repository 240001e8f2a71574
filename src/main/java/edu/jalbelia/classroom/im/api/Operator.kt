/*
 * Describes a change to a chat item list: append items, clear everything, reload with new items,
 * or replace one item at a position.
 */
package edu.jalbelia.classroom.im.api

import androidx.annotation.Keep

import edu.drariza.chat.ChatItem

@Keep
sealed class Operator {

    @Keep
    class Append(val items: MutableList<ChatItem>) : Operator()

    @Keep
    object Clear : Operator()

    @Keep
    class Reload(val items: MutableList<ChatItem>) : Operator()

    @Keep
    class Update(val position: Int, val item: ChatItem) : Operator()
}
