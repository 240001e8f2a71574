/*
 * Builds a crop configuration and launches the crop screen for a result. A Builder, made from a
 * Fragment, collects the source and target Uris alongside fixed defaults. build() validates them
 * and passes itself to CropRequest, which copies each value into private fields. startCrop() turns
 * those fields into a CropImageOptions, packs it with the source Uri under CropKeys names, and
 * starts the routed intent from the host so the result comes back to it.
 */
package com.edu.android.daliketang.media.crop

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bytedance.router.h
import java.lang.ref.WeakReference

class CropRequest(builder: Builder) {

    private val cropShape = builder.cropShape
    private val guidelines = builder.guidelines
    private val aspectRatio = builder.aspectRatio

    private val cropUri = builder.cropUri
    private val targetSaveUri = builder.targetSaveUri

    private val outputFormat = builder.outputFormat

    private val compressQuality = builder.compressQuality

    private val reqWidth = builder.reqWidth
    private val reqHeight = builder.reqHeight

    /**
     * The host is held weakly so a pending request does not keep a finished screen alive; if it
     * has been collected, startCrop launches nothing.
     */
    private val hostRef = WeakReference<Any>(builder.activity ?: builder.fragment)


    fun startCrop(requestCode: Int) {

        val cropOptions: CropImageOptions = buildOptions()
        val host = hostRef.get()
        // A Fragment that is not attached yields a null context, and then the whole apply block is
        // skipped without error.
        val context: Context? = when (host) {
            is AppCompatActivity -> host.applicationContext
            is Fragment -> host.context?.applicationContext
            else -> null
        }

        context?.apply {
            val params = bundleOf(
                    CropKeys.cropUriKey to cropUri
                    , CropKeys.cropOptionsKey to cropOptions)

            // route "//media/crop" with the bundled parameters
            val intent = h.a(this, "//media/crop")
                .a(CropKeys.cropParamsKey, params)
                .b()

            // Starting from the host rather than from the application context delivers the result
            // to that host's onActivityResult with requestCode.
            when (host) {
                is AppCompatActivity -> host.startActivityForResult(intent, requestCode)
                is Fragment -> host.startActivityForResult(intent, requestCode)
            }
        }
    }


    private fun buildOptions(): CropImageOptions {

        val cropImageOptions = CropImageOptions()
        cropImageOptions.cropShape = cropShape
        cropImageOptions.guidelines = guidelines

        // A zero on either side means free cropping: (0, 5) gives an unfixed 1:1, while (16, 9)
        // locks the frame to 16:9, and the default (1, 1) locks a square.
        if (aspectRatio.first == 0 || aspectRatio.second == 0) {
            cropImageOptions.aspectRatioX = 1
            cropImageOptions.aspectRatioY = 1
            cropImageOptions.fixAspectRatio = false
        } else {
            cropImageOptions.aspectRatioX = aspectRatio.first
            cropImageOptions.aspectRatioY = aspectRatio.second
            cropImageOptions.fixAspectRatio = true
        }

        cropImageOptions.multiTouchEnabled = false
        cropImageOptions.outputUri = targetSaveUri
        cropImageOptions.outputCompressFormat = outputFormat
        cropImageOptions.outputCompressQuality = compressQuality
        // Exact resizing is requested only when both sizes are positive; with the default 0 x 0 no
        // output size is set.
        if (reqWidth > 0 && reqHeight > 0) {
            cropImageOptions.outputRequestWidth = reqWidth
            cropImageOptions.outputRequestHeight = reqHeight
            cropImageOptions.outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_EXACT
        }
        cropImageOptions.showCropOverlay = false
        cropImageOptions.showProgressBar = false

        return cropImageOptions
    }

    class Builder {

        fun withCropUri(uri: Uri): Builder {
            this.cropUri = uri
            return this
        }

        fun withTargetSaveUri(uri: Uri): Builder {
            this.targetSaveUri = uri
            return this
        }

        fun build(): CropRequest {
            // lateinit properties cannot be null-checked, so isInitialized is used; a missing Uri
            // or host fails here rather than later in startCrop.
            if (!this::cropUri.isInitialized) {
                throw NullPointerException("cropUri has not been initialized,did you forgot it?")
            }
            if (!this::targetSaveUri.isInitialized) {
                throw NullPointerException("targetSaveUri has not been initialized,did you forgot it?")
            }
            if (null == activity && null == fragment) {
                throw NullPointerException("one of activity or fragment must be set")
            }
            return CropRequest(this)
        }

        internal val activity: AppCompatActivity?
        internal val fragment: Fragment?

        constructor(fragment: Fragment) {
            // With activity null, hostRef later refers to this fragment.
            this.activity = null
            this.fragment = fragment
        }


        internal lateinit var cropUri: Uri

        internal lateinit var targetSaveUri: Uri

        /**
         * These options are fixed vals, so every request uses a rectangle, on-touch guidelines,
         * 1:1, JPEG at quality 85 and no requested size.
         */
        internal val cropShape: CropImageView.CropShape = CropImageView.CropShape.RECTANGLE

        internal val guidelines: CropImageView.Guidelines = CropImageView.Guidelines.ON_TOUCH

        internal val aspectRatio: Pair<Int, Int> = 1 to 1

        internal val outputFormat: Bitmap.CompressFormat? = Bitmap.CompressFormat.JPEG

        internal val compressQuality: Int = 85

        internal val reqWidth: Int = 0

        internal val reqHeight: Int = 0
    }
}
