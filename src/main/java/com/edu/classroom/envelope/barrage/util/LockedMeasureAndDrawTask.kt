package com.edu.classroom.envelope.barrage.util

import android.graphics.Bitmap
import android.view.View
import com.edu.classroom.envelope.barrage.bitmap.BitmapPool

/**
 * A measure and draw of a view that several barrages may share (a provided view): one draw of the view at a time.
 */
class LockedMeasureAndDrawTask(
    private val view: View,
    pool: BitmapPool,
    listener: (Bitmap, Int, Int) -> Unit
) : MeasureAndDrawTask(view, pool, listener) {

    override fun run() {
        synchronized(view) {
            super.run()
        }
    }
}
