/*
 * Describes the changes a chat list can receive: clear everything, append items, reload items, or
 * update one item at a position. Each variant carries only its data and renders a bracketed tag
 * for logging; Append and Update print message ids, while Reload prints only a count. Instances
 * reach consumers through OperatorListener.onOperator.
 */
package com.edu.classroom.im.api

import androidx.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.ChatItem

@Keep
sealed class Operator {

    @Keep
    object Clear : Operator() {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Clear has no patch hook call, so this string is fixed.
         */
        override fun toString(): String {
            return "【Clear】"

        }

    }

    @Keep
    class Append(val items: List<ChatItem>) : Operator() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun toString(): String {
            // A Robust patch that supports this method supplies the string; otherwise every item's
            // msg_id is listed, e.g. two items with ids 7 and 9 give 【Append】: [7, 9].
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31986)
            return if (result.isSupported) {
                result.result as String
            } else "【Append】: ${items.map { it.msg_id }.toTypedArray().contentToString()}"
        }
    }

    @Keep
    class Reload(val items: List<ChatItem>) : Operator() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun toString(): String {
            // Without a patch, only items.size is printed, so three items give 【Reload】: 3 items
            // has been reload.
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31987)
            return if (result.isSupported) {
                result.result as String
            } else "【Reload】: ${items.size} items has been reload."
        }
    }

    /**
     * position is carried alongside item unchanged; toString shows only the item's msg_id, not the
     * position.
     */
    @Keep
    class Update(val position: Int, val item: ChatItem) : Operator() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun toString(): String {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31988)
            return if (result.isSupported) {
                result.result as String
            } else "【Update】: ${item.msg_id}"
        }
    }
}
