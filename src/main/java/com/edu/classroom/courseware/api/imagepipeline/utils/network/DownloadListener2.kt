/*
 * Receives the downloaded file with its request, or the error that stopped it.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import java.io.File

interface DownloadListener2 {
    fun onDownloaded(request: ImageRequest2, file: File)

    fun onFailure(e: Throwable?)
}
