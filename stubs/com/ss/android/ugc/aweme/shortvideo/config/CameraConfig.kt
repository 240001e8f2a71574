// Stand-in for the recorder tools SDK's camera config (com.ss.android.ugc.aweme.shortvideo.config.CameraConfig),
// outside code that can't be had: its builder joins a session's segment files into one output file (the recorder
// stand-in encodes no frame, so the files' bytes are put one after the other) once the host sets its result listener,
// then answers on the main thread with the output path, the audio path, the video's metadata and 0 (a failure gives
// a negative code). Called members only.
package com.ss.android.ugc.aweme.shortvideo.config

import android.os.Handler
import android.os.Looper
import java.io.File

class CameraConfig(private val segmentFiles: () -> List<File>) {

    fun builder() = Builder()

    inner class Builder {
        private var videoPath: String? = null
        private var audioPath: String? = null
        private var outputPath: String? = null

        fun setVideoPath(path: String) = apply { videoPath = path }

        fun setAudioPath(path: String) = apply { audioPath = path }

        fun setMediaController(controller: Any?) = apply { }

        fun setFlagA(value: Boolean) = apply { }

        fun setFlagB(value: Boolean) = apply { }

        fun setFlagC(value: Boolean) = apply { }

        fun setOutputPath(path: String) = apply { outputPath = path }

        /** joins the segments on a worker thread; the listener hears the result on the main thread */
        fun setListener(listener: (String, String, String, Int) -> Unit) {
            val output = File(outputPath ?: videoPath ?: return)
            val audio = audioPath ?: ""
            Thread {
                val code = try {
                    output.parentFile?.mkdirs()
                    output.outputStream().use { out -> segmentFiles().forEach { it.inputStream().use { input -> input.copyTo(out) } } }
                    if (segmentFiles().isEmpty()) -1 else 0
                } catch (e: java.io.IOException) {
                    -2
                }
                val metadata = "{\"segments\":${segmentFiles().size}}"
                Handler(Looper.getMainLooper()).post { listener(output.path, audio, metadata, code) }
            }.start()
        }
    }
}
