package com.edu.android.daliketang.videohomework.edit

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * What the record screen hands the edit page to preview: the recorded pieces in order, the
 * preview size and the scene's in and out points.
 */
@Keep
@Parcelize
data class EditPreviewInfo(
    val videoList: MutableList<TemplateEditVideoSegment>,
    val previewWidth: Int,
    val previewHeight: Int,
    val sceneIn: Long,
    val sceneOut: Long
) : Parcelable
