/*
 * Wraps one user's id and a UserQualityViewModel as a list item whose view type is the RTC quality
 * layout, and binds it by handing both to an RtcQualityViewHolder. Identity rests on userId alone:
 * equals and hashCode use it, and isItemSame and isContentSame defer to equals. Every method first
 * asks PatchProxy and returns the proxy's result whenever isSupported is set.
 */
package com.edu.classroom

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClassroomItem(private val userId: String, private val viewModel: UserQualityViewModel) : ViewItem {
  companion object {
    @JvmField var quickRedirect: ChangeQuickRedirect? = null
  }

  override fun getViewType(): Int {
    return R.layout.viewholder_rtc_quality
  }

  override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
    // When the proxy reports the call as supported, the normal binding below is skipped.
    if (PatchProxy.proxy(arrayOf<Any?>(viewHolder), this, quickRedirect, false, 22790).isSupported) {
      return
    }
    // Holders of any other type are left unbound.
    if (viewHolder is RtcQualityViewHolder) {
      viewHolder.bindUser(userId, viewModel)
    }
  }

  override fun hashCode(): Int {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 22794)
    if (result.isSupported) {
      return result.result as Int
    }
    return userId.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    val result = PatchProxy.proxy(arrayOf<Any?>(other), this, quickRedirect, false, 22791)
    if (result.isSupported) {
      return result.result as Boolean
    }
    if (other === this) return true
    if (other is ClassroomItem) {
      return userId == other.userId
    }
    return false
  }

  override fun isItemSame(newItem: ViewItem): Boolean {
    val result = PatchProxy.proxy(arrayOf<Any?>(newItem), this, quickRedirect, false, 22793)
    if (result.isSupported) {
      return result.result as Boolean
    }
    // Because equals ignores viewModel, two items for the same user match here and in
    // isContentSame even when their view models differ.
    return newItem == this
  }

  override fun isContentSame(newItem: ViewItem): Boolean {
    val result = PatchProxy.proxy(arrayOf<Any?>(newItem), this, quickRedirect, false, 22792)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return newItem == this
  }
}
