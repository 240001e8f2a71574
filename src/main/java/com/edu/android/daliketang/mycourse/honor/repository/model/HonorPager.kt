/*
 * Tracks page-based paging state for the honor list, with no mutable state. A new instance is
 * built for each page, and the offset is derived from the page index times the page size.
 */
package com.edu.android.daliketang.mycourse.honor.repository.model

import com.edu.android.common.manager.interdaces.IPager
import com.meituan.robust.ChangeQuickRedirect

class HonorPager(
    private val totalCount: Int = 0,
    private val cur: Int = 0,
    private val limit: Int = 20
) : IPager {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun limit() = limit

    override fun totalCount() = totalCount

    /**
     * Example: cur=2, limit=20 gives offset 40.
     */
    override fun offset() = cur * limit

    override fun cur() = cur

    /**
     * Example: with totalCount=50, cur=2 and limit=20, 40 < 50 gives true. An empty list
     * (totalCount=0) gives false even at cur=0.
     */
    override fun hasMore() = (cur * limit) < totalCount
}
