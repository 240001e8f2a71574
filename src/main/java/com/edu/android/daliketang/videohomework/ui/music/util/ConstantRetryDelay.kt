/*
 * Returns the same retry delay of 500 for every attempt, whatever the attempt number or total.
 */
package com.edu.android.daliketang.videohomework.ui.music.util

import com.ss.android.socialbase.downloader.downloader.t

/**
 * **Description**: 常量重试间隔
 * **/
object ConstantRetryDelay : t {
    override fun calculateRetryDelayTime(attempt: Int, total: Int): Long {
        return 500
    }

}
