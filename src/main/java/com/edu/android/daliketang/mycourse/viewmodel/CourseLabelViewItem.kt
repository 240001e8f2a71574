/*
 * Wraps one label text resource id as a list item that a RecyclerView adapter built on ViewItem
 * can diff and bind into a CourseLabelViewHolder. Each override apart from getViewType and equals
 * first calls PatchProxy.proxy with the shared changeQuickRedirect and that method's own number.
 * When the returned result is supported, the method returns that value and skips its own body.
 * Equality and hashing both rest only on textId.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.CourseLabelViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * textId is the only state, fixed at construction, so an item never changes after it is built.
 */
class CourseLabelViewItem(
    private val textId: Int
) : ViewItem {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The layout resource id is returned directly as the view type and is not routed through
     * PatchProxy.
     */
    override fun getViewType() = R.layout.item_label

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            12847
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
            12846
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    /**
     * holder must be a CourseLabelViewHolder or the cast throws ClassCastException; a supported
     * proxy result skips the bind entirely.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 12845).isSupported) {
            return
        }
        (holder as CourseLabelViewHolder).bindLabel(textId)
    }

    /**
     * For example, two items built with the same textId are equal, which matches hashCode
     * returning textId.hashCode(), the id value itself.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is CourseLabelViewItem && textId == other.textId
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            12851
        )
        if (result.isSupported) {
            return result.result as Int
        }
        return textId.hashCode()
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            12850
        )
        if (result.isSupported) {
            return result.result as String
        }
        return "CourseLabelViewItem(textId=$textId)"
    }
}
