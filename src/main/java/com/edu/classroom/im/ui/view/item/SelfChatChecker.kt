/*
 * Decides whether a chat message was sent by the signed-in account. isSelf is the public entry,
 * and both it and its private helper first offer the call to a runtime patch before comparing ids.
 */
package com.edu.classroom.im.ui.view.item

import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.ChatItem

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun isSelf(item: ChatItem): Boolean {
    val result = PatchProxy.proxy(
        arrayOf<Any?>(item),
        null,
        changeQuickRedirect,
        true,
        34116
    )
    return if (result.isSupported) {
        result.result as Boolean
    } else isSelfUser(item)
}

private fun isSelfUser(item: ChatItem): Boolean {
    val result = PatchProxy.proxy(
        arrayOf<Any?>(item),
        null,
        changeQuickRedirect,
        true,
        34115
    )
    return if (result.isSupported) {
        result.result as Boolean
    } else {
        val mUserInfo = item.user_info
        val userId = ClassroomConfig2.get().accountInfo.userId()
        // A message without user_info compares null with the account id, so it counts as self only
        // if that id is null too.
        mUserInfo?.user_id == userId
    }
}
