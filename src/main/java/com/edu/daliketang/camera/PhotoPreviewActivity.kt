package com.edu.daliketang.camera

import android.app.Activity
import android.content.Intent
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.R
import kotlinx.android.synthetic.main.photo_preview_activity.*

/**
 * Shows the photo the camera took (the intent's data): confirm hands it back to the camera screen
 * with RESULT_OK; retake deletes it and goes back to the camera.
 */
class PhotoPreviewActivity : BaseActivity() {

    override fun onPrepare() {
        setSlideable(false)
        setContentView(R.layout.photo_preview_activity)
    }

    override fun initViews() {
        previewImage.setImageURI(intent.data)
        confirmButton.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().setData(intent.data))
            finish()
        }
        retakeButton.setOnClickListener {
            intent.data?.path?.let { java.io.File(it).delete() }
            finish()
        }
    }
}
