package com.edu.classroom.courseware.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque

/**
 * 相机拍照帮助类
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class CameraCaptureHelper constructor(private val context: Context) : Handler.Callback {
    /**
     * The camera service is looked up only on first use.
     */
    private val cameraManagerLazy: Lazy<CameraManager> = lazy {
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    // 当前的主应用线程
    private val mainHandler = Handler(Looper.getMainLooper(), MainThreadCallback())

    // cameraThread
    private var cameraThread: HandlerThread? = null
    private var cameraHandler: Handler? = null

    // queue
    private val captureResultQueue: BlockingQueue<CaptureResult> = LinkedBlockingDeque()

    // 方向监听器
    private val orientationListenerLazy: Lazy<OrientationListener> = lazy {
        OrientationListener(context)
    }

    // JPEG 图片处理
    private val imageSaver = ImageSaver()

    @Volatile
    private var released: Boolean = false

    // 主副摄ID
    private var primaryCameraId: String? = null
    private var secondaryCameraId: String? = null

    // 主副摄Characteristics
    private var primaryCharacteristics: CameraCharacteristics? = null
    private var secondaryCharacteristics: CameraCharacteristics? = null

    // Future
    @Volatile
    private var captureSessionFuture: SyncFuture<CameraCaptureSession>? = null

    @Volatile
    private var cameraDeviceFuture: SyncFuture<CameraDevice>? = null

    @Volatile
    private var characteristicsFuture: SyncFuture<CameraCharacteristics>? = null

    // 预览 请求建造者
    private var previewRequestBuilder: CaptureRequest.Builder? = null

    // 拍照 请求建造者
    private var stillRequestBuilder: CaptureRequest.Builder? = null

    // JPEG Surface
    private var jpegImageReader: ImageReader? = null
    private var jpegSurface: Surface? = null

    // YUV Surface
    private var yuvImageReader: ImageReader? = null
    private var yuvSurface: Surface? = null

    /**
     * Holds one entry per pending photo. Entries are removed in FIFO order as each JPEG arrives.
     */
    private val captureTaskQueue = LinkedList<CaptureTask>()

    private var listener: CaptureListener? = null

    override fun handleMessage(msg: Message?): Boolean {
        CoursewareLogger.d("Camera Handle message: ${msg?.what}")
        when (msg?.what) {
            MSG_OPEN_CAMERA -> {
                // 先重置Future
                cameraDeviceFuture = SyncFuture()
                characteristicsFuture = SyncFuture()
                val cameraId = msg.obj as String
                val cameraStateCallback = CameraStateCallback()
                // openCamera throws SecurityException without the CAMERA permission. Here the
                // listener is told instead, and the camera thread is stopped.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    getCameraManager().openCamera(cameraId, cameraStateCallback, mainHandler)
                } else {
                    listener?.onCameraUnavailable()
                    quitCameraThread()
                    QualityMonitor.reportTakePhotoResultThree()
                }
            }
            MSG_SETUP_IMAGE_SURFACE -> {
                // 拿到摄像打开状态的CameraCharacteristics
                val characteristics = characteristicsFuture?.get()
                val still = stillRequestBuilder
                // Needs characteristics from the opened camera and an existing still builder.
                // MSG_CREATE_REQUEST_BUILDERS must therefore run before this message, otherwise no
                // readers are created.
                if (characteristics != null && still != null) {
                    val largest = chooseOutputSize(characteristics, ImageReader::class.java, msg.arg1, msg.arg2)
                    // The !! throws on the camera thread if no output size fits within arg1 x
                    // arg2. The maxImages value of 1 works because ImageSaver closes each image
                    // through use before the next one is acquired.
                    jpegImageReader = ImageReader.newInstance(largest!!.width, largest.height, ImageFormat.JPEG, 1)
                    jpegImageReader?.setOnImageAvailableListener(imageSaver, cameraHandler)
                    jpegSurface = jpegImageReader?.surface
                    val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    // The YUV stream is optional. Every later step checks yuvSurface for null
                    // before adding it as a target.
                    if (map != null && map.isOutputSupportedFor(ImageFormat.YUV_420_888)) {
                        // Three buffers for the preview stream. DiscardImageListener closes every
                        // frame at once so the reader never runs out of images.
                        yuvImageReader = ImageReader.newInstance(largest.width, largest.height, ImageFormat.YUV_420_888, 2 + 1)
                        yuvImageReader?.setOnImageAvailableListener(DiscardImageListener(), cameraHandler)
                        yuvSurface = yuvImageReader?.surface
                    }
                }
            }
            MSG_CREATE_SESSION -> {
                // 创建一个回话
                val sessionStateCallback = SessionStateCallback()
                // Replaced before createCaptureSession so that the session callbacks complete this
                // new future.
                captureSessionFuture = SyncFuture()
                val cameraDevice = cameraDeviceFuture?.get()
                val surfaces = mutableListOf<Surface>()
                // Requires MSG_SETUP_IMAGE_SURFACE to have produced a JPEG surface. The message
                // values do not reflect this order, so the sender must post the messages in
                // sequence.
                surfaces.add(jpegSurface!!)
                if (yuvSurface != null) {
                    surfaces.add(yuvSurface!!)
                }
                cameraDevice?.createCaptureSession(surfaces, sessionStateCallback, mainHandler)
            }
            MSG_CREATE_REQUEST_BUILDERS -> {
                // 创建构造者
                val cameraDevice = cameraDeviceFuture?.get()
                CoursewareLogger.d("MSG_CREATE_REQUEST_BUILDERS : ${cameraDevice?.hashCode()}")
                if (cameraDevice != null) {
                    previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    stillRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
                }
            }
            MSG_START_PREVIEW_REQUEST -> {
                // 创建预览
                val cameraDevice = cameraDeviceFuture?.get()
                val captureSession = captureSessionFuture?.get()
                // The !! throws if MSG_CREATE_REQUEST_BUILDERS has not run or found no device.
                val previewBuilder = previewRequestBuilder!!
                val stillBuilder = stillRequestBuilder!!
                if (cameraDevice != null && captureSession != null) {
                    // The repeating preview runs only when a YUV stream exists. The still builder
                    // also gains the YUV target here.
                    if (yuvSurface != null) {   // YUV 预览
                        previewBuilder.addTarget(yuvSurface!!)
                        stillBuilder.addTarget(yuvSurface!!)
                        val previewRequest = previewBuilder.build()
                        captureSession.setRepeatingRequest(previewRequest, PreviewCaptureCallback(), mainHandler)
                    }
                }
            }
            MSG_STOP_PREVIEW -> {
                captureSessionFuture?.get()?.stopRepeating()
            }
            MSG_CAPTURE -> {
                val characteristics = characteristicsFuture?.get()
                val captureSession = captureSessionFuture?.get()
                val stillBuilder = stillRequestBuilder
                val jpegSurface = jpegSurface
                if (captureSession != null && stillBuilder != null && jpegSurface != null && characteristics != null) {
                    val jpegOrientation = computeJpegOrientation(characteristics, getOrientationListener().orientation)
                    stillBuilder.apply {
                        set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation)
                        set(CaptureRequest.JPEG_QUALITY, 100.toByte())
                        addTarget(jpegSurface)
                        if (yuvSurface != null) {
                            addTarget(yuvSurface!!)
                        }
                    }
                    captureSession.capture(stillBuilder.build(), ImageCaptureCallback(), mainHandler)
                }
            }
            MSG_CLOSE_CAMERA -> {
                realCloseCamera(null)
            }
            MSG_CLOSE_SESSION -> {
                captureSessionFuture?.get()?.close()
            }
        }
        CoursewareLogger.d("Camera Handle message: ${msg?.what} done")
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false
    }

    private fun realCloseCamera(cameraDevice: CameraDevice?) {
        // A device passed in from a state callback takes precedence over the one held in the
        // future.
        val toClose: CameraDevice? = cameraDevice ?: cameraDeviceFuture?.get()
        toClose?.close()
        CoursewareLogger.i("realCloseCamera :" +  "${toClose.hashCode()}")
    }

    private inner class MainThreadCallback : Handler.Callback {
        override fun handleMessage(msg: Message?): Boolean {
            CoursewareLogger.d("MainThreadHandlerCallback Handle message: ${msg?.what}")
            when (msg?.what) {
                MSG_ALL_TASK_FINISH -> {
                    CoursewareLogger.d("MSG_ALL_TASK_FINISH taskQueue.isEmpty(): ${captureTaskQueue.isEmpty()}")
                    // Checked again on the main thread because a task may be queued between
                    // posting this message and handling it. In that case nothing is released.
                    if (captureTaskQueue.isNotEmpty()) {
                        return false
                    }
                    releaseAll()
                    listener?.onAllTasksFinished()
                }
            }
            CoursewareLogger.d("MainThreadHandlerCallback Handle message: ${msg?.what}  done")
            return false
        }
    }

    fun notifyAllTasksFinished() {
        mainHandler.sendEmptyMessage(MSG_ALL_TASK_FINISH)
    }

    /**
     *  相机状态监听
     */
    private inner class CameraStateCallback : CameraDevice.StateCallback() {

        override fun onOpened(camera: CameraDevice) {
            CoursewareLogger.d("CameraStateCallback  onOpened camera : ${camera.hashCode()}  cameraDeviceFuture  : ${cameraDeviceFuture?.hashCode()}")
            cameraDeviceFuture?.setResult(camera)
            // Characteristics are known only for the primary and secondary ids. Any other id
            // yields null, and MSG_SETUP_IMAGE_SURFACE then creates nothing.
            characteristicsFuture?.setResult(findCharacteristics(camera.id))
        }

        override fun onClosed(camera: CameraDevice) {
            CoursewareLogger.d("  CameraStateCallback  onClosed camera : ${camera.hashCode()} ")
        }

        override fun onDisconnected(camera: CameraDevice) {
            CoursewareLogger.d("  CameraStateCallback  onDisconnected camera : ${camera.hashCode()}  is main :  ${Looper.myLooper() == Looper.getMainLooper()}")
            // The device is closed before the error is reported, so the camera is freed even if
            // the listener throws.
            realCloseCamera(camera)
            listener?.onCameraError("  CameraStateCallback  onDisconnected camera : ${camera} ")
            QualityMonitor.reportTakePhotoResultOne()
        }

        override fun onError(camera: CameraDevice, error: Int) {
            realCloseCamera(camera)
            listener?.onCameraError("   CameraStateCallback  onError camera : ${camera}    error : ${error} ")
            QualityMonitor.reportTakePhotoResultTwo()
        }

        private fun findCharacteristics(cameraId: String) : CameraCharacteristics? {
            if (cameraId == primaryCameraId) {  // 主摄
                return primaryCharacteristics
            } else if (cameraId == secondaryCameraId) {     // 副摄
                return secondaryCharacteristics
            }
            return null
        }
    }

    private inner class SessionStateCallback : CameraCaptureSession.StateCallback() {

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onConfigureFailed(session: CameraCaptureSession) {
            // The future is completed on failure too, so readers of captureSessionFuture get the
            // session either way.
            captureSessionFuture?.setResult(session)
            CoursewareLogger.d("SessionStateCallback  onConfigureFailed session : ${session.hashCode()} avalible : ${session.isReprocessable}")

        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onConfigured(session: CameraCaptureSession) {
            captureSessionFuture?.setResult(session)
            CoursewareLogger.d("SessionStateCallback  onConfigured session : ${session.hashCode()}  avalible : ${session.isReprocessable}")
        }

        override fun onClosed(session: CameraCaptureSession) {
            captureSessionFuture?.setResult(session)
            CoursewareLogger.d("SessionStateCallback  onClosed session : ${session.hashCode()}     fuck : ${captureSessionFuture?.get()?.hashCode()}")
        }
    }

    private inner class ImageCaptureCallback : CameraCaptureSession.CaptureCallback() {

        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
            super.onCaptureStarted(session, request, timestamp, frameNumber)
            CoursewareLogger.d("CaptureImageStateCallback  onCaptureStarted")
        }

        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            super.onCaptureCompleted(session, request, result)
            captureResultQueue.put(result)
            CoursewareLogger.d("CaptureImageStateCallback  onCaptureCompleted")
        }
    }

    private inner class PreviewCaptureCallback : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {

            super.onCaptureStarted(session, request, timestamp, frameNumber)
            // 不需要处理
        }

        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            super.onCaptureCompleted(session, request, result)
            // 不需要处理
        }
    }

    /**
     * 方向监听器
     */
    private class OrientationListener(context: Context) : OrientationEventListener(context) {

        /**
         * Holds degrees from 0 to 359, or ORIENTATION_UNKNOWN, as last reported. It stays 0 until
         * the first report.
         */
        var orientation: Int = 0

        override fun onOrientationChanged(orientation: Int) {
            this.orientation = orientation
        }
    }

    /**
     * 拍照回调监听
     */
    interface CaptureListener {

        fun onImageCaptured(bytes: ByteArray?)

        fun onAllTasksFinished()

        fun onCameraError(message: String)

        fun onCameraUnavailable()
    }

    /**
     * 读取拍照得到的 JPEG 数据并回调
     */
    private inner class ImageSaver : ImageReader.OnImageAvailableListener {

        private val saveDirectory = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}/$SAVE_TEST_IMAGE_DIR"

        private val dateFormat: DateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())

        override fun onImageAvailable(reader: ImageReader) {
            val image = reader.acquireNextImage()
            // Blocks this reader's handler thread until ImageCaptureCallback, running on the main
            // thread, puts a result. Each JPEG consumes exactly one result, so images and results
            // pair up in capture order.
            val result = captureResultQueue.take()
            if (image != null && result != null) {
                image.use {
                    val buffer = it.planes[0].buffer
                    val bytes = ByteArray(buffer.remaining())
                    buffer.get(bytes)
                    listener?.onImageCaptured(bytes)
                    // Removes the oldest task only after the listener has received its bytes.
                    // Polling an empty queue returns null rather than throwing. When the last task
                    // goes, the finish message is posted to the main thread.
                    captureTaskQueue.poll()  // pop task
                    if (captureTaskQueue.isEmpty()) {
                        notifyAllTasksFinished()
                    }
                }
            }
        }
    }

    /**
     * 丢弃图片的监听器
     */
    private inner class DiscardImageListener : ImageReader.OnImageAvailableListener {
        override fun onImageAvailable(reader: ImageReader) {
            // acquireNextImage may return null. Closing the image returns its buffer to the
            // reader.
            reader.acquireNextImage()?.close()
        }
    }

    private fun releaseAll() {
        // The thread is stopped before the readers are closed, because the reader listeners were
        // registered on cameraHandler.
        quitCameraThread()  // close thread
        getOrientationListener().disable()
        jpegImageReader?.close()
        yuvImageReader?.close()
        captureTaskQueue.clear()
        released = true
        CoursewareLogger.d("releaseAll camera")
    }

    private fun quitCameraThread() {
        // quitSafely still runs messages that are already queued before the thread stops. The
        // handler is dropped so that nothing new is posted to a dead looper.
        cameraThread?.quitSafely()
        cameraThread = null
        cameraHandler = null
    }

    private fun <T> chooseOutputSize(characteristics: CameraCharacteristics, klass: Class<T>, width: Int, height: Int): Size? {
        val configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        val sizes = configurationMap?.getOutputSizes(klass)
        return selectBestSize(sizes, width, height)
    }

    private fun selectBestSize(sizes: Array<Size>?, maxWidth: Int, maxHeight: Int): Size? {
        // For example, 1920x1080 gives a target ratio of about 1.778. The first pass requires
        // exact float equality plus a fit inside the bounds, and takes the first match in array
        // order. The second pass takes the first size that fits. The result is null when sizes is
        // null or nothing fits. A zero maxHeight yields an infinite or NaN ratio rather than an
        // exception.
        val targetRatio = maxWidth / maxHeight.toFloat()
        sizes?.run {
            for (size in this) {
                val ratio = size.width / size.height.toFloat()
                if (ratio == targetRatio && size.height <= maxHeight && size.width <= maxWidth) {
                    return size
                }
            }
            for (size in this) {
                if (size.height <= maxHeight && size.width <= maxWidth) {
                    return size
                }
            }
        }
        return null
    }

    private fun computeJpegOrientation(characteristics: CameraCharacteristics, deviceOrientation: Int): Int {
        var deviceOrientationAdaptive = deviceOrientation
        // ORIENTATION_UNKNOWN (-1) is reported when the device is near flat. The JPEG is then left
        // unrotated.
        if (deviceOrientationAdaptive == OrientationEventListener.ORIENTATION_UNKNOWN) return 0
        val sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
        // Round device orientation to a multiple of 90
        deviceOrientationAdaptive = (deviceOrientationAdaptive + 45) / 90 * 90
        // Reverse device orientation for front-facing sensors
        val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
        val sensorOrientationAdaptive = if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
            -deviceOrientationAdaptive
        } else {
            deviceOrientationAdaptive
        }
        // Calculate desired JPEG orientation relative to camera orientation to make
        // the image upright relative to the device orientation
        return (sensorOrientation + sensorOrientationAdaptive + 360) % 360
    }

    private fun getCameraManager(): CameraManager {
        return cameraManagerLazy.value
    }

    private fun getOrientationListener(): OrientationListener {
        return orientationListenerLazy.value
    }

    class CaptureTask {
        /**
         * 用于回传当前的Task数据
         */
        var taskId: Long = 0
        var isFront: Boolean = false
        var width: Int = 0
        var height: Int = 0

        override fun toString(): String {
            return "CaptureTask(taskId=$taskId, isFront=$isFront, with=$width, height=$height)"
        }

        /**
         * Value equality over all four fields. hashCode combines the same fields with multiplier
         * 31, so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CaptureTask) return false

            if (taskId != other.taskId) return false
            if (isFront != other.isFront) return false
            if (width != other.width) return false
            if (height != other.height) return false

            return true
        }

        override fun hashCode(): Int {
            var result = taskId.hashCode()
            result = 31 * result + (if (isFront) 1 else 0)
            result = 31 * result + width.hashCode()
            result = 31 * result + height.hashCode()
            return result
        }
    }

    companion object {
        private const val SAVE_TEST_IMAGE_DIR = "cpl_Camera"
        private const val MSG_CLOSE_CAMERA = 2
        private const val MSG_OPEN_CAMERA = 1
        private const val MSG_SETUP_IMAGE_SURFACE = 8
        private const val MSG_CREATE_SESSION = 3
        private const val MSG_CREATE_REQUEST_BUILDERS = 12
        private const val MSG_START_PREVIEW_REQUEST = 6
        private const val MSG_CAPTURE = 9
        private const val MSG_STOP_PREVIEW = 7
        private const val MSG_CLOSE_SESSION = 4
        private const val MSG_ALL_TASK_FINISH = 13
    }
}
