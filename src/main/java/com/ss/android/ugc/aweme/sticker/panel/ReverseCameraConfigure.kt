/*
 * Immutable camera-flip settings: a top margin, whether the toolbar uses text, switch and
 * intercept callbacks, and the icon drawable.
 */
package com.ss.android.ugc.aweme.sticker.panel

import android.view.View
import com.edu.android.daliketang.R

data class ReverseCameraConfigure(
    val topMargin: Int = 0,
    val usingTextInToolBar: Boolean = true,
    val onSwitchCamera: ((View) -> Unit)? = null,
    val interceptCameraReverse: ((Boolean) -> Boolean)? = null,
    val cameraIconResId: Int = R.drawable.icon_camera_flip_off
)
