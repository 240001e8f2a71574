package com.edu.android.daliketang.videohomework.ui

import com.bytedance.livedata.ComponentHost

/**
 * What the record screen hands on to its UI root: the screen's settings, which may change before
 * and after the root exists.
 */
interface RecordUIRootApi : ComponentHost {
    fun updateEndAfterRecording(value: Boolean)

    fun updateCountdownEnabled(value: Boolean)

    /** whether the preview fills the screen's width and height */
    fun updatePreviewSize(size: Pair<Boolean, Boolean>)
}
