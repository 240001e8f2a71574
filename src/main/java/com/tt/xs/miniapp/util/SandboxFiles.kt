/*
 * Resolves the sandbox paths for the mini-app layer: most hang off a "TT/sandbox" root under the
 * cache directory from StorageUtils2, while user files sit under "MGL/sandbox/user/" in the
 * internal files directory. Game and temp paths are nested under the prefix path from
 * DialogFactory's shared instance when one is set. Most getters create the returned path as a
 * directory with mkdirs first, but getUserSandboxDir and getPrefixedUserDir only build the File.
 */
package com.tt.xs.miniapp.util

import android.content.Context
import android.text.TextUtils
import com.tt.xs.miniapphost.dialog.DialogFactory
import com.tt.xs.miniapphost.util.StorageUtils2
import java.io.File

object SandboxFiles {
    @JvmStatic
    fun isTtFilePath(path: String): Boolean {
        // Plain substring test, so "ttfile" anywhere in the path matches, not only at the start.
        return path.contains("ttfile")
    }

    fun getSandboxRoot(context: Context?): File {
        return File(StorageUtils2.getCacheDir(context), "TT/sandbox").also { ensureDirExists(it) }
    }

    @JvmStatic
    fun getUserRootDir(context: Context): File {
        return File(context.filesDir, "MGL/sandbox/user/").also { ensureDirExists(it) }
    }

    @JvmStatic
    fun getUserFile(context: Context, str: String?): File {
        // The path itself, not just its parent, is created as a directory.
        return File(getUserRootDir(context), str).also { ensureDirExists(it) }
    }

    @JvmStatic
    fun getUserSandboxDir(context: Context?): File {
        return File(getSandboxRoot(context), "user/")
    }

    @JvmStatic
    fun getPrefixedUserDir(context: Context?): File {
        val prefixPath = DialogFactory.getInst().prefixPath
        val sb = StringBuilder()
        sb.append("user/")
        sb.append(prefixPath)
        return File(getSandboxRoot(context), sb.toString())
    }

    @JvmStatic
    fun getGameDir(context: Context?, gameId: String): File {
        val prefixPath = DialogFactory.getInst().prefixPath
        var format: String? = gameId
        // A null or empty prefix leaves gameId as is; with prefix "p" and gameId "g" the result is
        // sandbox root/user/p/g.
        if (!TextUtils.isEmpty(prefixPath)) {
            val sb = StringBuilder()
            sb.append(prefixPath)
            sb.append(File.separator)
            sb.append(gameId)
            format = sb.toString()
        }
        return File(getUserSandboxDir(context), format).also { ensureDirExists(it) }
    }

    @JvmStatic
    fun getTempDir(context: Context?): File {
        return File(getSandboxRoot(context), "temp/").also { ensureDirExists(it) }
    }

    @JvmStatic
    fun getTempFile(context: Context?, str: String?): File {
        val prefixPath = DialogFactory.getInst().prefixPath
        var format: String? = str
        // Unlike getGameDir, only null skips the prefix, so an empty prefix yields a separator
        // followed by str.
        if (prefixPath != null) {
            val sb = StringBuilder()
            sb.append(prefixPath)
            sb.append(File.separator)
            sb.append(str)
            format = sb.toString()
        }
        return File(getTempDir(context), format).also { ensureDirExists(it) }
    }

    private fun ensureDirExists(file: File) {
        if (!file.exists()) {
            file.mkdirs()
        }
    }
}
