/*
 * An AppCompatSeekBar that mirrors progress onto an optional clip drawable and opts out of
 * overlapping rendering.
 */
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class StyleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {
    private var progressClip: ClipDrawable? = null

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Scales to the 0–10000 clip level: progress 30 of max 100 gives 3000.
        progressClip?.level = progress * 10000 / max
    }

    override fun hasOverlappingRendering(): Boolean {
        return false
    }
}
