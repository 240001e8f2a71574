/*
 * Bundles a banke id, a status string, a task count and a RecentLiveInfo into one item laid out
 * with item_course_next, and forwards all four to CourseNextViewHolder.bindLiveInfo. Before doing
 * its own work, each override except getViewType calls PatchProxy with the companion's
 * changeQuickRedirect and a per-method number, and returns the proxy's value when that result is
 * supported. Otherwise equals, hashCode and toString cover all four fields, so a change to any one
 * of them yields an item unequal to the old one.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BankeCard
import com.edu.android.daliketang.mycourse.viewholder.CourseNextViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * All four fields are immutable and non-null, so equals and hashCode need no null checks.
 */
class CourseNextViewItem(
    private val bankeId: String,
    private val bankeStatus4Tea: String,
    private val taskCount4Slardar: Int,
    private val liveInfo: BankeCard.RecentLiveInfo
) : ViewItem {
    /**
     * Null by default and shared by every instance; read by each proxied method.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType() = R.layout.item_course_next

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            12868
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
            12867
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    /**
     * bindLiveInfo takes liveInfo before taskCount4Slardar, which is not the constructor order, so
     * the argument order must follow the holder's signature. The cast throws ClassCastException
     * for any other holder type.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 12866).isSupported) {
            return
        }
        (holder as CourseNextViewHolder).bindLiveInfo(
            bankeId,
            bankeStatus4Tea,
            liveInfo,
            taskCount4Slardar
        )
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            12873
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The checks run in declaration order and && stops at the first mismatch; liveInfo is
        // compared with RecentLiveInfo's own equals.
        return this === other || other is CourseNextViewItem && bankeId == other.bankeId && bankeStatus4Tea == other.bankeStatus4Tea && taskCount4Slardar == other.taskCount4Slardar && liveInfo == other.liveInfo
    }

    override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            12872
        )
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Folds the fields with the usual factor of 31. With bankeId "a" (97), status "b" (98),
        // count 2 and liveInfo hash h: 97, then 31*97+98=3105, then 31*3105+2=96257, then
        // 2983967+h; Int overflow wraps silently.
        var result = bankeId.hashCode()
        result = 31 * result + bankeStatus4Tea.hashCode()
        result = 31 * result + taskCount4Slardar.hashCode()
        result = 31 * result + liveInfo.hashCode()
        return result
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            12871
        )
        if (result.isSupported) {
            return result.result as String
        }
        // The last part of the text comes from RecentLiveInfo.toString.
        return "CourseNextViewItem(bankeId=$bankeId, bankeStatus4Tea=$bankeStatus4Tea, taskCount4Slardar=$taskCount4Slardar, liveInfo=$liveInfo)"
    }

}
