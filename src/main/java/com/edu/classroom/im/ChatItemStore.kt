/*
 * Holds chat items in arrival order and uses a set of message ids to skip repeats. Batches enter
 * through addAllUnique, and filter returns a new list of the matching items.
 */
package com.edu.classroom.im

import com.edu.classroom.im.api.ChatItemFilter

import edu.drariza.chat.ChatItem

import java.util.HashSet

class ChatItemStore {

    private var items: MutableList<ChatItem> = mutableListOf()
    // Message ids already stored, used to drop duplicates
    private val msgIds: HashSet<String> = HashSet()

    val size: Int
        get() = items.size

    fun filter(condition: ChatItemFilter): List<ChatItem> {
        return items.filter {
            condition.shouldShow(it)
        }.toMutableList()
    }

    /**
     * Returns false when msg_id is null or the id is already in msgIds. Only the first item seen
     * with an id is appended to items.
     */
    private fun addUnique(item: ChatItem): Boolean {
        val msgId = item.msg_id
        if (msgId != null) {
            val add = msgIds.add(msgId)
            if (add) {
                items.add(item)
            }
            return add
        }

        return false
    }

    /**
     * Keeps the input order and returns only the items that were newly appended. For example, ids
     * [a, b, a] given to an empty store yield [a, b].
     */
    fun addAllUnique(list: List<ChatItem>): List<ChatItem> {
        return arrayListOf<ChatItem>().apply {
            addAll(list.filter { addUnique(it) })
        }
    }

    fun clear() {
        items.clear()
        msgIds.clear()
    }

    /**
     * Uses subList bounds, so fromIndex is inclusive and toIndex is exclusive, and indices outside
     * 0..size throw.
     */
    fun keepRange(fromIndex: Int, toIndex: Int) {
        items = items.subList(fromIndex, toIndex).toMutableList()
    }

}
