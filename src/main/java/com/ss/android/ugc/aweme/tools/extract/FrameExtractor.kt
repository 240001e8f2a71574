/*
 * Captures still frames from the camera every two seconds or so while extraction is active, saving
 * them as JPEGs under a per-session directory and recording them in an ExtractFramesModel. start
 * bumps a generation counter, prepares the directory, opens a new segment and schedules a
 * FrameCaptureTask on a single-thread scheduler. Each task takes one photo, and its capture
 * callback schedules the next task with the next index. Tasks left from an earlier start, or
 * running after stop or reset, return without capturing. Frames that succeed are appended to the
 * last segment on the UI thread.
 */
package com.ss.android.ugc.aweme.tools.extract

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import bolts.Task
import com.bytedance.creativex.recorder.camera.api.CameraRecorder
import com.ss.android.ugc.aweme.shortvideo.model.ExtractFramesModel
import com.ss.android.ugc.aweme.shortvideo.model.FrameItem
import com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.PixaloopHelper
import com.ss.android.ugc.asve.recorder.media.MediaController
import com.ss.android.ugc.tools.utils.FileUtils
import java.io.File
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/*压缩到指定尺寸*/
class FrameExtractor(
        private val app: Application,
        private val extractType: String,
        private val mediaController: MediaController,
        private var width: Int,
        private var height: Int,
        private val enabled: Boolean,
        private val hqEnabled: Boolean,
        private val cameraApiComponent: CameraRecorder
) : FrameExtractorApi {
    /**
     * Written by start, stop and reset and read on the scheduler thread and in capture callbacks,
     * so it is volatile to make changes visible across threads.
     */
    @Volatile
    private var extracting = false
    /**
     * Each start increments this. Each task keeps the value it was created with, so after start
     * (1), stop, start (2), a pending task holding 1 does nothing.
     */
    @Volatile
    private var generation = 0
    private var observer: FrameObserver? = null
    private var scheduler: ScheduledExecutorService? = null
    /**
     * Set just before capturePhoto. The callback subtracts it to get the capture latency.
     */
    private var lastShotTime = 0L
    private var draftId: String? = null
    private var frameModelData = ExtractFramesModel(extractType)
    /**
     * Renewed only by reset, so repeated start calls before a reset share one directory.
     */
    private var sessionId = UUID.randomUUID().toString()
    private val pathGenerator = ExtractFramePathManager(app)//资源存放路径管理
    /**
     * Raised for indices 2 and 4 and cleared in the same run, after it is read to choose HQ.
     */
    private val shotInProgress = AtomicBoolean(false)

    fun setDraftId(draftId: String?) {
        this.draftId = draftId
    }

    override fun start(): Boolean {
        // The observer is told before the enabled check, so it hears onStart even when start
        // returns false.
        observer?.onStart()
        if (!enabled) {
            return false
        }
        extracting = true
        generation++
        if (!draftId.isNullOrEmpty()) {
            pathGenerator.setPath(buildSessionPath(draftId, extractType, sessionId))
        } else {
            pathGenerator.setDirectory(extractType, sessionId)
        }
        frameModelData.setExtractFramesDir(pathGenerator.getPath())
        // 初始化一段新片段
        frameModelData.addFrameSegment(ArrayList())
        // The index continues from the frames already in the model, so the HQ picks at 2 and 4
        // count frames across starts.
        val scheduledTask = createCaptureTask(frameModelData.getAllFrames().size)
        scheduleDelayed(scheduledTask, 0)
        return true
    }

    override fun stop(force: Boolean) {
        observer?.onStop()
        // Only the flag changes. The chain ends at its next check in run or in the callback.
        extracting = false
    }

    override fun setFrameModel(frameModel: ExtractFramesModel?) {
        if (frameModel == null) {
            return
        }
        frameModelData = frameModel
        // New frames are written beside the adopted model's existing ones.
        pathGenerator.setPath(frameModelData.extractFramesDir)
    }

    override fun reset() {
        extracting = false
        frameModelData = ExtractFramesModel(extractType)
        sessionId = UUID.randomUUID().toString()
        // scheduleDelayed creates a fresh executor when this one is shut down, so start works
        // again after reset.
        scheduler?.shutdown()
    }

    override fun undoLastSegment() {
        frameModelData.removeLastSegment()
    }

    override fun clearImages() {
        frameModelData.removeMultiImages()
    }

    override fun getFrameModel(): ExtractFramesModel {
        return frameModelData
    }

    override fun setObserver(observer: FrameObserver) {
        this.observer = observer
    }

    @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
    private fun scheduleDelayed(runnable: Runnable, delay: Int) {
        if (scheduler == null || scheduler!!.isShutdown) {
            scheduler = Executors.newSingleThreadScheduledExecutor()
        }
        scheduler!!.schedule(runnable, delay.toLong(), TimeUnit.MILLISECONDS)
    }

    private fun createCaptureTask(index: Int): Runnable {
        return FrameCaptureTask(index)
    }

    /**
     * Builds <filesDir>/shortvideo/draft/<draftId>/<extractType>/<sessionId> and creates it if
     * missing.
     */
    fun buildSessionPath(
            draftId: String?, extractType: String, sessionId: String
    ): String? {
        val draftPath = "${app.filesDir}/shortvideo/draft/$draftId"
        val attachPath =
            "$draftPath${File.separator}$extractType${File.separator}$sessionId"

        if (!FileUtils.exists(attachPath)) {
            FileUtils.mkdirs(attachPath, false)
        }
        return attachPath
    }

    /**
     * Returns [width, height], with height scaled by the aspect ratio. HQ, portrait 1080x1920:
     * base 720 gives [720, 1280]. Landscape 1920x1080: base 1280 gives [1280, 720]. A width of 720
     * or less is kept as is. Non-HQ portrait 1080x1920 gives [360, 640].
     */
    private fun computeSizes(hq: Boolean): IntArray {
        //保证小分辨率压缩图片大小不变，高分辨率图片原图宽高超过720，否则按原图大小不变输出
        val maxSizes: IntArray = if (hq) {
            val maxBaseSize: Int = if (height > width) 720 else 1280
            if (width > 720) {
                intArrayOf(maxBaseSize, (height.toFloat() / width * maxBaseSize).toInt())
            } else {
                intArrayOf(width, height)
            }
        } else {
            val maxBaseSize = if (height > width) smallSizes[0] else smallSizes[1]
            intArrayOf(maxBaseSize, (height.toFloat() / width * maxBaseSize).toInt())
        }
        return maxSizes
    }

    /**
     * session snapshots generation at construction, which is how stale chains are detected.
     */
    private inner class FrameCaptureTask(private val index: Int) : Runnable {
        private val session = generation

        override fun run() {
            val shotStart = System.currentTimeMillis()
            if (!extracting || session != generation) {
                return
            }
            //第2、4张请求HQ图片
            if (index == 2 || index == 4) {
                shotInProgress.set(true)
            }
            val hqOnHover = shotInProgress.get()
            // HQ needs the index 2/4 request, hqEnabled, and Pixaloop off.
            val shouldHq = hqOnHover && hqEnabled && !PixaloopHelper.enabled
            val picPath = if (shouldHq) {
                pathGenerator.createHqFramePath()
            } else {
                pathGenerator.createFramePath()
            }
            lastShotTime = System.currentTimeMillis()
            val sizes = computeSizes(shouldHq)
            shotInProgress.set(false)

            // Read before capture and stored as the frame's timestamp.
            val shotTime = cameraApiComponent.getRecordDuration()
            Log.e("extractor", "current shotTime: $shotTime")
            mediaController.capturePhoto(
                picPath, sizes[0], sizes[1], PixaloopHelper.enabled, Bitmap.CompressFormat.JPEG
            ) { ret ->
                //处理截帧结果
                val threshold = System.currentTimeMillis() - lastShotTime
                // The model is mutated on the UI thread. A non-zero ret adds nothing, but the
                // chain still continues.
                Task.call(Callable {
                    if (ret == 0) {
                        val item = FrameItem(picPath)
                        item.timeStamp = shotTime
                        frameModelData.addFrameAtLastSegment(item)
                    }
                    null
                }, Task.UI_THREAD_EXECUTOR)
                observer?.onCaptured(System.currentTimeMillis() - shotStart)
                val singleFrameThresholdTime = 2000L
                // Targets about 2000 ms per frame. A latency of 500 ms waits 1500 ms, and a
                // latency of 2500 ms schedules the next task immediately.
                val delayMills = if (threshold > singleFrameThresholdTime) {
                    0
                } else {
                    (singleFrameThresholdTime - threshold).toInt()
                }
                // Re-checked because stop or a new start may have happened during the capture.
                if (extracting && session == generation) {
                    scheduleDelayed(createCaptureTask(index + 1), delayMills)
                }
            }
        }
    }

    companion object {
        /**
         * Base width for non-HQ frames: 360 for portrait, 640 for landscape.
         */
        private val smallSizes = intArrayOf(360, 640)
    }
}
