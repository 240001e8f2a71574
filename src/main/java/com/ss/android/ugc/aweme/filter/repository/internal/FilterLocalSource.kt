/*
 * Local store of filters: reading the whole list may throw IOException, and paths are looked up by
 * index.
 */
package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.FilterBean
import java.io.IOException

interface FilterLocalSource {

    @Throws(IOException::class)
    fun getFilters(): List<FilterBean>

    fun getPathsAt(index: Int): FilterPaths

    fun isAvailable(filterMeta: FilterBean): Boolean
}
