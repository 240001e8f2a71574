/*
 * Provides one shared placeholder row whose view type is the item_video_album_empty_view layout.
 * Binding has nothing to fill in, so after the PatchProxy check it does nothing, and list
 * comparisons fall back to the ViewItem defaults.
 */
package com.edu.android.daliketang.videohomework.di.albumitem

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.exam.video_homework.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * As an object with no equals override, every reference is the same instance, so any two EmptyItem
 * entries compare equal by identity.
 */
object EmptyItem :ViewItem{

    private val layoutId:Int = R.layout.item_video_album_empty_view


    override fun getViewType(): Int {
        return layoutId
    }
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 16466).isSupported) {
            return
        }
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16467)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 16468)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
