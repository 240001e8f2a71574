/*
 * Read-only paging contract: offset, limit, total count and whether more remains.
 */
package com.edu.android.common.manager.interdaces

interface IPager {
    fun cur(): Int

    fun offset(): Int

    fun limit(): Int

    fun totalCount(): Int

    fun hasMore(): Boolean
}
