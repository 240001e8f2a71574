/*
 * Identifies a simple download by source URL and destination file path.
 */
package com.ss.android.ugc.tools.repository.api

data class SimpleDownloaderKey(var url: String, var destFilePath: String)
