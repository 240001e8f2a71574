/*
 * Base class for chat list entries that lets a runtime patch take over the list's diff checks.
 * When PatchProxy reports that no patch handles the call, both comparisons fall through to
 * ViewItem's own defaults. Subclasses such as TextChatItem override these again with their own
 * patch hooks.
 */
package com.edu.classroom.im.ui.view.item

import com.android.clivia.ViewItem
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class BaseDiffItem : ViewItem {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(newItem),
            this,
            changeQuickRedirect,
            false,
            34102
        )
        return if (result.isSupported) {
            result.result as Boolean
        } else super.isContentSame(newItem)
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(newItem),
            this,
            changeQuickRedirect,
            false,
            34103
        )
        return if (result.isSupported) {
            result.result as Boolean
        } else super.isItemSame(newItem)
    }
}
