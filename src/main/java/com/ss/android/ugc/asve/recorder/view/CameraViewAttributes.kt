/*
 * Reads three resource IDs, the focus icon and two reaction window resources, from a view's XML
 * attributes under the ASCameraView styleable; each stays 0 until loadAttributes finds a value.
 */
package com.ss.android.ugc.asve.recorder.view

import android.content.Context
import android.util.AttributeSet
import com.edu.android.daliketang.R

internal class CameraViewAttributes(private val context: Context) {

    var focusIconRes: Int = 0
        private set

    var reactionWindowRectRes: Int = 0
        private set

    var reactionWindowCircleRes: Int = 0
        private set

    fun loadAttributes(attributeSet: AttributeSet?) {
        // With no attribute set, all three IDs keep their default of 0.
        if (attributeSet == null) return
        context.obtainStyledAttributes(attributeSet, R.styleable.ASCameraView).apply {
            focusIconRes = getResourceId(R.styleable.ASCameraView_focusIcon, 0)
            reactionWindowRectRes =
                getResourceId(R.styleable.ASCameraView_reactionWindowRectRes, 0)
            reactionWindowCircleRes =
                getResourceId(R.styleable.ASCameraView_reactionWindowCircleRes, 0)
        }.recycle()
    }
}
