/*
 * Runs a full-screen camera dialog in which a user takes a photo or picks one from the album,
 * edits it and uploads it to a photo wall. Showing the dialog first calls closeRTCCamera, and
 * destroying its view calls openRTCCamera. Once camera permission is granted, initView wires the
 * controls. onResume opens the back camera on the preview TextureView after a short delay, and
 * onPause releases it. A captured or picked bitmap goes to the EditView, whose upload action runs
 * an Rx chain that scales the image, uploads it, registers the path with the photo wall and
 * reports the result to CameraReporter listeners.
 */
package com.edu.classroom.wall.ui.camera

import android.Manifest
import com.edu.classroom.base.config.ClassroomConfig2
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.n
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.user.api.UserController
import com.edu.classroom.wall.adapter.PhotoWallRepository
import com.edu.classroom.wall.adapter.WallLogger
import com.edu.classroom.wall.ui.camera.log.CameraInitCode
import com.edu.classroom.wall.ui.camera.log.UploadCode
import com.edu.classroom.wall.ui.camera.log.*
import com.edu.classroom.wall.ui.camera.toast.UploadToastController
import com.edu.classroom.wall.ui.utils.BitmapUploader
import com.edu.classroom.wall.ui.utils.BitmapUtils
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.android.daliketang.R
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * The dependencies below are injected through setters after construction and may stay null. Every
 * use goes through a safe call, so a missing one makes that step a no-op or, for the photo wall,
 * an upload error.
 */
class CameraDialog : DialogFragment() {

    internal var appLog: EventSink? = null
    private var photoWallManager: PhotoWallRepository? = null
    private var rtcManager: RtcEngineApi? = null
    private var uploadToast: UploadToastController? = null
    private var userInfoManager: UserController? = null
    /**
     * The open camera, or null before openCamera succeeds and after releaseCamera. Handlers return
     * early or skip their calls while it is null.
     */
    internal var camera: Camera? = null
    /**
     * Source of the photo now in the edit view. showEditView sets it, and the submit event reports
     * it.
     */
    private var photoFrom = PHOTO_FROM_CAMERA
    /**
     * Makes the rotate event log only once per photo; showEditView resets it for each new bitmap.
     */
    private var curBitmapHasRotated = false
    /**
     * Count of camera-open retries; retryOpenCamera stops once the count has passed 3.
     */
    private var retryTime: Int = 0
    /**
     * Bounding box for uploads: upload scales each bitmap to fit inside 720 by 540, keeping its
     * aspect ratio.
     */
    private val imgWidth = 720
    private val imgHeight = 540

    /**
     * Holds the Rx subscriptions for capture decoding, album decoding and uploads; onDestroyView
     * disposes it.
     */
    internal val disposables = CompositeDisposable()
    /**
     * Receivers of upload results: onMessage gets the wall path on success, and onError gets the
     * failure.
     */
    private val listeners = mutableListOf<CameraReporter>()

    /**
     * Both show overloads call closeRTCCamera before showing, so the RTC state changes however the
     * dialog is shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        closeRTCCamera()
        super.show(manager, tag)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        closeRTCCamera()
        return super.show(transaction, tag)
    }

    fun setAppLog(appLog: EventSink) {
        this.appLog = appLog
    }

    fun setPhotoWallManager(photoWallManager: PhotoWallRepository) {
        this.photoWallManager = photoWallManager
    }

    fun setRtcManager(rtcManager: RtcEngineApi) {
        this.rtcManager = rtcManager
    }

    fun setUserInfoManager(userInfoManager: UserController) {
        this.userInfoManager = userInfoManager
    }

    fun addCameraStateChangeListener(listener: CameraReporter) {
        listeners.add(listener)
    }

    fun removeCameraStateChangeListener(listener: CameraReporter) {
        listeners.remove(listener)
    }

    /**
     * requestFeature must run before super, which sets the dialog's content view; requesting a
     * window feature after that throws. The transparent background and MATCH_PARENT layout are
     * applied to the window afterwards.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fullscreen and immersive flags are set before super.show, so the window appears
        // without status and navigation bars. The visibility listener is told before the show and
        // after the dismiss.
        return object : Dialog(requireContext(), R.style.dialog_fullscreen) {
            override fun show() {
                window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
                UiConfig.get().dialogVisibleListener.onDialogShow(dialog)
                super.show()
            }

            override fun dismiss() {
                super.dismiss()
                UiConfig.get().dialogVisibleListener.onDialogDismiss(dialog)
            }
        }
    }

    /**
     * Logs the camera opening each time the view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        WallLogger.openCamera()
        return inflater.inflate(R.layout.dialog_camera, container)
    }

    /**
     * Without camera permission, the views are not wired until
     * permissionAction.onAllPermissionsReady calls initView. A denial dismisses the dialog
     * instead.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!hasCameraPermission()) {
            requestCameraPermission()
        } else {
            initView()
        }
    }

    /**
     * Wires the camera controls and the edit view, then hides the edit view so the dialog starts
     * in camera mode.
     */
    private fun initView() {
        initCameraView()
        initEditView()
        showCameraView()
    }

    private fun initEditView() {
        view?.findViewById<EditView>(R.id.edit_view)?.setActionListener(object : EditView.EditActionListener {
            // Only the first rotation of a given photo is logged.
            override fun onRotate() {
                if (curBitmapHasRotated) {
                    return
                }
                appLog?.rotatePhoto()
                curBitmapHasRotated = true
            }

            // Preview stops after takePicture, so retaking restarts it before switching back to
            // camera mode. A failure there is logged, and the switch still happens.
            override fun onRetry() {
                try {
                    camera?.startPreview()
                } catch (e: Exception) {
                    WallLogger.cameraStartPreviewFail(e)
                }
                showCameraView()
                appLog?.retakePhoto()
            }

            // The EditView hands over the edited bitmap as a Single, so nothing is computed until
            // upload subscribes.
            override fun onUpload(single: Single<Bitmap>) {
                upload(single)
                appLog?.submitPhoto(photoFrom == PHOTO_FROM_ALBUM)
            }
        })
    }

    private fun upload(bitmap: Single<Bitmap>) {
        // Scales to fit the box. A 1440x1080 photo gets min(0.5, 0.5) = 0.5 and becomes 720x540. A
        // 1080x1920 portrait gets min(0.667, 0.281) = 0.281, about 304x540. Images smaller than
        // the box are scaled up, so 360x270 is scaled by 2.
        val exportBitmap = bitmap
                .flatMap { bmp ->
                   val scale = min(imgWidth / bmp.width.toFloat(), imgHeight / bmp.height.toFloat())
                   BitmapUtils.scaleBitmap(bmp, scale, scale)
                }

        // Two uploads run in sequence: the bitmap goes to the image service, and the string it
        // emits is then registered with the photo wall. Each step reports Success or, on error,
        // ApiError when the network is reachable and NetworkError when it is not.
        val upload = exportBitmap
                .flatMap {
                    WallLogger.uploadProgress("bitmap prepare success (width=${it.width}, height=${it.height})")
                    BitmapUploader.uploadBitmap(it)
                            .doOnError {
                                MonitorReporter.onImageXUploadEvent(
                                        if (networkAvailable()) UploadCode.ApiError else UploadCode.NetworkError
                                )
                            }.doOnSuccess { MonitorReporter.onImageXUploadEvent(UploadCode.Success) }
                }
                .flatMap {
                    WallLogger.uploadProgress("upload to imageX success")
                    uploadToWall(it)
                            .doOnError {
                                MonitorReporter.onWallUploadEvent(if (networkAvailable()) UploadCode.ApiError else UploadCode.NetworkError)
                            }
                            .doOnSuccess { MonitorReporter.onWallUploadEvent(UploadCode.Success) }
                }

       // The subscribe hook locks the buttons and shows the uploading toast; doFinally unlocks
       // them on success, error or disposal.
       upload.applySchedulers()
              .doOnSubscribe {
                  WallLogger.uploadProgress("start upload")
                  lockButton()
                  showUploadingToast()
              }.doFinally { resumeButton() }
              .subscribeBy(
                      disposables,
                      { path ->
                          showUploadSuccessToast()
                          listeners.forEach {
                              it.onMessage(path)
                          }
                          WallLogger.uploadProgress("upload to wall success")
                      },
                      {
                          // A failed upload dismisses the toast rather than hiding it, and
                          // forwards the error to every listener.
                          showUploadFailToast()
                          listeners.forEach { reporter ->
                              reporter.onError(it)
                          }
                          WallLogger.uploadFail(it)
                      }
              )
    }

    private fun networkAvailable(): Boolean {
        return NetworkUtils.b(context)
    }

    /**
     * The Completable-style result of loadPhoto becomes a Single that emits the same path on
     * completion, so the chain's final value is the path. With no photo wall manager, the upload
     * fails with an error.
     */
    private fun uploadToWall(path: String): Single<String> =
        photoWallManager?.loadPhoto(path)?.toSingle {
            path
        } ?: Single.error(Throwable("photo manager has not init"))

    /**
     * Each camera action below either returns while camera is null or catches the exception and
     * logs it.
     */
    private fun initCameraView() {
        n.a(
                view?.findViewById<TextView>(R.id.btn_cancel),
                20,
                20,
                20,
                20
        )
        view?.findViewById<TextView>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
        }

        // The buttons are locked before takePicture so a second tap can't start another capture.
        // They are unlocked again when the call throws or when decoding the picture fails.
        view?.findViewById<View>(R.id.btn_take_photo)?.setOnClickListener {
            if (camera == null) {
                return@setOnClickListener
            }

            try {
                lockButton()
                // Only the last callback is given, so the picture arrives as JPEG data in
                // pictureCallback.
                camera?.takePicture(
                        null,
                        null,
                        pictureCallback
                )
                WallLogger.takePictureProgress("start_take_picture")
            } catch (e: Exception) {
                WallLogger.takePictureFail(e)
                resumeButton()
            }
        }

        // Tapping the preview triggers a single autofocus with no result callback.
        view?.findViewById<TextureView>(R.id.texture_view)?.setOnClickListener {
            if (camera == null) {
                return@setOnClickListener
            }

            try {
                camera?.autoFocus(null)
            } catch (e: Exception) {
                WallLogger.focusFail(e)
            }
        }

        view?.findViewById<SimpleDraweeView>(R.id.btn_album)?.setOnClickListener {
            gotoAlbum()
        }

        // Flash mode OFF turns the torch on. Any other mode, including null when there is no
        // camera, goes to closeTorch, which returns early without a camera.
        view?.findViewById<FrameLayout>(R.id.btn_torch)?.setOnClickListener {
            try {
                if (camera?.parameters?.flashMode == Camera.Parameters.FLASH_MODE_OFF) {
                    openTorch()
                    appLog?.turnOnTorch()
                } else {
                    closeTorch()
                }
            } catch (e: Exception) {
                WallLogger.enableTorchFail(e)
            }
        }

        view?.findViewById<CameraIntroView>(R.id.intro_view)?.enableHighlightMode = true
        setLatestAlbumPhoto()
    }

    /**
     * Camera.Parameters is a copy, so the new flash mode takes effect only when written back
     * through camera.parameters.
     */
    private fun openTorch() {
        try {
            val param = camera?.parameters ?: return
            param.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            setTorchBtnState(true)
            camera?.parameters = param
            WallLogger.enableTorch(true)
        } catch (e: Exception) {
            WallLogger.enableTorchFail(e)
        }
    }

    private fun closeTorch() {
        try {
            val param = camera?.parameters ?: return
            param.flashMode = Camera.Parameters.FLASH_MODE_OFF
            setTorchBtnState(false)
            camera?.parameters = param
            WallLogger.enableTorch(false)
        } catch (e: Exception) {
            WallLogger.enableTorchFail(e)
        }
    }

    /**
     * Closes the torch unless it is already off, ignoring any error; onPause uses it before
     * releasing the camera.
     */
    private fun tryCloseTorch() {
        try {
            if (camera?.parameters?.flashMode != Camera.Parameters.FLASH_MODE_OFF) {
                closeTorch()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Opens the camera at once if the preview surface already exists; otherwise the listener opens
     * it when the surface becomes available. The !! throws if the texture view is absent.
     */
    override fun onResume() {
        super.onResume()
        view?.findViewById<TextureView>(R.id.texture_view)!!.let {
            if (it.isAvailable) {
                it.surfaceTexture?.let { texture -> openCamera(texture) }
            } else {
                it.surfaceTextureListener = surfaceTextureListener
            }
        }
    }

    /**
     * The torch is turned off and the camera released on every pause; onResume opens it again.
     */
    override fun onPause() {
        super.onPause()
        tryCloseTorch()
        releaseCamera()
    }

    /**
     * Opens the camera once the preview surface exists, covering the case where onResume ran
     * before the TextureView was ready.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            openCamera(surface)
        }

        // Returning true lets the TextureView release the SurfaceTexture. The camera itself is
        // released in onPause and onDestroyView.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            // ignore
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            // ignore
        }
    }

    /**
     * Waits 500 ms on the main thread, then opens only if the fragment is still resumed. A pause
     * during the wait therefore doesn't leave a camera open after onPause has run.
     */
    private fun openCamera(texture: SurfaceTexture) {
        lifecycleScope.launch(Dispatchers.Main) {
            delay(500)
            if (!isResumed) return@launch
            try {
                // first back-facing camera, camera 0 if there is none
                var backCameraIndex = 0
                for (i in 0 until Camera.getNumberOfCameras()) {
                    val cameraInfo = Camera.CameraInfo()
                    Camera.getCameraInfo(i, cameraInfo)
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        backCameraIndex = i
                        break
                    }
                }

                camera = Camera.open(backCameraIndex)
                camera?.setPreviewTexture(texture)
                camera?.startPreview()
                MonitorReporter.onCameraInitEvent(CameraInitCode.Success)
            } catch (e: Exception) {
                WallLogger.cameraInitFail(e)
                // Failures are classified by message text: one containing "service" reports
                // ServiceError, one containing "preview" reports PreviewError, and any other
                // reports no init event.
                if (e.message?.contains("service") == true) {
                    MonitorReporter.onCameraInitEvent(CameraInitCode.ServiceError)
                } else if (e.message?.contains("preview") == true) {
                    MonitorReporter.onCameraInitEvent(CameraInitCode.PreviewError)
                }
                // The partly opened camera is released before retrying, so the next Camera.open
                // doesn't meet a held device.
                releaseCamera()
                retryOpenCamera()
            }
        }
    }

    private fun retryOpenCamera() {
        // The counter is post-incremented, so retries run as retryTime becomes 1 through 4; the
        // fifth call sees 4 > 3 and stops. Each retry waits 500 ms again in openCamera and is
        // skipped while the surface isn't available.
        if (retryTime++ > 3) return
        WallLogger.retryCameraInit(retryTime)
        view?.findViewById<TextureView>(R.id.texture_view)!!.let {
            if (it.isAvailable) {
                it.surfaceTexture?.let { openCamera(it) }
            }
        }
    }

    /**
     * Receives the captured JPEG bytes. On success, the photo moves to the edit view and the torch
     * is turned off. On failure, the buttons unlock and opening the camera is retried.
     */
    private var pictureCallback = Camera.PictureCallback { bytes, _ ->
        byte2Bitmap(bytes)
                .subscribeBy(
                        disposables,
                        {
                            WallLogger.takePictureProgress("success(width=${it.width}, height=${it.height})")
                            showEditView(it, PHOTO_FROM_CAMERA)
                            closeTorchAfterPictureTake()
                        },
                        {
                            WallLogger.takePictureFail(it)
                            resumeButton()
                            retryOpenCamera()
                        }
                )
    }

    /**
     * Preview stops after takePicture, so it is restarted before the flash mode is switched off.
     * Nothing happens when the torch is already off.
     */
    internal fun closeTorchAfterPictureTake() {
        try {
            if (camera?.parameters?.flashMode != Camera.Parameters.FLASH_MODE_OFF) {
                camera?.startPreview()
                closeTorch()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Tries a normal image decode first. If that fails, treats the bytes as YUV sized by the
     * current preview size, which needs an open camera; without one it returns an error.
     */
    internal fun byte2Bitmap(byteArray: ByteArray): Single<Bitmap> {
        return BitmapUtils.decodeBytes(byteArray)
                .onErrorResumeNext {
                    WallLogger.byteConvertBitmapFail(
                            Throwable("byte decode to bitmap fail, try yuv decode. byteCount:" + byteArray.size)
                    )
                    val currentCamera = camera ?: return@onErrorResumeNext Single.error(Throwable("camera has release"))
                    BitmapUtils.yuvToBitmap(byteArray, currentCamera.parameters.previewSize)
                }
    }

    /**
     * Built once, the first time the torch turns on, from the torch label's size at that moment. A
     * missing view or a zero size falls back to n.b(context, 56f) by n.b(context, 20f).
     */
    private val activeTorchTextShader: LinearGradient by lazy {
        val width = (view?.findViewById<TextView>(R.id.text_torch)?.width?.toFloat() ?: n.b(context, 56f))
                .let {
                    if (it == 0f) {
                        n.b(context, 56f)
                    } else {
                        it
                    }
                }
        val height = (view?.findViewById<TextView>(R.id.text_torch)?.height?.toFloat() ?: n.b(context, 20f))
                .let {
                    if (it == 0f) {
                        n.b(context, 20f)
                    } else {
                        it
                    }
                }
        // The gradient spans the text view's own bounds, from its origin to the computed width
        // and height.
        LinearGradient(
                0f,
                0f,
                width,
                height,
                intArrayOf(
                        Color.parseColor("#5ec5ff"),
                        Color.parseColor("#2cffff")
                ),
                null,
                Shader.TileMode.CLAMP
        )
    }

    /**
     * Turning on swaps the icon and paints the label with the gradient shader; turning off removes
     * the shader and restores the icon. invalidate redraws the label, since changing the Paint
     * alone doesn't.
     */
    private fun setTorchBtnState(isOpen: Boolean) {
        if (isOpen) {
            view?.findViewById<ImageView>(R.id.image_torch)?.let {
                it.setImageResource(R.drawable.icon_camera_flashlight_on)
            }
            view?.findViewById<TextView>(R.id.text_torch)?.let {
                it.paint?.shader = activeTorchTextShader
            }
            view?.findViewById<TextView>(R.id.text_torch)?.invalidate()
        } else {
            view?.findViewById<TextView>(R.id.text_torch)?.let {
                it.paint?.shader = null
            }
            view?.findViewById<TextView>(R.id.text_torch)?.invalidate()
            view?.findViewById<ImageView>(R.id.image_torch)?.let {
                it.setImageResource(R.drawable.icon_camera_flashlight_off)
            }
        }
    }

    private fun setLatestAlbumPhoto() {
        // Runs loadLatestAlbumPhoto on the main thread; the empty exception handler discards any
        // failure.
        lifecycleScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }) {
            loadLatestAlbumPhoto()
        }
    }

    internal fun setAlbumBtnBitmap(bitmap: Bitmap) {
        // Skips bitmaps over 50 * 1024 * 1024 = 52,428,800 bytes. At 4 bytes per pixel that is
        // about 13.1 million pixels, so a 4000x3300 bitmap is just over the limit.
        if (bitmap.byteCount > 50 * 1024 * 1024) {
            WallLogger.bitmapTooLarge(bitmap.byteCount)
            return
        }
        view?.findViewById<SimpleDraweeView>(R.id.btn_album)?.let {
            it.setImageBitmap(bitmap)
        }
    }

    /**
     * Asks for any image through ACTION_GET_CONTENT. The buttons stay locked until a result
     * arrives, and are unlocked at once if starting the activity throws, such as when no app
     * handles the intent.
     */
    private fun gotoAlbum() {
        val getAlbum = Intent()
        getAlbum.type = "image/*"
        getAlbum.action = Intent.ACTION_GET_CONTENT
        try {
            WallLogger.gotoAlbum()
            lockButton()
            startActivityForResult(getAlbum, PHOTO_CODE)
        } catch (e: Exception) {
            resumeButton()
            WallLogger.getImageFromAlbumFail(e)
        }
    }

    /**
     * Only PHOTO_CODE is handled. A cancel unlocks the buttons. A picked image is decoded and
     * halved (4000x3000 becomes 2000x1500), then shown in the edit view, with doFinally unlocking
     * the buttons on success or error.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            PHOTO_CODE -> {
                WallLogger.returnFromAlbum(data?.data != null)
                if (resultCode == Activity.RESULT_OK) {
                    val imageUri = data?.data ?: run {
                        WallLogger.getImageFromAlbumFail(Throwable("url is empty"))
                        return
                    }
                    BitmapUtils.decodeUri(imageUri)
                            .flatMap { BitmapUtils.scaleBitmap(it, 0.5f, 0.5f) }
                            .applySchedulers()
                            .doFinally { resumeButton() }
                            .subscribeBy(
                                    disposables,
                                    { showEditView(it, PHOTO_FROM_ALBUM) },
                                    { WallLogger.getImageFromAlbumFail(it) }
                            )
                } else {
                    resumeButton()
                }
            }
        }
    }

    /**
     * Disables the torch, shutter, cancel and album buttons and turns off edit mode; resumeButton
     * does exactly the reverse.
     */
    private fun lockButton() {
        view?.findViewById<FrameLayout>(R.id.btn_torch)?.let {
            it.isEnabled = false
        }
        view?.findViewById<View>(R.id.btn_take_photo)?.let {
            it.isEnabled = false
        }
        view?.findViewById<TextView>(R.id.btn_cancel)?.let {
            it.isEnabled = false
        }
        view?.findViewById<SimpleDraweeView>(R.id.btn_album)?.let {
            it.isEnabled = false
        }
        view?.findViewById<EditView>(R.id.edit_view)?.let {
            it.setEditMode(false)
        }
    }

    internal fun resumeButton() {
        view?.findViewById<FrameLayout>(R.id.btn_torch)?.let {
            it.isEnabled = true
        }
        view?.findViewById<View>(R.id.btn_take_photo)?.let {
            it.isEnabled = true
        }
        view?.findViewById<TextView>(R.id.btn_cancel)?.let {
            it.isEnabled = true
        }
        view?.findViewById<SimpleDraweeView>(R.id.btn_album)?.let {
            it.isEnabled = true
        }
        view?.findViewById<EditView>(R.id.edit_view)?.let {
            it.setEditMode(true)
        }
    }

    private fun showCameraView() {
        view?.findViewById<EditView>(R.id.edit_view)?.let {
            it.visibility = View.GONE
        }
        WallLogger.switchCameraMode()
    }

    /**
     * Resets the rotation flag and records the source before showing the bitmap, so the rotate and
     * submit events describe this photo.
     */
    internal fun showEditView(bitmap: Bitmap, from: Int) {
        curBitmapHasRotated = false
        photoFrom = from
        view?.findViewById<EditView>(R.id.edit_view)?.let {
            it.visibility = View.VISIBLE
            it.setBitmap(bitmap)
        }
        WallLogger.switchEditMode(photoFrom == PHOTO_FROM_ALBUM)
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(ClassroomConfig2.get().context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestCameraPermission() {
        PermissionManager.getInstance().requestPermissions(this, arrayOf(Manifest.permission.CAMERA), permissionAction)
    }

    /**
     * Reached through PermissionManager once the camera permission request settles: a grant wires
     * the views, and a denial closes the dialog.
     */
    private val permissionAction = object: PermissionRequester2() {
        override fun onAllPermissionsReady() {
            initView()
        }

        override fun onPermissionDenied(permission: String?) {
            dismiss()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The !! throws if the fragment has no activity when the result arrives.
        PermissionManager.getInstance().onRequestPermissionsResult(activity!!, permissions, grantResults)
    }

    /**
     * Creates a new toast for each upload, anchored at the edit window's center when the edit view
     * reports one. It is kept in uploadToast so the result handlers and onDestroyView can hide it.
     */
    private fun showUploadingToast() {
        dialog?.let {
            val uploadToast = UploadToastController(it)
            view?.findViewById<EditView>(R.id.edit_view)?.let { editView ->
                editView.getEditWindowCenter()?.let {
                    uploadToast.setAnchor(it.x, it.y)
                }
            }
            uploadToast.show()
            this.uploadToast = uploadToast
        }
    }

    private fun showUploadSuccessToast() {
        uploadToast?.hide()
    }

    private fun showUploadFailToast() {
        uploadToast?.dismiss()
    }

    /**
     * Releases the camera and cancels pending decodes and uploads before openRTCCamera runs. After
     * dispose, the CompositeDisposable disposes anything later added to it at once.
     */
    override fun onDestroyView() {
        WallLogger.closeCamera()
        super.onDestroyView()
        releaseCamera()
        disposables.dispose()
        uploadToast?.hideImmediately()
        openRTCCamera()
    }

    private fun openRTCCamera() {
        rtcManager?.setMicEnabled(false)
        userInfoManager?.muteVideo(false)
    }

    private fun closeRTCCamera() {
        rtcManager?.setMicEnabled(true)
        userInfoManager?.muteVideo(true)
    }

    /**
     * With camera null, every call is skipped; any exception from stopping or releasing is
     * ignored.
     */
    private fun releaseCamera() {
        try {
            camera?.stopPreview()
            camera?.setPreviewCallback(null)
            camera?.release()
            camera = null
        } catch (e: Exception) {
            // do nothing
        }
    }

    /**
     * PHOTO_FROM_* tag the photo source, while PHOTO_CODE is the activity request code. They are
     * compared in separate places, so sharing the value 1 doesn't clash.
     */
    companion object {
        private const val PHOTO_FROM_CAMERA = 0
        private const val PHOTO_FROM_ALBUM = 1
        private const val PHOTO_CODE = 1
    }
}
