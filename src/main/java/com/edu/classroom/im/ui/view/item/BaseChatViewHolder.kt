/*
 * Base view holder for chat list rows, pairing a RecyclerView holder with LayoutContainer so
 * subclasses can reach their layout's views through synthetic properties.
 */
package com.edu.classroom.im.ui.view.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import kotlinx.android.extensions.LayoutContainer

abstract class BaseChatViewHolder<T>(containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
