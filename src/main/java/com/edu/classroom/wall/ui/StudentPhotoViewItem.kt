/*
 * Wraps one PhotoItem and its view model as a list item whose view type is the photo_user_viewitem
 * layout id; binding passes both to a StudentPhotoViewHolder.
 */
package com.edu.classroom.wall.ui

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.R
import com.edu.classroom.wall.data.state.PhotoItem
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * As a data class, two items are equal only when both the photo item and the view model are equal.
 */
data class StudentPhotoViewItem(private val photoItem: PhotoItem, private val viewModel: StudentPhotoWallViewModel) :
    ViewItem {
    companion object {
        @JvmStatic var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int {
        return R.layout.photo_user_viewitem
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf<Any?>(viewHolder), this, quickRedirect, false, 46638).isSupported) {
            return
        }
        // A holder of any other type is left unbound, and no error is raised.
        if (viewHolder is StudentPhotoViewHolder) {
            viewHolder.bind(photoItem, viewModel)
        }
    }
}
