package com.edu.classroom.courseware.api.provider.keynote

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.courseware.api.provider.entity.CourseWare
import java.io.File

/**
 * The coursewares kept on the device, one JSON file a courseware under the app's files, so a playback opened again
 * reads its courseware without fetching it.
 */
object KeynoteStorage {

    private fun file(courseWareId: String) = File(File(ClassroomConfig2.get().context.filesDir, "keynote"), "$courseWareId.json")

    @JvmStatic
    fun isStored(courseWare: CourseWare): Boolean = file(courseWare.courseWareId).exists()

    @JvmStatic
    fun store(courseWare: CourseWare) {
        val file = file(courseWare.courseWareId)
        file.parentFile?.mkdirs()
        file.writeText(GsonProvider.gson.toJson(courseWare))
    }

    @JvmStatic
    fun read(courseWareId: String): CourseWare? =
        file(courseWareId).takeIf { it.exists() }?.let { GsonProvider.gson.fromJson(it.readText(), CourseWare::class.java) }
}
