/*
 * Passes video file paths and optional per-clip data to the editor, and chooses the editor
 * overload by whether both trim arrays are set.
 */
package com.ss.android.ugc.asve.editor

import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VEEditor

class VideoEditOperation(var videoFilePaths: Array<String>) : EditorOperation() {

    var subtitlePaths: Array<String>? = null

    var audioPaths: Array<String>? = null

    var inPoints: IntArray? = null

    var outPoints: IntArray? = null

    var effectIndexes: IntArray? = null

    var stickerIndexes: IntArray? = null

    var speeds: FloatArray? = null

    var videoRatio: VEEditor.VIDEO_RATIO = VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL

    var rotations: Array<ROTATE_DEGREE>? = null

    override fun apply(editor: VEEditor, hasPrison: Boolean): Int {
        // The full overload runs only when inPoints and outPoints are both non-null. If either is
        // null, effects, stickers, speeds and rotations are dropped and the four-argument call
        // runs instead; hasPrison is never read.
        return inPoints?.let { inPts ->
            outPoints?.let { outPts ->
                // the speed list is passed both as speed and as output speed
                editor.a(
                    videoFilePaths,
                    inPts,
                    outPts,
                    subtitlePaths,
                    audioPaths,
                    effectIndexes,
                    stickerIndexes,
                    speeds,
                    speeds,
                    rotations,
                    videoRatio
                )
            }
        } ?: editor.a(videoFilePaths, subtitlePaths, audioPaths, videoRatio)
    }
}
