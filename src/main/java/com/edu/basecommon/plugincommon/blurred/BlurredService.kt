/*
 * Contract for scoring blur in a possibly null bitmap, with tuning arguments.
 */
package com.edu.basecommon.plugincommon.blurred

import android.graphics.Bitmap

interface BlurredService {
    fun blurScore(photo: Bitmap?, hard: Int, adjust: Double): Double
}
