/*
 * Download details. The error fields default to null and totalSize defaults to 0 when they are not
 * set.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

data class StickerDownloadInfo(val errorCode: Int? = null, val errorMsg: String? = null, val totalSize: Long = 0L)
