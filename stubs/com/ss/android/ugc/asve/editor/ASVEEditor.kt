// Stand-in for the ASVE SDK's editor (com.ss.android.ugc.asve.editor.ASVEEditor), a renderer that can't be had: an
// edit session over the native editor stand-in in a work folder. An operation sets its clips, filters are kept as the
// native editor's applied effects, and frames are fetched on a thread of their own: nothing is decoded, so each asked
// time gives a blank frame of the asked size (RGBA), then the end (null pixels); a cancel stops the fetch. The reverse
// video, reverse play and overlay are kept as asked (nothing is rendered). Called members only.
package com.ss.android.ugc.asve.editor

import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener

class ASVEEditor(val workDir: String) {
    private val editor = NativeEditor(emptyArray(), emptyArray())

    @Volatile
    private var fetching: Thread? = null

    var reversePlay = false
        private set

    var overlay: String? = null
        private set

    fun setOperation(operation: EditorOperation): Int = operation.apply(editor, false)

    /** the clips' duration in ms */
    fun getDuration(): Int = editor.g()

    /** nothing is decoded, so no reversed video is written; 0 */
    fun genReverseVideo(): Int = 0

    fun enableReversePlay(enable: Boolean) {
        reversePlay = enable
    }

    fun cancelReverseVideo() {
    }

    /** the overlay image at [path] (its name and crop kept with it) */
    fun setOverlay(path: String?, name: String?, cropX: Float, cropY: Float) {
        overlay = path
    }

    fun addFilterEffects(starts: IntArray, ends: IntArray, paths: Array<String>): IntArray =
        addFilterEffects(starts, ends, paths, IntArray(starts.size), IntArray(starts.size), arrayOfNulls(starts.size))

    fun addFilterEffects(starts: IntArray, ends: IntArray, paths: Array<String>, unused1: IntArray, unused2: IntArray,
                         subtitles: Array<String?>): IntArray =
        editor.applyEffects(starts, ends, Array(paths.size) { paths[it] }, unused1, unused2, subtitles)

    /** fetches a frame of width x height at each time, then the end, on a thread of its own */
    fun getImages(timeStamps: IntArray, width: Int, height: Int, flags: VEEditor.GET_FRAMES_FLAGS?,
                  listener: VEListener.q?): Int {
        if (listener == null || editor.getState() == VEEditor.VEState.DESTROYED) return -1
        val thread = Thread({
            for (pts in timeStamps) {
                if (fetching !== Thread.currentThread()) return@Thread
                listener.a(ByteArray(width * height * 4), pts, width, height, 0f)
            }
            if (fetching === Thread.currentThread()) listener.a(null, -1, width, height, 0f)
        }, "ASVEEditor-frames")
        fetching = thread
        thread.start()
        return 0
    }

    fun cancelGetVideoFrames() {
        fetching = null
    }

    fun destroy() {
        fetching = null
        editor.destroy()
    }
}
