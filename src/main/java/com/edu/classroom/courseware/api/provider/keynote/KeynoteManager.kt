package com.edu.classroom.courseware.api.provider.keynote

import com.edu.android.daliketang.mycourse.courseware.keynote.KeynoteDownloadManager
import com.edu.classroom.courseware.api.provider.entity.CourseWare
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteRenderManager

/**
 * The older keynote layer's courseware in force and its files: init and release create and drop the PDF renderer
 * (KeynoteRenderManager), the courseware set by the screen gives the interactive deck's data, and a page's file is
 * the courseware's PDF, downloaded once into KeynoteFileStore by KeynoteDownloadManager.
 */
class KeynoteManager private constructor() {

    companion object {
        private val instance = KeynoteManager()

        @JvmStatic
        fun getInstance(): KeynoteManager = instance
    }

    private var courseWare: CourseWare? = null

    fun init() {
        KeynoteRenderManager.init()
    }

    fun release() {
        courseWare = null
        KeynoteRenderManager.release()
    }

    fun setCourseWare(courseWare: CourseWare?) {
        this.courseWare = courseWare
    }

    /** The courseware in force when it is an interactive deck (it names its data's address), else null. */
    fun getInteractiveInfo(): CourseWare? = courseWare?.takeIf { it.dataUrl != null }

    fun isCached(page: KeynotePage): Boolean = KeynoteFileStore.fullPdf(page.coursewareId).exists()

    /**
     * Hands the page's file to the callback: the kept file at once, else once downloaded (the download checks the
     * disk itself, so checkDisk changes nothing here); forceDownload drops the kept files first.
     */
    fun loadKeynote(page: KeynotePage, checkDisk: Boolean, forceDownload: Boolean, callback: KeynoteDownloadManager.DownloadCallback) {
        val url = page.pageAddr
        if (url == null) {
            callback.onFailure(IllegalStateException("keynote page ${page.pageId} names no file"))
            return
        }
        if (forceDownload) {
            KeynoteFileStore.deleteFile(page.coursewareId, page.pageId)
        }
        KeynoteDownloadManager.openFullPdf(url, page.pageBkAddr, page.coursewareId, callback)
    }
}
