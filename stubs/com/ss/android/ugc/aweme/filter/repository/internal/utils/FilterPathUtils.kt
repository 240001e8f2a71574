// Stand-in for the filter SDK's path helpers (com.ss.android.ugc.aweme.filter.repository.internal.utils), outside code
// that can't be had: a filter unpacked into its folder may sit in a sub folder X holding X.png (or .jpg); its file
// path is that sub folder, else the folder itself.
package com.ss.android.ugc.aweme.filter.repository.internal.utils

import com.ss.android.ugc.aweme.filter.repository.api.util.withTrailingSeparator
import com.ss.android.ugc.aweme.filter.repository.internal.FilterPaths
import java.io.File

object FilterPathUtils {
    fun emptyFilterPaths() = FilterPaths("", "")

    fun getFilterFilePath(parentFolder: String): String {
        val sub = File(parentFolder).listFiles()?.firstOrNull { dir ->
            dir.isDirectory && listOf(".png", ".jpg", ".JPG").any { File(dir, dir.name + it).exists() }
        }
        return sub?.absolutePath?.withTrailingSeparator() ?: parentFolder
    }

    fun getParentFolderPath(filterPath: String): String =
        (File(filterPath).parent ?: filterPath).withTrailingSeparator()
}
