/*
 * Wraps a ChatItem as a FeedItem row for the half chat room list, drawn by HalfChatViewHolder from
 * the layout in VH_BINDING. Two items are equal when their ChatItem values are equal, whatever
 * their config.
 */
package edu.jalbelia.classroom.im.ui.half.view.chatroom

import androidx.annotation.Keep
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.allfeed.FeedBinding
import edu.jalbelia.classroom.base.ui.allfeed.FeedItem
import edu.drariza.chat.ChatItem

/**
 * 聊天消息相关
 */
class HalfChatViewItem(val chatItem: ChatItem) : FeedItem() {

  var config:ChatConfig? = null
  /**
   * Returns the set config, or else ChatConfig.defaultConfig(); the !! throws if that default is
   * null.
   */
  fun getConfigOrDefault(): ChatConfig {
    return config?:ChatConfig.defaultConfig()!!
  }

  /**
   * Only chatItem is compared, and hashCode uses it too, so changing config does not change
   * equality.
   */
  override fun equals(other: Any?): Boolean {
    return this === other ||
        other is HalfChatViewItem && this.chatItem == other.chatItem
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
    val VH_BINDING = FeedBinding.BindingFactory.create(layoutRes = { R.layout.classroom_half_im_chat_room_view_item },
        generator = {
          HalfChatViewHolder(it)
        })
  }
}
