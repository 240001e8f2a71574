/*
 * A picture-source picker view with two tappable labels from the inflated layout: one leads to the
 * gallery and one to the camera. Each first asks for a runtime permission and checks that external
 * storage is mounted. Both paths start an activity for result through the same chain of starters,
 * so the receiver's onActivityResult must match REQUEST_CODE_GALLERY or REQUEST_CODE_CAMERA. For
 * camera shots, the view keeps the target file and its Uri in public fields that the result
 * handler reads once the camera returns.
 */
package com.edu.android.common.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.m
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.permission.PermissionManager
import com.edu.android.common.permission.PermissionCallback
import com.edu.android.daliketang.R
import com.edu.android.utils.StorageUtils
import com.edu.android.utils.FileUriUtils
import kotlinx.android.synthetic.main.common_pic_select_view.view.*
import java.io.File

class PicSelectView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val picMimeType = "jpeg"
    /**
     * Used as the result receiver only when no fragment tagged exam_paper_fragment was found, and
     * it must be set before a tap to take effect.
     */
    var activityStarter: Activity? = null
    /**
     * Overwritten on every openCamera call, so after two quick camera launches only the latest
     * file and Uri remain.
     */
    var tmpPicFile: File? = null
    var photographUri: Uri? = null
    /**
     * Looked up once in init, so a fragment added to the activity after this view is created is
     * never used.
     */
    private var examPaperFragment: Fragment? = null

    init {
        ConstraintLayout.inflate(context, R.layout.common_pic_select_view, this)
        albumUploadTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When the view's context is not an Activity, the tap does nothing, since the
                // permission request needs one.
                if (context is Activity) {
                    PermissionManager.getInstance()
                            .requestPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback {
                                override fun onGranted() {
                                    if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
                                        m.a(context, R.drawable.close_popup_textpage, R.string.media_error_no_sdcard)
                                        return
                                    }
                                    openGallery()
                                }

                                override fun onDenied(deniedPermission: String) {
                                    Logger.d("PicSelectView", "Permission Denied")
                                }
                            })
                }
            }
        })

        photographUploadTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (context is Activity) {
                    PermissionManager.getInstance()
                            .requestPermissions(context, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback {
                                override fun onGranted() {
                                    if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
                                        m.a(context, R.drawable.close_popup_textpage, R.string.media_error_no_sdcard)
                                        return
                                    }
                                    openCamera()
                                }

                                override fun onDenied(deniedPermission: String) {
                                    Logger.d("PicSelectView", "Permission Denied")
                                }
                            })
                }
            }

        })
        if (context is FragmentActivity) {
            examPaperFragment = context.supportFragmentManager.findFragmentByTag("exam_paper_fragment");
        }
    }

    fun openGallery() {
        val intent = Intent()
        intent.setType("image/*")
        intent.setAction(Intent.ACTION_GET_CONTENT)
        try {
            // Priority is fragment, then activityStarter, then the hosting Activity; the result
            // arrives only at whichever one started it, and if none applies no activity starts.
            if (examPaperFragment != null) {
                examPaperFragment?.startActivityForResult(intent, REQUEST_CODE_GALLERY)
            } else if (activityStarter != null) {
                activityStarter?.startActivityForResult(intent, REQUEST_CODE_GALLERY)
            } else if (context is Activity) {
            (context as Activity).startActivityForResult(intent, REQUEST_CODE_GALLERY)
            }
        } catch (e: Exception) {
            // Reached when startActivityForResult throws, such as when no app handles
            // ACTION_GET_CONTENT for images.
            m.a(context, R.drawable.close_popup_textpage, R.string.media_error_no_gallery)
        }
    }

    fun openCamera() {
        val takePhotoImg = Intent("android.media.action.IMAGE_CAPTURE")
        val exDir = StorageUtils.getStorageDir(BaseApplication.getInstance(), "pic_select")
        // Names the file from milliseconds since boot plus picMimeType, so an uptime of 123456
        // gives 123456.jpeg.
        val mFileName = SystemClock.uptimeMillis().toString() + "." + picMimeType
        tmpPicFile = File(exDir, mFileName)
        // The camera app writes the photo to this Uri passed as EXTRA_OUTPUT, so the result intent
        // need not carry the image.
        photographUri = FileUriUtils.getFileUri(context, tmpPicFile)
        takePhotoImg.putExtra(MediaStore.EXTRA_OUTPUT, photographUri)
        try {
            if (examPaperFragment != null) {
                examPaperFragment?.startActivityForResult(takePhotoImg, REQUEST_CODE_CAMERA)
            } else if (activityStarter != null) {
                activityStarter?.startActivityForResult(takePhotoImg, REQUEST_CODE_CAMERA)
            } else if (context is Activity) {
                (context as Activity).startActivityForResult(takePhotoImg, REQUEST_CODE_CAMERA)
            }
        } catch (e: Exception) {
            m.a(context, R.drawable.close_popup_textpage, R.string.media_error_no_camera)
        }
    }

    companion object {
        /**
         * Callers compare against these in onActivityResult, so they must not clash with other
         * request codes used by the same receiver.
         */
        const val REQUEST_CODE_CAMERA = 10000
        const val REQUEST_CODE_GALLERY = 10001
    }
}
