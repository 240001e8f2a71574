package com.edu.android.daliketang.videohomework.core

import android.net.Uri

/**
 * The file paths the editor reads media from: a file URI becomes its path, a plain path stays as it is, whatever the
 * kind of media.
 */
object MediaFiles {
    fun adaptPath(path: String, type: MediaType): String =
        if (path.startsWith("file://")) Uri.parse(path).path ?: path else path

    fun resolvePath(path: String, type: MediaType): String = adaptPath(path, type)

    fun resolvePaths(paths: Array<String>, type: MediaType): Array<String> =
        Array(paths.size) { resolvePath(paths[it], type) }
}
