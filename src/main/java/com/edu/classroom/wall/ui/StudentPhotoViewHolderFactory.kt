/*
 * Provides an injectable factory that wraps each item view it is given in a
 * StudentPhotoViewHolder, unless the PatchProxy call supplies a holder first.
 */
package com.edu.classroom.wall.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewHolderFactory
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

class StudentPhotoViewHolderFactory @Inject constructor() : ViewHolderFactory {
    companion object {
        @JvmStatic var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(itemView), this, quickRedirect, false, 46634)
        if (result.isSupported) {
            // The handled result is cast directly, so it must be a RecyclerView.ViewHolder or this
            // throws.
            return result.result as RecyclerView.ViewHolder
        }
        return StudentPhotoViewHolder(itemView)
    }

}
