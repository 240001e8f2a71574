package com.edu.android.daliketang.videohomework.core

import android.content.Context
import java.io.File

/**
 * The video homework's recorder setup: the app context, set by the record screen before init(),
 * and the folder the record sessions are made in.
 */
object VideoHomeworkContext {
    var context: Context? = null

    /** where each record session gets a folder of its own; set by init() */
    var recordDir: File? = null
        private set

    /**
     * makes the record folder under the app's files, beside (not inside) the edit page's video_homework folder,
     * which the edit page empties when it opens; nothing is done while no context is set
     */
    fun init() {
        val appContext = context ?: return
        recordDir = File(appContext.filesDir, "video_homework_record").apply { mkdirs() }
    }
}
