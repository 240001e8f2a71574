/*
 * Extracts a series of video frames as thumbnails with an ASVEEditor and hands each one to a
 * FrameConsumer. generateThumbs builds the editor, optionally reverses the video, applies the
 * overlay and filter effects, picks the timestamps and starts getImages. The editor reports frames
 * through FrameListener, which forwards each frame on the main dispatcher with a running index and
 * calls cancel when a null frame arrives. cancel tears the editor down, and the initialized and
 * cancelled flags let generateThumbs and cancel each act at most once.
 */
package com.ss.android.ugc.asve.editor

import android.util.Log
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min

class ThumbGenerator(override val coroutineContext: CoroutineContext) : CoroutineScope {

    /**
     * Set when generateThumbs starts, and cancel acts only once this is true.
     */
    private var initialized = false
    private var cancelled = false
    private var editor: ASVEEditor? = null

    /**
     * Index passed to the consumer for the next frame, incremented once per non-null frame.
     */
    private var thumbIndex = 0

    private lateinit var workDir: String
    private lateinit var sourcePath: String
    private var start = 0
    private var end = 0
    /**
     * When non-null, these timestamps are used as they are, and start, end and count are ignored.
     */
    private var timeStamps: IntArray? = null
    private var count = 0
    private var filterItems: List<FilterItem>? = null
    private var overlayPath: String? = null
    private var overlayName: String? = null
    private var cropX = 0f
    private var cropY = 0f
    private var tagFilter = false
    private var reverse = false
    private var width = 0
    private var height = 0
    private var frameFlags: VEEditor.GET_FRAMES_FLAGS? = null
    private var listener: VEListener.q? = FrameListener(this)

    private var thumbConsumer: FrameConsumer? = null

    companion object

    /**
     * Spreads count timestamps evenly from start and drops the integer remainder, so end itself is
     * never sampled: count 4, start 0, end 1003 gives step 250 and 0, 250, 500, 750. count must be
     * positive, since zero makes the division throw.
     */
    private fun computeTimeStamps(count: Int, start: Int, end: Int): IntArray {
        val timeStamps = IntArray(count)
        val duration = (end - start) / count
        for (i in 0 until count) {
            timeStamps[i] = start + duration * i
        }
        return timeStamps
    }


    private class FrameListener(private val generator: ThumbGenerator) : VEListener.q {

        /**
         * Returns 0 at once and does the work in a coroutine on the main dispatcher. A non-null
         * buffer goes to the consumer, while null bytes are taken as the end of the stream and
         * release the editor through cancel.
         */
        override fun a(bytes: ByteArray?, pts: Int, width: Int, height: Int, score: Float): Int {
            generator.launch(CoroutineDispatchers.main) {
                if (bytes != null) {
                    generator.thumbConsumer!!.onFrameReady(generator.thumbIndex++, Thumb(bytes, pts, width, height, score))
                } else {
                    Log.i("ThumbGenerator", "VEGetImageListener onFinish")
                    generator.cancel()
                }
            }
            return 0
        }
    }

    private suspend fun genReverseVideo(editor: ASVEEditor) {
        Log.d("ThumbGenerator", "withContext")
        // Reversal runs on the IO dispatcher, and the caller stays suspended until the reverse
        // video is generated and reverse play is enabled.
        withContext(Dispatchers.IO) {
            Log.d("ThumbGenerator", "genReverseVideo")
            editor.genReverseVideo()
            Log.d("ThumbGenerator", "enableReversePlay")
            editor.enableReversePlay(true)
        }
    }

    // We have to release allocated editor instance
    fun cancel() {
        // Runs on the main dispatcher and does nothing before generateThumbs has started or after
        // an earlier cancel; afterwards editor is null.
        launch(CoroutineDispatchers.main) {
            if (initialized && !cancelled) {
                cancelled = true
                editor!!.run {
                    Log.d("ThumbGenerator", "cancelReverseVideo")
                    cancelReverseVideo()
                    Log.d("ThumbGenerator", "cancelGetVideoFrames")
                    cancelGetVideoFrames()
                    Log.d("ThumbGenerator", "destroy")
                    destroy()
                }
                this@ThumbGenerator.editor = null
            }
        }
    }

    fun generateThumbs() {
        // Starts in the scope's own context. workDir and sourcePath are lateinit and must be
        // assigned first, or reading them throws.
        launch {
            if (initialized) {
                return@launch
            }
            initialized = true
            Log.d("ThumbGenerator", "init ASVEEditor")
            val editor = ASVEEditor(workDir)
            this@ThumbGenerator.editor = editor
            editor.setOperation(VideoEditOperation(arrayOf(sourcePath)))


            // Reverse video first
            if (reverse) {
                Log.d("ThumbGenerator", "start genReverseVideo")
                genReverseVideo(editor)
            }

            // Checked after the reverse step, so a cancel that lands while reversing skips effects
            // and frame extraction.
            if (!cancelled) {

                editor.setOverlay(overlayPath, overlayName, cropX, cropY)

                filterItems?.forEach { filter ->
                    val frStart = if (filter.isReverse) editor.getDuration() - filter.start else filter.start
                    val frEnd = if (filter.isReverse) editor.getDuration() - filter.end else filter.end
                    val filterInMin = min(frStart, frEnd)
                    val filterInMax = max(frStart, frEnd)
                    Log.d("ThumbGenerator", "filterWithTag=$tagFilter, addFilterEffects, in=$filterInMin, out=$filterInMax, path=${filter.path}")
                    // With tagFilter only the filter path is passed; otherwise the longer overload
                    // also passes zeros and the filter's subtitle path.
                    if (tagFilter) {
                        editor.addFilterEffects(intArrayOf(filterInMin), intArrayOf(filterInMax), arrayOf(filter.path))
                    } else {
                        editor.addFilterEffects(intArrayOf(filterInMin), intArrayOf(filterInMax), arrayOf(filter.path), intArrayOf(0), intArrayOf(0), arrayOf(filter.subtitlePath))
                    }
                }
                // Explicit timestamps win. Otherwise the start to end range is used when both
                // bounds are non-negative, and a negative bound falls back to the whole duration
                // from 0.
                val finalTimeStamps = timeStamps
                        ?: if (start >= 0 && end >= 0) {
                            computeTimeStamps(count, start, end)
                        } else {
                            computeTimeStamps(count, 0, editor.getDuration())
                        }
                Log.d("ThumbGenerator", "start getImages width=$width, height=$height, duration=${editor.getDuration()}, count=$count, start=$start, end=$end, timeStamps=${finalTimeStamps.joinToString()}")
                // Frames are reported through listener, whose callbacks pass them on to
                // thumbConsumer.
                editor.getImages(finalTimeStamps, width, height, frameFlags, listener)
            }
        }
    }
}
