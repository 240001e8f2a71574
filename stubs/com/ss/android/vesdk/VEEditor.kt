// Stand-in for the VE SDK's editor (com.ss.android.vesdk.VEEditor), outside code that can't be had: it holds the
// recorded segments it was opened with, plays and pauses them (no frame is decoded or drawn: playing is a state, and
// the first play reports the first frame), and compiles them into one output file by copying the segments' video
// files into it one after the other on a thread of its own, reporting progress, the written chunks and the end.
// An editor opened on a work path starts with no clips: its clip list is set by the clip-list init and grows by added
// tracks (or is set from a saved model or an MV template's resource files), and its duration is the sum of its clips'
// played lengths. It hands its bindings the engine's native handle
// (a stand-in). Called members only.
package com.ss.android.vesdk

import java.io.File
import java.io.FileOutputStream

open class VEEditor(videoPaths: Array<String>, val audioPaths: Array<String>) {

    /** an editor with no clips yet; nothing is written to [workPath] (a compile writes only its output) */
    constructor(workPath: String) : this(emptyArray(), emptyArray())

    enum class VEState { IDLE, STARTED, PAUSED, COMPILING, DESTROYED }

    /** the output's frame ratio */
    enum class VIDEO_RATIO { VIDEO_OUT_RATIO_ORIGINAL }

    /** how frames are fetched (the callers pass none) */
    enum class GET_FRAMES_FLAGS

    /** the clips' video files, in order */
    var videoPaths: Array<String> = videoPaths
        private set

    /** each clip's played length in ms (0 for the recorded segments the editor was opened with) */
    private var clipLengths = IntArray(videoPaths.size)

    @Volatile
    private var state = VEState.IDLE
    private var firstFrameListener: VEListener.p? = null
    private var firstFrameShown = false
    private var commonCallback: VECommonCallback? = null
    private var encodedDataListener: VEListener.EncodedDataListener? = null

    fun getState(): VEState = state

    private val teInterface = com.ss.android.ttve.nativePort.TEInterface()

    fun getTEInterface(): com.ss.android.ttve.nativePort.TEInterface = teInterface

    /**
     * Sets the clip list: each clip's video file, start and length in ms, and speed (1 where none is given); the
     * other lists (transitions, audio, rotations) are not used. 0, or -1 when the lists disagree or the editor compiles
     * or is destroyed.
     */
    fun a(clipPaths: Array<String>, starts: IntArray, lengths: IntArray, transitions: Array<String>?,
          audioPaths: Array<String>?, audioStarts: IntArray?, audioLengths: IntArray?, speeds: FloatArray?,
          audioSpeeds: FloatArray?, rotations: Array<ROTATE_DEGREE>?, ratio: VIDEO_RATIO): Int {
        if (state == VEState.COMPILING || state == VEState.DESTROYED) return -1
        if (starts.size != clipPaths.size || lengths.size != clipPaths.size) return -1
        videoPaths = clipPaths.copyOf()
        clipLengths = IntArray(clipPaths.size) { (lengths[it] / (speeds?.getOrNull(it) ?: 1f)).toInt() }
        return 0
    }

    /** sets the clip list to the whole video files (their lengths unknown, so 0); as the init above answers */
    fun a(clipPaths: Array<String>, transitions: Array<String>?, audioPaths: Array<String>?, ratio: VIDEO_RATIO): Int {
        if (state == VEState.COMPILING || state == VEState.DESTROYED) return -1
        videoPaths = clipPaths.copyOf()
        clipLengths = IntArray(clipPaths.size)
        return 0
    }

    /** restores the clip list from a saved model (each clip whole, lengths unknown; the options are not used) */
    fun a(model: VEEditorModel, options: ao?): Int = a(model.videoPaths, null, null, VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL)

    /**
     * Fills the MV template with its resource files: they become the clip list (whole, lengths unknown; nothing is
     * rendered, so the template, music and resolution are not used). -1 without resources, or as the init answers.
     */
    fun a(params: VEMVParams): Int =
        params.resourcesFilePaths?.let { a(it, null, null, VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL) } ?: -1

    /** the same with the template's own music (the call made without the background music) */
    fun b(params: VEMVParams): Int = a(params)

    /** the duration in ms: the sum of the clips' played lengths */
    fun g(): Int = clipLengths.sum()

    /** adds the video file [path] of [length] ms at the end of the clip list (size and option not used); its index, or -1 as the init answers */
    fun a(path: String, width: Int, height: Int, length: Int, targetHeight: Int, option: Boolean): Int {
        if (state == VEState.COMPILING || state == VEState.DESTROYED) return -1
        videoPaths += path
        clipLengths += length
        return videoPaths.size - 1
    }

    /** the listener told once the first frame is shown */
    fun a(listener: VEListener.p) {
        firstFrameListener = listener
    }

    fun play(): Int {
        if (state == VEState.COMPILING || state == VEState.DESTROYED) return -1
        state = VEState.STARTED
        if (!firstFrameShown) {
            firstFrameShown = true
            firstFrameListener?.a()
        }
        return 0
    }

    fun pause(): Int {
        if (state != VEState.STARTED) return -1
        state = VEState.PAUSED
        return 0
    }

    fun setCommonCallback(callback: VECommonCallback?) {
        commonCallback = callback
    }

    fun setEncodedDataListener(listener: VEListener.EncodedDataListener?) {
        encodedDataListener = listener
    }

    /**
     * Writes the segments' video files, in order, into [outputPath]; false when a compile is running or the editor
     * is destroyed.
     */
    fun compile(outputPath: String, watermarkPath: String?, settings: VEVideoEncodeSettings,
                listener: VEListener.CompileListener): Boolean {
        if (state == VEState.COMPILING || state == VEState.DESTROYED) return false
        val before = state
        state = VEState.COMPILING
        Thread({
            val files = videoPaths.map { File(it) }
            val total = files.sumOf { it.length() }.coerceAtLeast(1)
            var written = 0L
            try {
                val missing = files.firstOrNull { !it.isFile }
                if (missing != null) throw IllegalStateException("no segment file ${missing.path}")
                File(outputPath).parentFile?.mkdirs()
                FileOutputStream(outputPath).use { out ->
                    val buffer = ByteArray(64 * 1024)
                    files.forEachIndexed { index, file ->
                        file.inputStream().use { input ->
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                out.write(buffer, 0, n)
                                written += n
                                encodedDataListener?.onEncodedData(buffer, 0, n, false)
                                listener.onCompileProgress(written.toFloat() / total)
                            }
                        }
                        commonCallback?.onCallback(COMPILE_SEGMENT_DONE, index, written.toFloat() / total, file.path)
                    }
                }
                encodedDataListener?.onEncodedData(ByteArray(0), 0, 0, true)
                state = before
                listener.onCompileDone()
            } catch (e: Exception) {
                state = before
                listener.onCompileError(-1, 0, written.toFloat() / total, e.message)
            }
        }, "VEEditor-compile").start()
        return true
    }

    fun destroy() {
        state = VEState.DESTROYED
    }

    companion object {
        /** common callback type: one segment was written into the output (ext = its index) */
        const val COMPILE_SEGMENT_DONE = 4101
    }
}
