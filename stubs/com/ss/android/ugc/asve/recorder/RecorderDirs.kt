// Stand-in for the ASVE recorder's folders (com.ss.android.ugc.asve.recorder.RecorderDirs), outside code that can't be
// had: where a recorder keeps its files.
package com.ss.android.ugc.asve.recorder

import java.io.File

interface RecorderDirs {
    val rootDir: File
    val cacheDir: File
    val musicDir: File
    val exportDir: File
}
