/*
 * Exposes a SeekBar with an enabled query and visibility control.
 */
package com.ss.android.ugc.aweme.filter.view.internal

import android.widget.SeekBar

interface FilterIntensityView {
    fun isSeekBarEnabled(): Boolean

    fun setSeekBarVisible(visible: Boolean)

    fun getSeekBar(): SeekBar
}
