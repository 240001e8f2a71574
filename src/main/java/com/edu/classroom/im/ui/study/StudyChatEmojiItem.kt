/*
 * Represents one emoji in a silkyfeed list by its key. Equality, hashing and the text form all
 * depend on that key alone, so two items with the same key count as the same entry. The companion
 * supplies the factory that inflates the emoji item layout and builds a StudyChatEmojiViewHolder
 * for each view. Every method first offers its call to the Robust redirect and uses the patch
 * result when the patch reports support.
 */
package com.edu.classroom.im.ui.study

import android.view.View
import androidx.annotation.Keep
import com.bytedance.silkyfeed.SilkyFeedViewHolder
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.JvmField

class StudyChatEmojiItem(val key: String) : com.bytedance.silkyfeed.SilkyItem() {

    /**
     * A reference to the same object returns true at once. Otherwise only another
     * StudyChatEmojiItem with an equal key matches, so two items keyed "a" are equal, while null
     * or any other type is not.
     */
    override fun equals(other: Any?): Boolean {
        val patchRedirectResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 33634)
        if (patchRedirectResult.isSupported) {
            return (patchRedirectResult.result as Boolean)
        } else {
            if (this !== other) {
                if (other is StudyChatEmojiItem) {
                    if (key == other.key) {
                        return true
                    }
                }
                return false
            }
        }
        return true
    }

    /**
     * Hashes the key alone, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        val patchRedirectResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33633)
        return if (patchRedirectResult.isSupported) {
            (patchRedirectResult.result as Int)
        } else {
            key.hashCode()
        }
    }

    override fun toString(): String {
        val patchRedirectResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33632)
        return if (patchRedirectResult.isSupported) {
            patchRedirectResult.result as String
        } else "StudyChatEmojiItem(key=$key)"
    }

    companion object {
        // Robust hotfix redirect; when a patch is loaded it takes over the proxied methods.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @Keep
        @JvmField
        val SILKY_ITEM: com.bytedance.silkyfeed.ViewHolderFactory = com.bytedance.silkyfeed.ViewHolderFactory.create({
            R.layout.group_chat_emoji_item_layout
        }) { view: View ->
            val patchRedirectResult = PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 33635)
            if (patchRedirectResult.isSupported) {
                patchRedirectResult.result as SilkyFeedViewHolder<StudyChatEmojiItem>
            } else {
                StudyChatEmojiViewHolder(view)
            }
        }
    }
}
