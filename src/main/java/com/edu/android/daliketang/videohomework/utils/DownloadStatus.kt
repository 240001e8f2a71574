/*
 * Runtime-retained annotation with no parameters; its companion object is empty.
 */
package com.edu.android.daliketang.videohomework.utils

@Retention(AnnotationRetention.RUNTIME)
annotation class DownloadStatus {
    companion object
}
