/*
 * Describes one list row that carries only a scheme string and hands it to a BankeReportViewHolder
 * when bound. Every method first calls PatchProxy.proxy with the companion's changeQuickRedirect;
 * if the result reports isSupported, that result is returned (or the method simply returns), and
 * otherwise the method's own body runs. Equality and hashing both depend on the scheme alone, so
 * two items built with the same scheme compare equal and hash alike.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.BankeReportViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BankeReportCardItem(
        private val scheme: String
) : ViewItem {
    /**
     * The layout resource id doubles as the view type, so every instance of this class reports the
     * same type value.
     */
    private val layoutId = R.layout.mycourse_view_banke_report_card

    override fun getViewType(): Int {
        return layoutId
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // The holder must be a BankeReportViewHolder; any other holder type makes the cast throw
        // ClassCastException.
        if (PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 12789).isSupported) return
        (viewHolder as BankeReportViewHolder).setScheme(this.scheme)
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 12796)
        return if (result.isSupported)
            (result.result as Boolean)
        else (this === other ||
                (other is BankeReportCardItem && this.scheme == other.scheme))
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12795)
        // Hashes only scheme, matching equals, which is required for hash-based collections to
        // treat equal items as one.
        return if (result.isSupported) result.result as Int else this.scheme.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12794)
        return if (result.isSupported) result.result as String
        else ("CardBankeReportViewItem(" + "scheme=" + this.scheme + ")")
    }

    /**
     * Without a redirect, identity comparison is left to the ViewItem default.
     */
    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12791)
        return if (result.isSupported)
            (result.result as Boolean)
        else super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12790)
        return if (result.isSupported)
            (result.result as Boolean)
        else super.isContentSame(newItem)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
