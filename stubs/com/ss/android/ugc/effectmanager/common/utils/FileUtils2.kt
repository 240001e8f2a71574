// Stand-in for the effect SDK's file helpers (com.ss.android.ugc.effectmanager.common.utils.FileUtils2 and
// StreamUtils), outside code that can't be had: plain file steps on paths (remove, unzip, copy a folder) and quiet
// closing.
package com.ss.android.ugc.effectmanager.common.utils

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

object FileUtils2 {
    fun removeFile(path: String?) {
        path?.let { File(it).delete() }
    }

    fun removeDir(path: String?) {
        path?.let { File(it).deleteRecursively() }
    }

    fun appendSuffix(path: String, suffix: String) = path + suffix

    /** Unpacks the zip's entries into the folder; a file with no entries is no zip and fails. */
    fun unzip(zipPath: String, dir: String) {
        var entries = 0
        ZipInputStream(File(zipPath).inputStream()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                entries++
                val file = File(dir, entry.name)
                if (entry.isDirectory) file.mkdirs()
                else file.apply { parentFile?.mkdirs() }.outputStream().use { zip.copyTo(it) }
                entry = zip.nextEntry
            }
        }
        if (entries == 0) throw IOException("$zipPath: not a zip")
    }

    /** Copies the folder's files to the target folder (replacing it when overwrite), then drops the source if asked. */
    fun copyDir(from: String, to: String, overwrite: Boolean, removeSource: Boolean) {
        if (overwrite) File(to).deleteRecursively()
        File(from).copyRecursively(File(to), overwrite)
        if (removeSource) File(from).deleteRecursively()
    }
}

object StreamUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
