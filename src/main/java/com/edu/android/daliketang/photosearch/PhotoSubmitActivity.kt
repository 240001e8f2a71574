/*
 * Runs the photo-search capture screen. It gets camera and storage permissions, shows a live
 * camera preview, and lets the user shoot a photo, pick one from the gallery, or switch to an
 * example mode that submits a bundled sample image. The camera and example paths reach submitPhoto
 * from takePhoto, and the gallery path reaches it from onActivityResult. submitPhoto hands a file
 * path to PhotoSubmitViewModel, and the LiveData observers registered in shouldLoadData react to
 * the search result, the blurry flag or an error. The fields inMockMode, lastPhotoUri and ratio
 * are written along these paths and read when a result is forwarded. A single-thread executor does
 * file work off the main thread, and updateButtons restores the idle layout after failures and
 * dialog dismissals.
 */
package com.edu.android.daliketang.photosearch

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.n
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.permission.PermissionCallback
import com.edu.android.common.permission.PermissionManager
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.photosearch.util.clearPhotoDir
import com.edu.android.daliketang.photosearch.util.createPhotoFile
import com.edu.android.daliketang.photosearch.util.getExampleFile
import com.edu.android.daliketang.photosearch.util.getLatestPhoto
import com.edu.android.daliketang.photosearch.util.SensorAction
import com.edu.android.daliketang.photosearch.util.ProximityOrientationSensor
import com.edu.android.daliketang.photosearch.viewmodel.PhotoSubmitViewModel
import com.edu.android.daliketang.photosearch.widget.NoResultDialog
import com.edu.android.photosearch.base.MusesEventReporter
import com.edu.android.photosearch.base.PhotoSearchConfig
import com.edu.android.photosearch.base.model.ImageSearchResult
import com.edu.android.questioncard.QuestionCardInitializer
import com.edu.android.questioncard.statusbar.PhotoSearchModule
import com.edu.android.utils.DeviceUtils
import com.edu.android.utils.UriFileUtils
import com.edu.android.utils.external.ImageUtils
import com.edu.android.utils.external.ScreenUtils
import com.edu.android.widget.ElasticInterpolator
import com.facebook.common.references.CloseableReference
import com.facebook.common.util.UriUtil
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.kongming.common.camera.sdk.CameraException
import com.kongming.common.camera.sdk.CameraResultListener
import com.kongming.common.camera.sdk.CapturedPhoto
import com.kongming.common.camera.sdk.PhotoSaveCallback
import com.kongming.common.camera.sdk.camerapreview.GridOverlay
import com.kongming.common.camera.sdk.option.Flash
import com.ss.android.common.util.RestartIntentHelper
import kotlinx.android.synthetic.main.activity_photo_submit.*
import org.jetbrains.anko.dip
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * Sensor and dialog callbacks reach this screen through the two implemented interfaces, which is
 * why reset, onDirectionChanged, onSupportTypeRequested and onDismissRequested are public
 * overrides.
 */
@RouteUri("//study/photo/submit")
class PhotoSubmitActivity : DiActivity(), SensorAction, NoResultDialog.NoResultListener {

    /**
     * Supplies the view model instance that shouldLoadData fetches through ViewModelProviders, so
     * it must be injected before shouldLoadData runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PhotoSubmitViewModel>

    /**
     * Assigned only in shouldLoadData; click handlers, observers and updateButtons all read it, so
     * touching it before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var viewmodel: PhotoSubmitViewModel

    /**
     * Created at the end of initViews and driven by onResume and onPause, so initViews must run
     * before the first onResume.
     */
    private lateinit var sensorCenter: ProximityOrientationSensor

    /**
     * Main-looper handler used for the delayed shutter, the delayed finish after a permission
     * denial, and the post-layout ratio read.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Falls back to "zlink" when the extra is missing or is not a String; shouldLoadData later
     * remaps "diamond" to "banner" before storing it globally.
     */
    private val enterFrom: String by lazy {
        val value = intent?.extras?.get("enter_from")
        value as? String ?: "zlink"
    }

    /**
     * Set just before each submitPhoto call, by the camera, gallery or example path; submitPhoto
     * turns it into a file path and the success observer forwards it with the result.
     */
    private var lastPhotoUri: Uri? = null

    /**
     * One background thread, so cache clearing, example-file creation, the latest-photo lookup and
     * gallery decode callbacks run strictly one after another; it is shut down in onDestroy.
     */
    private val executorService by lazy { Executors.newSingleThreadExecutor() }

    /**
     * True while the example layout is shown; in that state takePhoto submits the bundled example
     * file instead of triggering the camera.
     */
    private var inMockMode = false

    /**
     * Width divided by height of the last submitted image, for example 3000 by 4000 gives 0.75; it
     * stays 0 until a gallery or camera image sets it, and the example path never sets it.
     */
    private var ratio = 0f

    /**
     * Shrinks the shutter button from full size to 90% over 225 ms on press; the touch listener
     * plays it in reverse on release.
     */
    private val pressAnimator by lazy {
        ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            interpolator = ElasticInterpolator(4.0f)
            duration = 225L
        }
    }

    /**
     * Pulses the flash hint's alpha from 0 to 1 and back forever, 500 ms each way; reset starts it
     * only while the flash is off, and resetFlash, the flash button and onDestroy stop it.
     */
    private val flashHintAnimator by lazy {
        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            interpolator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PathInterpolator(0.9f, 0.0f, 0.1f, 1.0f)
            } else {
                LinearInterpolator()
            }
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 500L
        }
    }

    /**
     * Bobs the example hint vertically between 0 and 5 dp, 600 ms each way, repeating until
     * updateButtons or takePhoto cancels it.
     */
    private val takePhotoHintAnimator by lazy {
        ValueAnimator.ofFloat(0.0f, dip(5).toFloat()).apply {
            interpolator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PathInterpolator(0.445f, 0.05f, 0.55f, 0.95f)
            } else {
                LinearInterpolator()
            }
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 600L
        }
    }

    /**
     * Turns the torch off once a picture arrives so it does not stay lit during upload; a camera
     * error is reported and closes the screen.
     */
    private val cameraCallback = object : CameraResultListener() {
        override fun onPictureTaken(result: CapturedPhoto) {
            if (cameraView.flash == Flash.TORCH) {
                cameraView.flash = Flash.OFF
            }
            onCameraResult(result)
        }

        override fun onCameraError(exception: CameraException) {
            com.bytedance.article.common.monitor.stack.b.a(exception, "CameraError")
            PhotoSearchModule.error("CameraError", null, exception)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the question-card setup is already done when the base
        // class starts creating the screen.
        QuestionCardInitializer.initialize(applicationContext)
        super.onCreate(savedInstanceState)
    }

    override fun onPrepare() {
        setTransparentStatusBar()
        setSlideable(false)
        setContentView(R.layout.activity_photo_submit)
    }

    /**
     * The camera opens right away if both permissions are held, otherwise after they are granted;
     * on denial the screen finishes 300 ms later.
     */
    override fun initViews() {
        val permissions = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
        if (PermissionManager.getInstance().hasPermissions(this, permissions)) {
            openCamera()
        } else {
            PermissionManager.getInstance().requestPermissions(
                this,
                arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"),
                object : PermissionCallback {
                    override fun onGranted() {
                        openCamera()
                    }

                    override fun onDenied(permission: String?) {
                        n.a(applicationContext, "\u5f00\u542f\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u68c0\u67e5")
                        handler.postDelayed({ finish() }, 300L)
                    }
                })
        }

        if (DeviceUtils.isLollipopOrLater()) {
            // Extend the example background under the status bar
            val statusBarHeight = n.e(this)
            // Copies the current ConstraintLayout params and adds the status bar height, so a 200
            // px background on a 24 px status bar becomes 224 px.
            exampleBackground.layoutParams =
                ConstraintLayout.LayoutParams(exampleBackground.layoutParams as ConstraintLayout.LayoutParams).apply {
                    height += statusBarHeight
                }
        }

        cameraView.setGridColor(GridOverlay.DEFAULT_COLOR)
        // Calls the base back handling directly, bypassing this class's onBackPressed, so the quit
        // button never just leaves example mode.
        quitButton.setOnClickListener { super.onBackPressed() }
        takePhotoHintAnimator.addUpdateListener {
            exampleTakePhotoHint.translationY = it.animatedValue as Float
        }
        // Enables search for the example flow and swaps the camera group for the example group;
        // takePhoto then uses the example file.
        exampleButton.setOnClickListener {
            inMockMode = true
            viewmodel.searchEnabled = true
            exampleGroup.visibility = View.VISIBLE
            exampleTakePhotoHint.visibility = View.VISIBLE
            cameraViewGroup.visibility = View.GONE
            quitButton.visibility = View.GONE
            takePhotoHintAnimator.start()
            TeaEventSender.sendEvent("enter_kousuan_grade_sample")
        }
        // Acts only in example mode; updateButtons with its default argument already shows the
        // camera layout and clears inMockMode and searchEnabled.
        skipExampleButton.setOnClickListener {
            if (inMockMode) {
                viewmodel.reset()
                updateButtons()
                inMockMode = false
                viewmodel.searchEnabled = false
                TeaEventSender.sendEvent(
                    "enter_kousuan_grade_photopage",
                    mapOf("enter_from" to PhotoSearchConfig.enterFrom, "scene" to "sample_page")
                )
            }
        }
        bindShutterButton()
        bindFlashControls()
        albumButton.setOnClickListener { pickImage() }
        sensorCenter = ProximityOrientationSensor(this, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 111 is the request code used by pickImage()
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            val uri = data.data
            if (uri != null) {
                // Caps the decoded gallery image at the preview size, for example 1080 by 1902, so
                // a large photo is resized while it is decoded.
                val size = cameraSize()
                val request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(ResizeOptions(size.first, size.second))
                    .build()
                // The subscriber runs on executorService, which is why every view change inside it
                // is wrapped in runOnUiThread.
                Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(object : BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        // A null bitmap with no failure callback just restores the idle layout.
                        if (bitmap == null) {
                            runOnUiThread { updateButtons() }
                        } else {
                            ratio = bitmap.width.toFloat() / bitmap.height
                            val file = createPhotoFile(Bitmap.CompressFormat.JPEG)
                            // Re-encodes the decoded bitmap as a JPEG at quality 85 into a fresh
                            // photo file, so the upload always gets a local file path.
                            ImageUtils.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 85)
                            runOnUiThread {
                                // resetFlash disables all controls until the search ends, and
                                // hiding the preview leaves the picked image visible in
                                // photoCapture.
                                resetFlash()
                                photoCapture.visibility = View.VISIBLE
                                lastPhotoUri = UriUtil.getUriForFile(file)
                                photoCapture.setImageURI(lastPhotoUri)
                                if (cameraView.flash == Flash.TORCH) {
                                    cameraView.flash = Flash.OFF
                                }
                                cameraView.visibility = View.GONE
                                submitPhoto()
                            }
                        }
                    }

                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        com.bytedance.article.common.monitor.stack.b.a("PhotoSubmitActivity decode picked image fail")
                        runOnUiThread {
                            n.a(applicationContext, "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20")
                            updateButtons()
                        }
                    }
                }, executorService)
            }
        }
    }

    private fun cameraSize(): Pair<Int, Int> {
        // Uses the measured preview size when layout has happened; before that, width falls back
        // to the screen width and height to the screen height minus 146 dp, so a 2340 px screen at
        // density 3 gives 1902.
        val width = if (cameraView.measuredWidth > 0) {
            cameraView.measuredWidth
        } else {
            ScreenUtils.getScreenWidth()
        }
        val height = if (cameraView.measuredHeight > 0) {
            cameraView.measuredHeight
        } else {
            ScreenUtils.getScreenHeight() - dip(146)
        }
        return Pair(width, height)
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        val from = enterFrom
        // Stores the entry source globally, renaming "diamond" to "banner"; other values pass
        // through unchanged.
        PhotoSearchConfig.enterFrom = if (from == "diamond") "banner" else from
        MusesEventReporter.reportEnterPhotoSearch()
        TeaEventSender.sendEvent(
            "enter_kousuan_grade_photopage",
            mapOf("enter_from" to PhotoSearchConfig.enterFrom, "scene" to "default")
        )
        // Runs on the background thread: it clears old photos, then writes the bundled example
        // drawable as a full-quality JPEG only when the example file is absent and can be created;
        // any exception is reported and swallowed.
        executorService.execute {
            try {
                clearPhotoDir()
                if (!getExampleFile().exists() && getExampleFile().createNewFile()) {
                    FileOutputStream(getExampleFile()).use { stream ->
                        BitmapFactory.decodeResource(resources, R.drawable.photo_search_example)
                            .compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    }
                }
            } catch (e: Exception) {
                com.bytedance.article.common.monitor.stack.b.a(e, "PhotoSubmitActivity reset Cache and save example image fail")
            }
        }
        viewmodel = ViewModelProviders.of(this, viewModelFactory).get(PhotoSubmitViewModel::class.java)
        // An empty observer keeps the token LiveData active while this screen is started.
        viewmodel.token.observe(this, Observer { })
        // Every result stops the progress and scan and resets the practice counter to 0; status 3
        // is the only value sent on with the URI, mode flag and ratio, and any other status shows
        // the no-result dialog.
        viewmodel.searchResult.observe(this, Observer { result: ImageSearchResult ->
            takePhotoButton.stopProgress()
            scanView.stopScan()
            PreferenceStore.getCurrentUserEditor(this).putInt("kousuan_practice_count", 0).apply()
            if (result.status == 3) {
                com.bytedance.router.h.a(this, "//study/photo/result")
                    .a("result", result)
                    .a("photoUri", lastPhotoUri)
                    .a("inMockMode", inMockMode)
                    .a("ratio", ratio)
                    .a()
            } else {
                onUnrecognized()
            }
        })
        // Only a true value acts; it shows the no-result dialog and reports image info with code
        // 3.
        viewmodel.blurry.observe(this, Observer { noResult: Boolean ->
            if (noResult) {
                takePhotoButton.stopProgress()
                scanView.stopScan()
                onUnrecognized()
                MusesEventReporter.reportGetImageInfo(3, 0L, "", 0L)
            }
        })
        viewmodel.error.observe(this, Observer { _: Throwable? ->
            n.a(this, "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20")
            // In example mode the error keeps the example layout, and updateButtons(true) does not
            // clear inMockMode; otherwise the camera layout returns.
            if (inMockMode) {
                updateButtons(true)
            } else {
                updateButtons()
            }
        })
        // Requests the upload token up front with true, and shouldLoadData returns true so the
        // base class treats loading as started.
        viewmodel.loadToken(true)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Every resume restores the idle layout, which also leaves example mode, so returning from
        // the result screen starts fresh.
        updateButtons()
        sensorCenter.resume()
    }

    override fun onPause() {
        super.onPause()
        sensorCenter.pause()
    }

    override fun onDestroy() {
        executorService.shutdown()
        if (flashHintAnimator.isRunning) {
            flashHintAnimator.cancel()
        }
        super.onDestroy()
    }

    /**
     * In example mode Back only returns to the camera layout; otherwise it leaves the screen.
     */
    override fun onBackPressed() {
        if (inMockMode) {
            viewmodel.reset()
            updateButtons()
            inMockMode = false
            viewmodel.searchEnabled = false
        } else {
            super.onBackPressed()
        }
    }

    private fun onUnrecognized() {
        val dialog = NoResultDialog(this, this)
        // Tapping outside cannot close the dialog, so the user leaves it only through
        // onSupportTypeRequested or onDismissRequested.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        TeaEventSender.sendEvent("kousuan_grade_unrecognized_show")
    }

    private fun onShutterClick() {
        // The shot fires 300 ms later; resetFlash runs at once and disables the shutter, so repeat
        // taps during the delay are ignored.
        handler.postAtTime({ takePhoto() }, SystemClock.uptimeMillis() + 300L)
        resetFlash()
    }

    /**
     * Stops the flash hint and disables all four controls; only updateButtons enables them again.
     */
    private fun resetFlash() {
        flashHintAnimator.cancel()
        flashHint.alpha = 0.0f
        flashButton.setImageResource(R.drawable.unlight)
        exampleButton.isEnabled = false
        albumButton.isEnabled = false
        flashButton.isEnabled = false
        takePhotoButton.isEnabled = false
    }

    /**
     * Returns the screen to idle: controls enabled, scan and cover removed, preview shown. With
     * showExample the example group returns and inMockMode is left as it is; without it, example
     * mode and search are switched off.
     */
    private fun updateButtons(showExample: Boolean = false) {
        exampleButton.isEnabled = true
        albumButton.isEnabled = true
        flashButton.isEnabled = true
        takePhotoButton.isEnabled = true
        scanView.stopScan()
        coverView.visibility = View.GONE
        takePhotoButton.reset()
        photoCapture.visibility = View.GONE
        cameraView.visibility = View.VISIBLE
        if (showExample) {
            exampleTakePhotoHint.visibility = View.VISIBLE
            exampleGroup.visibility = View.VISIBLE
            cameraViewGroup.visibility = View.GONE
            quitButton.visibility = View.GONE
            takePhotoHintAnimator.start()
        } else {
            exampleGroup.visibility = View.GONE
            exampleTakePhotoHint.visibility = View.GONE
            cameraViewGroup.visibility = View.VISIBLE
            quitButton.visibility = View.VISIBLE
            takePhotoHintAnimator.cancel()
            inMockMode = false
            viewmodel.searchEnabled = false
        }
    }

    /**
     * Called from the delayed shutter task; in example mode no camera capture happens.
     */
    private fun takePhoto() {
        if (inMockMode) {
            // In example mode the bundled example image is submitted instead of a camera shot
            lastPhotoUri = UriUtil.getUriForFile(getExampleFile())
            exampleTakePhotoHint.visibility = View.GONE
            takePhotoHintAnimator.cancel()
            submitPhoto()
        } else {
            checkCameraStatus()
            cameraView.takePhoto()
        }
    }

    private fun onCameraResult(pictureResult: CapturedPhoto) {
        // Writes the capture to a new JPEG file; a null file means the write failed, so it is
        // reported and the idle layout restored.
        pictureResult.toFile(createPhotoFile(Bitmap.CompressFormat.JPEG), PhotoSaveCallback { file: File? ->
            if (file == null) {
                com.bytedance.article.common.monitor.stack.b.a("\u76f8\u673a\u62cd\u7167\u7684data\u5199\u5165file\u53d1\u751fIO\u5f02\u5e38")
                updateButtons()
                return@PhotoSaveCallback
            }
            photoCapture.visibility = View.VISIBLE
            lastPhotoUri = UriUtil.getUriForFile(file)
            photoCapture.setImageURI(lastPhotoUri)
            // Read in a posted task so the view just made visible can be laid out first; before
            // layout its width and height would be 0.
            handler.post {
                ratio = photoCapture.width.toFloat() / photoCapture.height
            }
            submitPhoto()
        })
    }

    private fun openCamera() {
        // Binding to this lifecycle lets the camera view follow the screen's start and stop; the
        // album thumbnail lookup runs on the executor.
        cameraView.setLifecycleOwner(this)
        cameraView.addCameraListener(cameraCallback)
        executorService.execute {
            val photo = getLatestPhoto()
            if (photo != null) {
                runOnUiThread {
                    albumButton.setImageURI(UriUtil.getUriForFile(File(photo.second)))
                }
            }
        }
    }

    fun submitPhoto() {
        // When the check passes, the camera group is hidden, progress and scan start, and the URI
        // is converted to a path for the view model; otherwise the idle layout is restored.
        if (NetworkUtils.b(this)) {
            cameraViewGroup.visibility = View.GONE
            coverView.visibility = View.VISIBLE
            takePhotoButton.startProgress()
            scanView.startScan()
            viewmodel.selectImage(UriFileUtils.getPath(this, lastPhotoUri))
        } else {
            n.a(applicationContext, "网络异常，请检查后重试")
            updateButtons()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindShutterButton() {
        pressAnimator.addUpdateListener {
            val scale = it.animatedValue as Float
            takePhotoButton.scaleX = scale
            takePhotoButton.scaleY = scale
        }
        // Returning false leaves the touch unconsumed, so the click listener still receives the
        // tap; on release the press animation is played in reverse back to full size.
        takePhotoButton.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> pressAnimator.start()
                MotionEvent.ACTION_UP -> {
                    if (pressAnimator.isRunning) {
                        pressAnimator.cancel()
                    }
                    pressAnimator.reverse()
                }
            }
            false
        }
        takePhotoButton.setOnClickListener { onShutterClick() }
    }

    private fun bindFlashControls() {
        flashHintAnimator.addUpdateListener {
            flashHint.alpha = it.animatedValue as Float
        }
        flashButton.setOnClickListener {
            flashHintAnimator.cancel()
            flashHint.alpha = 0.0f
            // Any mode other than OFF, including one set elsewhere, is switched to OFF, so the
            // button toggles between OFF and TORCH.
            when (cameraView.flash) {
                Flash.OFF -> {
                    cameraView.flash = Flash.TORCH
                    flashButton.setImageResource(R.drawable.light)
                    TeaEventSender.sendEvent("kousuan_grade_flashlight_click", mapOf("status" to "turn_on"))
                }
                else -> {
                    cameraView.flash = Flash.OFF
                    flashButton.setImageResource(R.drawable.unlight)
                    TeaEventSender.sendEvent("kousuan_grade_flashlight_click", mapOf("status" to "turn_off"))
                }
            }
        }
    }

    /**
     * Request code 111 must match onActivityResult; if no app can open images, nothing happens.
     */
    private fun pickImage() {
        val intent = Intent("android.intent.action.OPEN_DOCUMENT")
        intent.type = "image/*"
        intent.addCategory("android.intent.category.OPENABLE")
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 111)
        }
    }

    private fun checkCameraStatus() {
        // On MIUI this returns before any shutter sound; elsewhere the sound plays only when the
        // device is neither silent nor muted.
        if (RestartIntentHelper.isMiui()) {
            return
        }
        val silentMode = DeviceUtils.isSilentMode(this)
        val vibrateMode = DeviceUtils.isMuted(this, false)
        if (!silentMode && !vibrateMode) {
            cameraView.playShutterSound()
        }
    }

    override fun reset() {
        // Starts the flash hint pulse only when the flash is off.
        if (cameraView.flash == Flash.OFF) {
            flashHintAnimator.start()
        }
    }

    /**
     * Closes the dialog and opens the support route.
     */
    override fun onSupportTypeRequested(dialog: BaseDialog) {
        dialog.dismiss()
        com.bytedance.router.h.a(this, "//study/photo/support").a()
    }

    /**
     * Closing the no-result dialog returns the screen to the idle camera layout.
     */
    override fun onDismissRequested(dialog: BaseDialog) {
        dialog.dismiss()
        updateButtons()
    }

    /**
     * Direction changes are ignored.
     */
    override fun onDirectionChanged(direction: SensorAction.Direction?) {
    }

    override fun isImmersiveEnabled(): Boolean {
        return true
    }

    override fun onStop() {
        // The base onStop runs only when callSuperOnStop is invoked, since this override does not
        // call it itself.
        PhotoSubmitActivityHook.insertPreDraw(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }
}
