/*
 * Shows a section heading row backed by a single title string, with the item_question_header
 * layout id as its view type. Binding casts the holder to QuestionHeaderViewHolder and calls
 * setTitle. equals, hashCode and toString all derive from the title alone.
 */
package com.edu.android.daliketang.videohomework.di.albumitem

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionHeaderViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TitleItem(private val title: String) : ViewItem {

    private val layoutId: Int = R.layout.item_question_header

    override fun getViewType(): Int {
        return layoutId
    }
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 16427).isSupported) {
            return
        }
        (holder as QuestionHeaderViewHolder).setTitle(title)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16428)
        // Written as an if-expression, but it behaves like the other items: PatchProxy's result
        // wins when isSupported is set, otherwise the ViewItem default decides.
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            super.isContentSame(newItem)
        }
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16429)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            super.isItemSame(newItem)
        }
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 16434)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TitleItem
        // Compares by string content, so two TitleItem instances built from equal titles are equal
        // and, through hashCode below, hash alike.
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16433)
        if (result.isSupported) {
            return result.result as Int
        }
        return title.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16432)
        if (result.isSupported) {
            return result.result as String
        }
        // Log output names this item QuestionContentHeaderItem, not TitleItem.
        return "QuestionContentHeaderItem(title=$title)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
