/*
 * Lays out downloaded filters on disk. Every zip sits directly in rootDir, and each one unpacks
 * into its own folder under rootDir named by the index.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.main

import com.ss.android.ugc.aweme.filter.repository.api.FilterFileLayoutSpec
import com.ss.android.ugc.aweme.filter.repository.api.util.withTrailingSeparator

class FilterFileLayout(private val rootDir: String) : FilterFileLayoutSpec {

    override fun getZipName(index: Int): String {
        return "$index.zip"
    }

    override fun getDirectory(index: Int): String {
        // The index is ignored, so all zips share one directory.
        return rootDir
    }

    override fun getFilterFolder(index: Int): String {
        // For index 3 this is rootDir, a separator, "3", then a trailing separator. That folder
        // sits next to "3.zip".
        return (rootDir.withTrailingSeparator() + index).withTrailingSeparator()
    }
}
