// Stand-in for the recorder tools SDK's workspace (com.ss.android.ugc.aweme.shortvideo.WorkSpace), outside code that
// can't be had: the folders and files of one record session under its root folder. Called members only.
package com.ss.android.ugc.aweme.shortvideo

import java.io.File

class WorkSpace {
    class Workspace(private val root: File) {
        val recordingDirectory: File
            get() = File(root, "recording")

        val concatVideoFile: File
            get() = File(root, "concat.mp4")

        val concatAudioFile: File
            get() = File(root, "concat.wav")

        fun rootDir(): File = root

        fun musicDir(): File = File(root, "music")

        fun exportDir(): File = File(root, "export")

        /** the video file of the recording's segment at this index */
        fun segmentFile(index: Int): File = File(recordingDirectory, "segment_$index.mp4")

        /** the audio file of the recording's segment at this index */
        fun segmentAudioFile(index: Int): File = File(recordingDirectory, "segment_$index.wav")
    }
}
