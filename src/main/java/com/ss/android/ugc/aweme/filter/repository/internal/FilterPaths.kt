package com.ss.android.ugc.aweme.filter.repository.internal

/**
 * Pairs the download target folder with the folder the filter actually loads from.
 */
data class FilterPaths(
    /**
     * the target filter folder
     */
    val filterFilePath: String,
    /**
     * some filter may unzip file to sub folder, this path should be the real path of the filter
     * if this filter doesn't unzip, this path should be the same with [filterFilePath]
     */
    val filterFolder: String
)
