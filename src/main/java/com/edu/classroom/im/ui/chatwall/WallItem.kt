/*
 * Wraps a ChatItem for the chat wall. It picks the "mine" style when the sender's user id equals
 * the current account's id, and "other" otherwise. The companion factory inflates
 * R.layout.wall_item into a WallViewHolder.
 */
package com.edu.classroom.im.ui.chatwall

import androidx.annotation.Keep
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig
import edu.drariza.chat.ChatItem
import kotlin.jvm.JvmField

class WallItem(val chatItem: ChatItem) : com.bytedance.silkyfeed.SilkyItem() {
    /**
     * Recomputed on every read from the current account config, so it is never cached.
     */
    val style: WallItemStyle get() {
        return if (chatItem.user_info.user_id == ClassroomConfig2.get().accountInfo.userId()) {
            WallItemStyle.MineStyle
        } else {
            WallItemStyle.OtherStyle
        }
    }

    companion object {
        @Keep
        @JvmField
        val SILKY_ITEM: com.bytedance.silkyfeed.ViewHolderFactory = com.bytedance.silkyfeed.ViewHolderFactory.create(
            { R.layout.wall_item },
            {
                WallViewHolder(it)
            }
        )
    }
}
