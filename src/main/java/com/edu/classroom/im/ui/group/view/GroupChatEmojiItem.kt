/*
 * Represents one emoji entry in a silkyfeed list, identified by its key. The companion's
 * SILKY_ITEM factory inflates group_chat_emoji_item_layout and wraps the view in a
 * GroupChatEmojiViewHolder.
 */
package com.edu.classroom.im.ui.group.view

import android.view.View
import androidx.annotation.Keep
import com.edu.android.daliketang.R

data class GroupChatEmojiItem(
        val key: String
) : com.bytedance.silkyfeed.SilkyItem() {
    companion object {

        @Keep
        @JvmField
        val SILKY_ITEM: com.bytedance.silkyfeed.ViewHolderFactory =
                com.bytedance.silkyfeed.ViewHolderFactory.create({
                          R.layout.group_chat_emoji_item_layout
                      }) { view: View ->
                    GroupChatEmojiViewHolder(view)
                }
    }
}
