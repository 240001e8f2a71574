package com.edu.classroom.im.ui.group.view

import android.view.View
import androidx.annotation.Keep
import com.bytedance.silkyfeed.b
import com.bytedance.silkyfeed.c
import com.edu.android.daliketang.R

/**
 * Data class, so equality and hashing depend only on key.
 */
data class GroupChatEmojiItem(
        val key: String
) : b() {
    companion object {

        @Keep
        @JvmField
        val SILKY_ITEM: c =
                c.a.a({
                          R.layout.group_chat_emoji_item_layout
                      }) { view: View ->
                    GroupChatEmojiViewHolder(view)
                }
    }
}
