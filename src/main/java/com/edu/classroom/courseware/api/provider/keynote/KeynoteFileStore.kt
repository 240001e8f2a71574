package com.edu.classroom.courseware.api.provider.keynote

import com.edu.android.common.app.BaseApplication
import com.edu.android.utils.EnvironmentUtils
import java.io.File

/**
 * Where the keynote files of a courseware are kept: the folder KeynoteDownloadManager downloads a courseware's
 * PDF into (the app's cache, keynote/<courseware id>/full.pdf).
 */
object KeynoteFileStore {

    @JvmStatic
    fun dir(courseWareId: String): File =
        File(File(EnvironmentUtils.getCacheDir(BaseApplication.appContext, true), "/keynote/"), courseWareId)

    @JvmStatic
    fun fullPdf(courseWareId: String): File = File(dir(courseWareId), "full.pdf")

    /** Drops the kept files of the page's courseware, so the page's next load downloads them again. */
    @JvmStatic
    fun deleteFile(courseWareId: String, keynoteId: String) {
        dir(courseWareId).listFiles()?.forEach { it.delete() }
    }
}
