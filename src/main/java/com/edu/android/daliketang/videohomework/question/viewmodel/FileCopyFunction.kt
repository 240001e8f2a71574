/*
 * An Rx mapping step that copies its fixed source file to the incoming path and passes that path
 * on unchanged.
 */
package com.edu.android.daliketang.videohomework.question.viewmodel

import com.edu.android.utils.FileUtils2
import io.reactivex.functions.Function
import java.io.File

class FileCopyFunction (private val file: File) : Function<String, String> {

    override fun apply(destPath: String): String {
        FileUtils2.copyFile(file.absolutePath, destPath)
        return destPath
    }
}
