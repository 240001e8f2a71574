// Stand-in for the tools SDK's file helpers (com.ss.android.ugc.tools.utils, obfuscated g), outside code that can't be
// had: whether a path names a file that exists.
package com.ss.android.ugc.tools.utils

import java.io.File

object g {
    @JvmStatic
    fun a(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile
}
