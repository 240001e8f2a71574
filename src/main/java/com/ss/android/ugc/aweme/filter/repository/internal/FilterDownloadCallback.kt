/*
 * Reports by index and target file whether a filter download succeeded or failed.
 */
package com.ss.android.ugc.aweme.filter.repository.internal

import java.io.File

interface FilterDownloadCallback {
    fun onDownloadSuccess(index: Int, file: File)

    fun onDownloadError(index: Int, file: File, exception: Exception?)
}
