package com.edu.classroom.base.gecko

import com.edu.classroom.base.config.ClassroomConfig2
import java.io.File

/**
 * Where the offline packages live: one root under the app's files, the same folder the app's font provider reads its
 * packages from.
 */
object StoragePaths {
    private var rootDir: File? = null

    fun initialize(config: ClassroomConfig2) {
        rootDir = File(config.context.filesDir, "gecko_offline_res_x").apply { mkdirs() }
    }

    fun rootDirPath(): String = (rootDir ?: File(ClassroomConfig2.get().context.filesDir, "gecko_offline_res_x")).absolutePath
}
