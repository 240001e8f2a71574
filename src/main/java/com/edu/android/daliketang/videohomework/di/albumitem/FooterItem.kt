/*
 * Represents a spacer row at the end of the question list whose only data is a height. Binding
 * casts the holder to QuestionFooterViewHolder and calls setItemHeight with that value. Two
 * footers are equal exactly when their heights match, and the hash is the height's own hash.
 */
package com.edu.android.daliketang.videohomework.di.albumitem

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionFooterViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FooterItem(private val height: Int) : ViewItem {

    /**
     * Serves as the view type, so the adapter has to create a QuestionFooterViewHolder for this
     * layout or the cast in bindViewHolder fails with ClassCastException.
     */
    private val layoutId:Int= R.layout.item_question_footer

    override fun getViewType(): Int {
        return layoutId
    }



    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 16443).isSupported) {
            return
        }
        (holder as QuestionFooterViewHolder).setItemHeight(height)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16444)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16445)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    /**
     * Runs without a PatchProxy lookup, so its result always comes from the height comparison
     * below: FooterItem(48) equals FooterItem(48) but not FooterItem(56).
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FooterItem
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16449)
        if (result.isSupported) {
            return result.result as Int
        }
        // Int.hashCode is the value itself, so FooterItem(48) hashes to 48.
        return height.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16448)
        if (result.isSupported) {
            return result.result as String
        }
        return "QuestionFooterViewItem(height=$height)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
