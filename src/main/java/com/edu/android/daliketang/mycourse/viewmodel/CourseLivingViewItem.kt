/*
 * Wraps one BankeCard as a list item laid out with item_course_living and bound into a
 * CourseLiveViewHolder. Each override except getViewType first asks PatchProxy, passing the
 * companion's changeQuickRedirect and a per-method number, whether it handles the call. If the
 * result is supported, its value is returned and the local body is skipped. Otherwise equality,
 * hashing and toString all defer to the wrapped card, so two items are equal exactly when their
 * cards are equal under BankeCard.equals.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BankeCard
import com.edu.android.daliketang.mycourse.viewholder.CourseLiveViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class CourseLivingViewItem(
    private val banke: BankeCard
) : ViewItem {
    /**
     * Shared by all instances and null by default; every proxied method below reads it on each
     * call.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType() = R.layout.item_course_living

    /**
     * Without a supported proxy result, this and isContentSame return whatever the ViewItem
     * defaults give, adding no card-specific comparison.
     */
    override fun isItemSame(newItem: ViewItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            12854
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            12853
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    /**
     * The holder must be a CourseLiveViewHolder, otherwise the cast throws ClassCastException; the
     * whole card is handed over as is.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 12852).isSupported) {
            return
        }
        (holder as CourseLiveViewHolder).bindCard(banke)
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            12859
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Identity short-circuits first; otherwise other must be a CourseLivingViewItem, and the
        // card check uses BankeCard's own equals.
        return this === other || other is CourseLivingViewItem && banke == other.banke
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            12858
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // Keeps hashCode consistent with equals, since both depend only on the card, as long as
        // BankeCard itself keeps equal cards at equal hashes.
        return banke.hashCode()
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            12857
        )
        if (result.isSupported) {
            return result.result as String
        }
        return "CourseLivingViewItem(banke=$banke)"
    }

}
