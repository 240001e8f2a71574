package com.edu.classroom.im.ui.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.ChatItem

/**
 * Hosts chat bubbles. Each processChatItem call adds a full-size GroupChatBubbleView, starts pop
 * with the item's text, avatar URL and user name, and removes the bubble from the lambda passed to
 * pop. Only the newest bubble is remembered. An item whose mode value is lower than that bubble's
 * is dropped while the bubble is still animating. Child clipping is turned off in every
 * constructor so bubbles can draw outside the container's bounds.
 */
class GroupChatBubbleContainer : FrameLayout {
  companion object {
    // Robust hot-patch hook
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * The last bubble added. Its setter is private, so only processChatItem updates it.
   */
  var previousBubble: GroupChatBubbleView? = null
    private set

  /**
   * Handed to each new bubble as its viewModel.
   */
  var viewModel: CacheSource? = null

  constructor(context: Context) : super(context) {
    clipChildren = false
    clipToPadding = false
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    clipChildren = false
    clipToPadding = false
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    clipChildren = false
    clipToPadding = false
  }

  @RequiresApi(21)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
    clipChildren = false
    clipToPadding = false
  }


  fun processChatItem(currentMode: GroupChatBubbleView.MODE,
                      chatItem: ChatItem) {
    if (PatchProxy.proxy(arrayOf<Any>(currentMode, chatItem), this, changeQuickRedirect, false, 32662).isSupported) {
      return
    }
    // A bubble of lower mode does not interrupt one that is still animating
    previousBubble?.takeIf { it.isAnimating() }?.let {
      // An equal or higher mode value goes ahead. For example, while a bubble with mode value 2 is
      // animating, an item with mode value 1 returns here and is never shown.
      if (currentMode.value < it.mode.value) {
        return
      }
    }
    val bubble = GroupChatBubbleView(context)
    bubble.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
    bubble.viewModel = this.viewModel
    addView(bubble)
    // Null content becomes an empty string. The avatar URL and user name may be passed on as null.
    bubble.pop(currentMode, chatItem.content
               ?: "", chatItem.user_info?.avatar_url, chatItem.user_info?.user_name) {
      // The bubble is removed only if it is still a child, so a bubble that is already gone is not
      // removed twice.
      val parent = if (indexOfChild(bubble) == -1) null else this
      parent?.removeView(bubble)
    }
    // Set after pop, so the next call compares against this bubble even while older ones are still
    // animating.
    previousBubble = bubble
  }
}
