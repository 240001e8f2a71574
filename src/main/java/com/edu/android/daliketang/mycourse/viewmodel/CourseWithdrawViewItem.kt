/*
 * Holds a banke id and a status for a row laid out with item_course_withdraw. Binding copies both
 * values into properties of a CourseBaseViewHolder rather than calling a bind method. Each
 * override except getViewType first asks PatchProxy, with the companion's changeQuickRedirect and
 * a per-method number, whether it handles the call, and returns the proxy's value when the result
 * is supported. Otherwise equality and hashing cover just the two strings.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.CourseBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * Both values are non-null Strings compared by exact text, so equals and hashCode need no null
 * handling.
 */
class CourseWithdrawViewItem(
    private val bankeId: String,
    private val bankeStatus: String,
) : ViewItem {
    /**
     * Null by default and shared by every instance; each proxied method reads it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType() = R.layout.item_course_withdraw

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            12876
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            12875
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    /**
     * Any holder that is a CourseBaseViewHolder or a subtype is accepted; any other type makes the
     * cast throw ClassCastException.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 12874).isSupported) {
            return
        }
        (holder as CourseBaseViewHolder).let {
            // Each bind overwrites both properties, so values left by an earlier item on a reused
            // holder are replaced rather than kept.
            it.bankeId = bankeId
            it.bankeStatus = bankeStatus
        }
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            12881
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Two items are equal only when both bankeId and bankeStatus match exactly; && stops at
        // the first mismatch.
        return this === other || other is CourseWithdrawViewItem && bankeId == other.bankeId && bankeStatus == other.bankeStatus
    }

    override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            12880
        )
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // With bankeId "a" (hash 97) and bankeStatus "b" (hash 98), the result is 31*97+98 = 3105,
        // so swapping the two values gives a different hash.
        var result = bankeId.hashCode()
        result = 31 * result + bankeStatus.hashCode()
        return result
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            12879
        )
        if (result.isSupported) {
            return result.result as String
        }
        return "CourseWithdrawViewItem(bankeId=$bankeId, bankeStatus=$bankeStatus)"
    }

}
