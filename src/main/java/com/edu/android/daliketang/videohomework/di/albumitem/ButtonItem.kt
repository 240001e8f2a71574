/*
 * Describes one list row that shows a record button, carrying exam status, label text, icon flag,
 * image resource and an optional BriefCardListener. Its layout id doubles as the view type.
 * Binding casts the holder to QuestionStartRecordViewHolder and hands all five values over in one
 * bindRecordState call. equals and hashCode cover the same five fields, and every overridden
 * member first returns PatchProxy's result when that result reports isSupported.
 */
package com.edu.android.daliketang.videohomework.di.albumitem

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.viewholder.QuestionStartRecordViewHolder
import com.edu.android.daliketang.videohomework.widget.callback.BriefCardListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ButtonItem(val examStatus: Int,
                 private val content:String,
                 private val showIcon:Boolean,
                 private val imgRsc:Int,
                 private val briefCardListener: BriefCardListener?
) : ViewItem {

    /**
     * Returned as the view type, so the adapter must build a QuestionStartRecordViewHolder for
     * this layout; any other holder makes the cast in bindViewHolder throw ClassCastException.
     */
    private val layoutId:Int = R.layout.item_question_record


    override fun getViewType(): Int = layoutId
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 16458).isSupported) {
            return
        }
        (holder as QuestionStartRecordViewHolder).bindRecordState(examStatus, content, showIcon, imgRsc, briefCardListener)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16459)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16460)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 16465)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ButtonItem
        if (examStatus != other.examStatus) return false
        if (content != other.content) return false
        if (showIcon != other.showIcon) return false
        if (imgRsc != other.imgRsc) return false
        // The listener is part of equality, so two items with identical text but different
        // listener objects compare unequal unless the listener's own equals says otherwise.
        if (briefCardListener != other.briefCardListener) return false
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16464)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Combines the fields as ((((s*31+c)*31+i)*31+r)*31+l). showIcon adds 1 or 0 and a null
        // listener adds 0, so flipping showIcon from false to true shifts the result by 31*31 =
        // 961.
        var result = examStatus.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + (if (showIcon) 1 else 0)
        result = 31 * result + imgRsc.hashCode()
        result = 31 * result + (briefCardListener?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16463)
        if (result.isSupported) {
            return result.result as String
        }
        return "QuestionStartRecordItem(examStatus=$examStatus, content=$content, showIcon=$showIcon, imgRsc=$imgRsc, l=$briefCardListener)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
