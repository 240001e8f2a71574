/*
 * Maps a Workspace onto RecorderDirs: root, music and export come from the workspace, cache reuses
 * its root, and photoDir is a photo child of root.
 */
package com.ss.android.ugc.aweme.shortvideo.record

import com.ss.android.ugc.aweme.shortvideo.WorkSpace.Workspace
import com.ss.android.ugc.asve.recorder.RecorderDirs
import java.io.File

class WorkspaceDirs(workspaceIMP: Workspace) : RecorderDirs {
    override val rootDir: File
    override val cacheDir: File
    override val musicDir: File
    override val exportDir: File
    val photoDir: File

    init {
        // Only the root directory is created here.
        rootDir = workspaceIMP.rootDir().also { it.mkdirs() }
        cacheDir = workspaceIMP.rootDir()
        musicDir = workspaceIMP.musicDir()
        exportDir = workspaceIMP.exportDir()
        photoDir = File(rootDir, "photo")
    }
}
