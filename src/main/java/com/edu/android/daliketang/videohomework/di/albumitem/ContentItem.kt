/*
 * Wraps a Spannable question text as a list row whose view type is the item_question_content
 * layout id. Binding casts the holder to QuestionContentViewHolder and passes the text through
 * setContent. Equality and hashing depend only on the Spannable, and every overridden member first
 * returns PatchProxy's result when that result reports isSupported.
 */
package com.edu.android.daliketang.videohomework.di.albumitem

import android.text.Spannable

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionContentViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ContentItem(private val content: Spannable) : ViewItem {

    private val layoutId:Int = R.layout.item_question_content

    override fun getViewType(): Int = layoutId
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 16435).isSupported) {
            return
        }
        (holder as QuestionContentViewHolder).setContent(content)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16436)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // No item-specific rule is added here; the ViewItem default decides.
        return super.isContentSame(newItem)
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16437)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isItemSame(newItem)
    }
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 16442)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ContentItem
        // Relies on the Spannable's own equals, so whether matching text with different spans
        // counts as equal depends on that implementation.
        if (content != other.content) return false
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16441)
        if (result.isSupported) {
            return result.result as Int
        }
        // Matches equals, which uses only content, so equal items always hash alike.
        return content.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16440)
        if (result.isSupported) {
            return result.result as String
        }
        return "QuestionContentItem(content=$content)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
