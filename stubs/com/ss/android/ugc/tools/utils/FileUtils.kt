// Stand-in for the tools SDK's file helpers (com.ss.android.ugc.tools.utils), outside code that can't be had: empty
// or remove a folder, make sure a folder exists, whether a path exists, make a folder. Called members only.
package com.ss.android.ugc.tools.utils

import java.io.File

object FileUtils {
    /** Deletes what the folder holds, and the folder itself too when deleteSelf is set. */
    @JvmStatic
    fun deleteDirectory(path: String, deleteSelf: Boolean) {
        val dir = File(path)
        dir.listFiles()?.forEach { it.deleteRecursively() }
        if (deleteSelf) dir.delete()
    }

    @JvmStatic
    fun ensureDirectory(dir: File): Boolean = dir.isDirectory || dir.mkdirs()

    @JvmStatic
    fun exists(path: String?): Boolean = path != null && File(path).exists()

    /** Makes the folder [path] (its parent folder when [isFile]: the path names a file); whether it exists now. */
    @JvmStatic
    fun mkdirs(path: String, isFile: Boolean): Boolean {
        val dir = if (isFile) File(path).parentFile ?: return false else File(path)
        return dir.isDirectory || dir.mkdirs()
    }
}
