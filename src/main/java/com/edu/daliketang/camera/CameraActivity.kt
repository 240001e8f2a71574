/*
 * Drives a full-screen camera screen that either captures a photo or lets the user pick one from
 * the gallery, then returns the chosen image's URI to the caller. Camera setup waits on the camera
 * and storage permissions; a capture disables the controls, is written to a timestamped JPEG and
 * goes to PhotoPreviewActivity. onActivityResult turns an OK result from either request code into
 * this activity's own result, and any other result re-enables the controls. The tea keys and
 * values from the intent are sent with analytics events and passed on to the preview.
 */
package com.edu.daliketang.camera

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.permission.PermissionCallback
import com.edu.android.common.permission.PermissionManager
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeMaybeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.R
import com.edu.android.widget.ElasticInterpolator
import com.facebook.common.util.UriUtil
import com.kongming.common.camera.sdk.CameraException
import com.kongming.common.camera.sdk.option.Flash
import com.kongming.common.camera.sdk.CameraResultListener
import com.kongming.common.camera.sdk.PhotoSaveCallback
import com.kongming.common.camera.sdk.CapturedPhoto
import com.kongming.common.camera.sdk.camerapreview.GridOverlay
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.camera_activity.*
import java.io.File

class CameraActivity : BaseActivity(), SensorAction {

    private val mShowAlbum by lazy { (intent?.extras?.get("show_album") as? Boolean) ?: true }

    /**
     * The tea keys and tea values extras are parallel lists; they fall back to empty lists when
     * the extra is missing or of another type.
     */
    private val mTeaKeys by lazy { (intent?.extras?.get("tea_keys") as? ArrayList<String>) ?: arrayListOf<String>() }
    private val mTeaValues by lazy { (intent?.extras?.get("tea_values") as? ArrayList<String>) ?: arrayListOf<String>() }
    /**
     * Pairs keys with values by index, so keys [a, b] and values [1, 2] give {a=1, b=2}; a
     * repeated key keeps the later value.
     */
    private val mTeaParams by lazy {
        val map = mutableMapOf<String, Any>()
        mTeaKeys.forEachIndexed { index, key -> map[key] = mTeaValues[index] }
        map
    }

    /**
     * Assigned in initViews; start() in onResume needs that assignment to have happened first.
     */
    private lateinit var sensorCenter: SensorGestureDetector
    private val disposables = CompositeDisposable()
    /**
     * Shrinks the shutter button from full size to 90% over 225 ms with an elastic curve while it
     * is pressed.
     */
    private val pressAnimator by lazy {
        ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            interpolator = ElasticInterpolator(4.0f)
            duration = 225
        }
    }
    /**
     * Pulses the flash hint's alpha between 0 and 1, 500 ms each way, until something cancels it.
     */
    private val flashHintAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = PathInterpolatorCompat.create(0.9f, 0.0f, 0.1f, 1f)
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 500
        }
    }

    override fun getPreviousActivity() {
        transitionType = 2
        super.getPreviousActivity()
    }

    override fun onPrepare() {
        setSlideable(false)
        setContentView(R.layout.camera_activity)
    }

    override fun initViews() {
        // The camera and album are set up only once both permissions are held, whether already
        // granted or granted through the request.
        if (PermissionManager.getInstance().hasPermissions(this, arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"))) {
            initCameraAndAlbum()
        } else {
            PermissionManager.getInstance().requestPermissions(this, arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"), object : PermissionCallback {
                override fun onGranted() {
                    initCameraAndAlbum()
                }

                override fun onDenied(strings: String?) {
                    ToastUtils.showToast(applicationContext, "开启相机权限，才能拍照")
                    // The short delay lets the toast appear before the screen closes.
                    cameraView.postDelayed({ finish() }, 300)
                }

            })
        }

        cameraView.setGridColor(GridOverlay.DEFAULT_COLOR)

        // initTakePhotoButton, called a few lines below, sets a new click listener that replaces
        // this one.
        takePhotoButton.setOnClickListener {
            cameraView.takePhoto()
        }

        quitButton.setOnClickListener {
            TeaEventSender.sendEvent("exercise_photo_close", mTeaParams)
            onBackPressed()
        }
        initTakePhotoButton()
        initFlashButton()
        albumButton.setOnClickListener {
            openGallery()
        }
        sensorCenter = SensorGestureDetector(this, this)
        // Hiding the album button also makes initCameraAndAlbum skip the latest-photo query.
        albumButton.visibility = if (mShowAlbum) View.VISIBLE else View.GONE
    }

    private fun initCameraAndAlbum() {
        cameraView.setIsTouchable(true)
        cameraView.setLifecycleOwner(this)
        cameraView.addCameraListener(object : CameraResultListener() {
            override fun onPictureTaken(capturedPhoto: CapturedPhoto) {
                // A torch left on for the capture is turned off once the picture is taken.
                if (cameraView.getFlash() == Flash.TORCH) {
                    cameraView.setFlash(Flash.OFF)
                }
                savePhoto(capturedPhoto)
            }

            override fun onCameraError(exception: CameraException) {
                ExceptionMonitor.reportException(exception, "CameraError")
                Logger.e("CameraError", null, exception)
                finish()
            }

        })

        // filter ends the chain with no value when the album is hidden; otherwise the latest
        // photo's path becomes the album button's thumbnail, and because RxJava 2 does not allow
        // null from map, a missing photo arrives at the error callback instead.
        Single.just(mShowAlbum)
                .filter { it }
                .map {
                    CameraAlbum.instance.queryLatestPhoto()?.second
                }
                .io2Main()
                .subscribeMaybeSuccessError(disposables,
                        {
                            albumButton.setImageURI(UriUtil.getUriForFile(File(it)))
                        },
                        {
                            it.printStackTrace()
                        })
    }

    private fun initTakePhotoButton() {
        pressAnimator.addUpdateListener {
            val scale = it.animatedValue as Float
            takePhotoButton.scaleX = scale
            takePhotoButton.scaleY = scale
        }
        // Returning false leaves the event to the view's default handling after the scale
        // animation is driven.
        takePhotoButton.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    pressAnimator.start()
                }
                MotionEvent.ACTION_UP -> {
                    // Cancelling a press still in progress before reverse() makes the button scale
                    // back up to full size on release.
                    if (pressAnimator.isRunning) {
                        pressAnimator.cancel()
                    }
                    pressAnimator.reverse()
                    v.performClick()
                }
            }
            false
        }
        takePhotoButton.setOnClickListener {
            cameraView.takePhoto()
            // Controls stay disabled until the saved photo is handed to the preview, a save fails,
            // or onActivityResult receives a result that is not OK.
            disableControls()
        }
    }

    private fun savePhoto(r: CapturedPhoto) {
        // The file is named with the current time in milliseconds inside the album cache
        // directory.
        r.toFile(File(CameraAlbum.instance.getCacheDir(), "${System.currentTimeMillis()}.jpg"), object : PhotoSaveCallback {
            override fun onFileSaved(file: File?) {
                // A null file means the save failed: the failure is reported, the controls are
                // turned back on and a toast is shown, and no preview is opened.
                if (file == null) {
                    ExceptionMonitor.reportMessage("相机拍照的data写入file发生IO异常")
                    enableControls()
                    ToastUtils.showToast(this@CameraActivity, "存储空间不足")
                    return
                }
                // Request code 10002 marks a result as coming from the camera preview; the tea
                // lists are forwarded so the preview can use them.
                startActivityForResult(Intent(this@CameraActivity, PhotoPreviewActivity::class.java).apply { data = Uri.fromFile(file) }.apply {
                    putExtra("tea_keys", mTeaKeys)
                    putExtra("tea_values", mTeaValues)
                }, 10002)
            }
        })
    }

    private fun disableControls() {
        // Stops and hides the flash hint and shows the unlit icon; the flash mode itself is left
        // unchanged.
        flashHintAnimator.cancel()
        flashHint.alpha = 0.0f
        flashButton.setImageResource(R.drawable.unlight)

        albumButton.isEnabled = false
        flashButton.isEnabled = false
        takePhotoButton.isEnabled = false
    }

    private fun enableControls() {
        albumButton.isEnabled = true
        flashButton.isEnabled = true
        takePhotoButton.isEnabled = true
    }

    private fun openGallery() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        try {
            // Request code 10001 is the gallery pick; if no activity can handle the intent, a
            // toast is shown instead.
            startActivityForResult(intent, 10001)
        } catch (e: Exception) {
            ToastUtils.showToastWithIcon(this, R.drawable.close_popup_textpage, R.string.media_error_no_gallery)
        }
        TeaEventSender.sendEvent("exercise_click_photo", mTeaParams)
    }

    private fun initFlashButton() {
        flashHintAnimator.addUpdateListener {
            flashHint.alpha = it.animatedValue as Float
        }
        flashButton.setOnClickListener {
            flashHintAnimator.cancel()
            flashHint.alpha = 0.0f
            // Any mode other than OFF counts as on, so each click toggles between OFF and TORCH.
            when (cameraView.getFlash()) {
                Flash.OFF -> {
                    cameraView.setFlash(Flash.TORCH)
                    flashButton.setImageResource(R.drawable.light)
                }
                else -> {
                    cameraView.setFlash(Flash.OFF)
                    flashButton.setImageResource(R.drawable.unlight)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either request ends the screen on success, passing the picked URI on; is_camera is true
        // only for the preview's 10002 code.
        if (resultCode == Activity.RESULT_OK) {
            val intent = Intent()
            intent.data = data?.data
            intent.putExtra("is_camera", requestCode == 10002)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            albumButton.isEnabled = true
            flashButton.isEnabled = true
            takePhotoButton.isEnabled = true
        }
    }

    override fun onResume() {
        super.onResume()
        sensorCenter.start()
    }

    override fun onPause() {
        super.onPause()
        sensorCenter.stop()
    }

    override fun onStop() {
        // super.onStop() is not called here; superOnStop() exposes it
        CameraLifecycleHelper.onActivityStop(this)
    }

    fun superOnStop() {
        super.onStop()
    }

    override fun onDirectionChanged(direction: SensorAction.Direction?) {

    }

    /**
     * Called by the sensor detector; the hint pulses only while the flash is OFF, since
     * flashHintAnimator is cancelled whenever the flash button is tapped or controls are disabled.
     */
    override fun showFlashHint() {
        if (cameraView.getFlash() == Flash.OFF) {
            flashHintAnimator.start()
        }
    }

    override fun onDestroy() {
        if (flashHintAnimator.isRunning) {
            flashHintAnimator.cancel()
        }
        // Disposing drops a pending album query so its callback cannot update the album button
        // after the screen is destroyed.
        disposables.dispose()
        super.onDestroy()
    }
}
