package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.repository.api.FilterMeta
import java.io.IOException

interface FilterLocalSource {

    /**
     * Reading stored filters can throw IOException, which callers must handle.
     */
    @Throws(IOException::class)
    fun getFilters(): List<FilterMeta>

    fun getPathsAt(index: Int): FilterPaths

    fun isAvailable(filterMeta: FilterMeta): Boolean
}
