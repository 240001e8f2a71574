package com.edu.classroom.envelope.barrage.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import com.edu.classroom.envelope.barrage.bitmap.BitmapPool

/**
 * Measures a barrage's view at its wrapped size, draws it into a bitmap taken from the pool, and hands the bitmap and
 * its size to the listener on the main thread.
 */
open class MeasureAndDrawTask(
    private val view: View,
    private val pool: BitmapPool,
    private val listener: (Bitmap, Int, Int) -> Unit
) : Runnable {

    override fun run() {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        val width = view.measuredWidth.coerceAtLeast(1)
        val height = view.measuredHeight.coerceAtLeast(1)
        view.layout(0, 0, width, height)
        val bitmap = pool.obtain(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0)
        view.draw(Canvas(bitmap))
        Handler(Looper.getMainLooper()).post { listener(bitmap, width, height) }
    }
}
