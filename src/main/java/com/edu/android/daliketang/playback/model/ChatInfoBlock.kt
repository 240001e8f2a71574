/*
 * Holds one Gson-decoded block of chat records: the strings read from the JSON keys last_key and
 * next_key, plus the list under chat_data. Its equals, hashCode and toString each first ask the
 * Robust PatchProxy whether a patch held in changeQuickRedirect takes over that method, and they
 * fall through to the plain value-based body only when it does not.
 */
package com.edu.android.daliketang.playback.model

import com.edu.android.im.entity.ImChatInfo
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class ChatInfoBlock(
    @SerializedName("last_key")
    val lastKey: String,
    @SerializedName("next_key")
    val nextKey: String,
    @SerializedName("chat_data")
    val chatInfos: List<ImChatInfo>
) {
    override fun equals(other: Any?): Boolean {
        // A supporting patch replaces the whole body: its result is cast to the return type, and
        // nothing below runs.
        if (PatchProxy.isSupport(arrayOf<Any?>(other), this, changeQuickRedirect, false, 2828, arrayOf<Class<*>>(Any::class.java), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(other), this, changeQuickRedirect, false, 2828, arrayOf<Class<*>>(Any::class.java), Boolean::class.java) as Boolean
        }
        if (this === other) return true
        if (other !is ChatInfoBlock) return false

        if (lastKey != other.lastKey) return false
        if (nextKey != other.nextKey) return false
        // List equality compares chat entries pairwise and in order, so the same records in a
        // different order make two blocks unequal.
        if (chatInfos != other.chatInfos) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 2827, arrayOf<Class<*>>(), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 2827, arrayOf<Class<*>>(), Integer.TYPE) as Int
        }
        var result = lastKey.hashCode()
        result = 31 * result + nextKey.hashCode()
        result = 31 * result + chatInfos.hashCode()
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 2826, arrayOf<Class<*>>(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 2826, arrayOf<Class<*>>(), String::class.java) as String
        }
        return "ChatInfoBlock(lastKey=$lastKey, nextKey=$nextKey, chatInfos=$chatInfos)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
