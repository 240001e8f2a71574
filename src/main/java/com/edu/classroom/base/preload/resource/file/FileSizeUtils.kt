/*
 * Turns a path string into a File and returns what FileUtils.getFileSize reports for it.
 */
package com.edu.classroom.base.preload.resource.file

import com.bytedance.common.utility.io.FileUtils
import java.io.File

object FileSizeUtils {
    fun getFileSize(pathStr: String): Long {
        return FileUtils.getFileSize(File(pathStr), false)
    }
}
