package com.edu.android.daliketang.videohomework.edit

import android.os.Parcelable
import androidx.annotation.Keep
import com.ss.android.ugc.aweme.shortvideo.edit.model.VideoCutInfo
import kotlinx.android.parcel.Parcelize

/**
 * One recorded piece the edit page previews: its video and audio files, what the file holds and,
 * once it is cut, where the cut lies.
 */
@Keep
@Parcelize
data class TemplateEditVideoSegment(
    val videoPath: String,
    val audioPath: String?,
    val videoFileInfo: TemplateVideoFileInfo,
    var mVideoCutInfo: VideoCutInfo? = null
) : Parcelable
