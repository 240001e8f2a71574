// Stand-in for the tools SDK's resource helpers (com.ss.android.ugc.tools.utils), outside code that can't be had:
// copies raw resources of the app into a folder, each under its resource entry name. Called members only.
package com.ss.android.ugc.tools.utils

import android.content.Context
import java.io.File
import java.io.IOException

object ResourceUtils {
    @JvmStatic
    @Throws(IOException::class)
    fun copyResources(context: Context, resourceIds: IntArray, folder: String) {
        val dir = File(folder)
        if (!FileUtils.ensureDirectory(dir)) throw IOException("cannot make $folder")
        resourceIds.forEach { id ->
            context.resources.openRawResource(id).use { input ->
                File(dir, context.resources.getResourceEntryName(id)).outputStream().use { input.copyTo(it) }
            }
        }
    }
}
