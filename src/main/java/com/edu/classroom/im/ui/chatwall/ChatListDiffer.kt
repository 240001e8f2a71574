/*
 * Compares each new chat list with the list from the previous call and reports whether it was
 * cleared, only grew, only shrank, changed both ways or stayed the same. The only state is
 * previousItems, so results depend on the order of calls.
 */
package com.edu.classroom.im.ui.chatwall

import edu.drariza.chat.ChatItem

class ChatListDiffer {

  sealed class ChatDiffResult {
    object Cleared : ChatDiffResult()
    class AddedItems(val items: List<ChatItem>) : ChatDiffResult()
    class RemovedItems(val items: List<ChatItem>) : ChatDiffResult()
    class Changed(val items: List<ChatItem>) : ChatDiffResult()
    object Unchanged : ChatDiffResult()
  }

  private var previousItems: MutableList<ChatItem> = mutableListOf()

  // TODO 需要单测
  fun diff(list: List<ChatItem>?): ChatDiffResult = when {
    list.isNullOrEmpty() -> {
      previousItems.clear()
      ChatDiffResult.Cleared
    }
    else -> {
      // Set operations compare with equals, so duplicates collapse and a reorder alone yields
      // Unchanged.
      val common = list intersect previousItems
      val addedItems = list subtract common
      val removedItems = previousItems subtract common
      previousItems = list.toMutableList()
      when {
        // When items are both added and removed, the whole new list is returned, not the delta.
        addedItems.isNotEmpty() && removedItems.isNotEmpty() -> ChatDiffResult.Changed(list)
        addedItems.isNotEmpty() -> ChatDiffResult.AddedItems(addedItems.toList())
        removedItems.isNotEmpty() -> ChatDiffResult.RemovedItems(removedItems.toList())
        else -> ChatDiffResult.Unchanged
      }
    }
  }
}
