/*
 * Describes one page of a PDF file to be shown in a RecyclerView row using item_pdf_preview.
 * Binding passes the file, page index and target width and height to PdfViewHolder.loadPdf. The
 * diff checks use the ViewItem defaults unless PatchProxy returns a result.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.PdfViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

/**
 * As a data class, two items are equal only when file, pageIndex, width and height all match, so
 * the same page at another size counts as a different value.
 */
data class PdfViewItem(
    private val file: File,
    private val pageIndex: Int,
    private val width: Int,
    private val height: Int
) : ViewItem {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val layoutId = R.layout.item_pdf_preview

    override fun isItemSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this, changeQuickRedirect, false, 13103)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this, changeQuickRedirect, false, 13102)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    override fun getViewType(): Int {
        return layoutId
    }

    /**
     * A holder other than PdfViewHolder makes the cast throw.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val proxy = PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 13101)
        if (proxy.isSupported) {
            return
        }
        (viewHolder as PdfViewHolder).loadPdf(file, pageIndex, width, height)
    }
}
