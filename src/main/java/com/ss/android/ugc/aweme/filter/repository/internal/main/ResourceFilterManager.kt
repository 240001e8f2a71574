/*
 * Serves bundled filters from Android resources. Index i maps to filter id -1 - i, so every local
 * filter has a negative id. Before any filter is listed, syncResources copies resource files into
 * storage if the stored version differs. The filter beans are then built from the lazily loaded
 * FilterResources arrays. Every lateinit field must be set before the first call, or access
 * throws.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.main

import android.content.Context
import android.net.Uri
import com.google.common.base.Supplier
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.util.withTrailingSeparator
import com.ss.android.ugc.aweme.filter.repository.internal.FilterLocalSource
import com.ss.android.ugc.aweme.filter.repository.internal.FilterPaths
import com.ss.android.ugc.tools.utils.ResourceUtils
import java.io.IOException

open class ResourceFilterManager : FilterLocalSource {

    private lateinit var context: Context
    private lateinit var resourcesLazy: Lazy<FilterResources>
    private lateinit var resourcePairs: List<Pair<IntArray, String>>
    /**
     * The version is compared with the one held in backupPreferences to decide whether a copy is
     * needed.
     */
    private var resourcesVersion: Int = 0
    private lateinit var cache: Supplier<FilterResources>

    private lateinit var backupPreferences: AndroidResourceFilterBackupPreferences

    private lateinit var rootDir: String

    @Throws(IOException::class)
    override fun getFilters(): List<FilterBean> {
            // The sync runs before the arrays are read, so an IOException from copying aborts the
            // listing.
            syncResources()
            val names = getResources().names
            val labels = getResources().paths
            // The index drives every array, so all arrays must be at least as long as names;
            // otherwise indexing throws.
            return names.mapIndexed { index, name ->
                val resId = getResources().ids[index]
                // The same negative id is used for both the Int and the String identifier; index 0
                // becomes -1 and "-1", and only that first filter gets the list containing
                // "normal".
                val filter = FilterBean(
                    getFilterId(index),
                    getFilterId(index).toString(),
                    name,
                    labels[index],
                    null,
                    if (index == 0) mutableListOf("normal") else emptyList(),
                    null,
                    Uri.parse("res://" + context.packageName + "/" + resId),
                    ""
                )
                filter
            }
        }

    /**
     * Expects a filter id rather than an array index: id -3 gives getResourceId(-3) = 2, so
     * labels[2] supplies the path.
     */
    override fun getPathsAt(index: Int): FilterPaths {
        val resId = getResourceId(index)
        val filterPath = com.ss.android.ugc.aweme.filter.repository.internal.utils.FilterPathUtils.getFilterFilePath(getFilterPath(resId))
        return FilterPaths(
            filterFilePath = filterPath,
            filterFolder = com.ss.android.ugc.aweme.filter.repository.internal.utils.FilterPathUtils.getParentFolderPath(filterPath)
        )
    }

    override fun isAvailable(filterMeta: FilterBean): Boolean {
        // Only negative ids count as local, which matches the -1 - index ids getFilters assigns.
        return filterMeta.id < 0
    }

    protected fun getFilterPath(index: Int): String {
        // The index selects a label, which is appended to rootDir as a relative path.
        return rootDir.withTrailingSeparator() + getResources().labels[index]
    }

    // Copies the bundled resources again when their version changed.
    @Throws(IOException::class)
    protected fun syncResources() {
        // After one successful copy the versions match, so later calls skip the work.
        if (this.resourcesVersion != backupPreferences.resourcesVersion) {
            this.resourcePairs.forEach { (resourceIds, relativePath) ->
                ResourceUtils.copyResources(this.context, resourceIds, relativePath)
            }
            // The version is stored only after every copy finished, so if a copy throws, the next
            // call copies everything again.
            this.backupPreferences.resourcesVersion = resourcesVersion
        }
    }

    protected fun getResources(): FilterResources {
        // The first call builds FilterResources, and later calls reuse the same instance.
        return resourcesLazy.value
    }


    protected fun getFilterId(index: Int): Int {
        // Index 0 becomes -1, and index 4 becomes -5.
        return -1 - index
    }

    protected fun getResourceId(index: Int): Int {
        // This is the inverse of getFilterId: -1 - (-1 - i) gives back i.
        return -1 - index
    }

    private inner class CacheProvider : () -> FilterResources {

        override fun invoke(): FilterResources {
            // cache must be assigned before this runs, or Kotlin throws
            // UninitializedPropertyAccessException.
            return cache.get()
        }
    }
}
