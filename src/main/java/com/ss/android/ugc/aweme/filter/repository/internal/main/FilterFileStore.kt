/*
 * Stores downloaded filters as files. Every name and path comes from the injected
 * FilterFileLayoutSpec. hasFilter first looks for already extracted files and otherwise unzips the
 * archive. It then reports the outcome to the one registered FilterDownloadCallback.
 * hasFilterFiles decides what counts as present, both here and in isDownloaded.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.main

import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.FilterFileLayoutSpec
import com.ss.android.ugc.aweme.filter.repository.internal.FilterDownloadCallback
import com.ss.android.ugc.aweme.filter.repository.internal.FilterPaths
import com.ss.android.ugc.aweme.filter.repository.internal.FilterRepositoryInternal
import com.ss.android.ugc.tools.utils.FileUtils
import com.ss.android.ugc.tools.utils.ZipUtils
import java.io.File
import java.io.IOException

open class FilterFileStore(
    private val filterFileLayout: FilterFileLayoutSpec
) : FilterRepositoryInternal {
    /**
     * Holds only one callback; each addDownloadCallback call replaces the previous one, and with
     * none set no reports are sent.
     */
    private var observer: FilterDownloadCallback? = null

    override fun getZipName(index: Int): String {
        return filterFileLayout.getZipName(index)
    }

    override fun getDirectory(index: Int): String {
        return filterFileLayout.getDirectory(index)
    }

    override fun getFilterFolder(index: Int): String {
        return filterFileLayout.getFilterFolder(index)
    }

    override fun getFilterPaths(index: Int): FilterPaths {
        // The file path is derived from the index's folder through FilterPathUtils, and both
        // values are returned together.
        val parentFilterFolderPath = getFilterFolder(index)
        val filterFilePath = com.ss.android.ugc.aweme.filter.repository.internal.utils.FilterPathUtils.getFilterFilePath(parentFilterFolderPath)
        return FilterPaths(filterFilePath = parentFilterFolderPath, filterFolder = filterFilePath)
    }

    override fun isDownloaded(filterMeta: FilterBean): Boolean {
        // The bean's id serves as the storage index, so bean 7 is looked up in folder "7".
        return hasFilterFiles(filterMeta.id)
    }

    override fun hasFilter(index: Int): Boolean {
        // Files that are already extracted return true at once; the zip is neither touched nor
        // reported.
        if (hasFilterFiles(index)) {
            return true
        }

        var success = false
        val unzipPath = getFilterFolder(index)
        val dir = File(unzipPath)
        val zipFile = File(getDirectory(index), getZipName(index))
        try {
            // The old folder is cleared and recreated first, so files from an earlier partial
            // extraction cannot mix with the new ones.
            FileUtils.deleteDirectory(unzipPath, false)
            FileUtils.ensureDirectory(dir)
            ZipUtils.unzip(zipFile, dir)
            // The success callback runs only after unzip returns without an IOException.
            observer?.onDownloadSuccess(index, zipFile)
            success = true
        } catch (e: IOException) {
            // Only IOException is reported; other exceptions propagate after the finally block
            // runs.
            observer?.onDownloadError(index, zipFile, e)
        } finally {
            // The archive is deleted whether or not the extraction succeeded, so a later attempt
            // needs the zip downloaded again.
            zipFile.delete()
        }
        return success
    }

    override fun addDownloadCallback(observer: FilterDownloadCallback) {
        this.observer = observer
    }

    /**
     * Indicates whether this filter downloaded successfully.
     *
     * @return true if the filter downloaded successfully, else false
     */
    protected open fun hasFilterFiles(index: Int): Boolean {
        // A filter counts as present when its folder contains a subdirectory holding an image
        // named after that subdirectory.
        val dir = File(getFilterFolder(index))
        if (dir.exists() && dir.isDirectory) {
            // listFiles returns null on an I/O error, and that case counts as absent.
            val files = dir.listFiles() ?: return false
            for (file in files) {
                if (file.isDirectory) {
                    val filterName = file.name
                    // For example, a subdirectory "warm" matches if it contains warm.png, warm.jpg
                    // or warm.JPG. Other case variants such as .PNG do not match.
                    if (File(File(file.absolutePath, filterName + ".png").path).exists() ||
                        File(File(file.absolutePath, filterName + ".jpg").path).exists() ||
                        File(File(file.absolutePath, filterName + ".JPG").path).exists()) {
                        return true
                    }
                }
            }
        }

        return false
    }
}
