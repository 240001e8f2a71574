/*
 * Supplies the KeynoteDownloader used to fetch courseware files.
 */
package com.edu.android.daliketang.mycourse.courseware.keynote

interface DownloaderProvider {
    fun getDownloader(): KeynoteDownloader
}
