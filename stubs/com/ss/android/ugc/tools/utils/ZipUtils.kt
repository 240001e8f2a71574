// Stand-in for the tools SDK's zip helper (com.ss.android.ugc.tools.utils), outside code that can't be had: unpacks a
// zip file into a folder (java.util.zip), refusing entries that would land outside it.
package com.ss.android.ugc.tools.utils

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

object ZipUtils {
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(zip: File, dir: File) {
        ZipFile(zip).use { file ->
            for (entry in file.entries()) {
                val out = File(dir, entry.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) throw IOException("bad entry " + entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    file.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
                }
            }
        }
    }
}
