package com.edu.android.daliketang.media.crop

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The crop screen's settings, handed to it in the route's bundle: the window's shape and ratio, and where and how
 * the cropped image is written.
 */
@Parcelize
class CropImageOptions(
    @JvmField var cropShape: CropImageView.CropShape = CropImageView.CropShape.RECTANGLE,
    @JvmField var guidelines: CropImageView.Guidelines = CropImageView.Guidelines.ON_TOUCH,
    @JvmField var aspectRatioX: Int = 1,
    @JvmField var aspectRatioY: Int = 1,
    @JvmField var fixAspectRatio: Boolean = false,
    @JvmField var multiTouchEnabled: Boolean = false,
    @JvmField var outputUri: Uri? = null,
    @JvmField var outputCompressFormat: Bitmap.CompressFormat? = Bitmap.CompressFormat.JPEG,
    @JvmField var outputCompressQuality: Int = 90,
    @JvmField var outputRequestWidth: Int = 0,
    @JvmField var outputRequestHeight: Int = 0,
    @JvmField var outputRequestSizeOptions: CropImageView.RequestSizeOptions = CropImageView.RequestSizeOptions.NONE,
    @JvmField var showCropOverlay: Boolean = true,
    @JvmField var showProgressBar: Boolean = true
) : Parcelable
