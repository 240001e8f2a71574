/*
 * Barrage drawn from a bitmap captured from a View on config.workingExecutor. prepare passes
 * attachedView to attachView, which starts a capture only in the PREPARING or VISIBLE state.
 * bitmapListener caches the result and its size, or returns it to the pool if the barrage is
 * already hidden. onHidden releases the cached bitmap to the pool.
 */
package com.edu.classroom.envelope.barrage.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.bytedance.common.utility.Logger
import com.edu.classroom.envelope.barrage.bitmap.BitmapPool
import com.edu.classroom.envelope.barrage.util.MeasureAndDrawTask
import java.util.concurrent.Executor

open class ViewBitmapBarrage(val context: Context, duration: Float, config: AbsBarrage.Config) :
    AbsBarrage(duration, config) {

    var attachedView: View? = null
        set(value) {
            field = value
        }

    private var cachedBitmap: Bitmap? = null

    var isBitmapReady = false
        private set

    /**
     * Any state at or after HIDDEN means the bitmap came too late.
     */
    private val bitmapListener: (Bitmap, Int, Int) -> Unit = { bitmap, w, h ->

        if (state >= State.HIDDEN) {
            config.bitmapProvider.release(bitmap)
        } else {
            cachedBitmap = bitmap
            setSize(w.toFloat(), h.toFloat())
            Logger.e("squirrel", "${w.toFloat()} ${h.toFloat()} ${System.currentTimeMillis()} ready")
            isBitmapReady = true
        }

        if (isBitmapReady) {
            // Once ready, the view is dropped so it is no longer held, and attachView returns
            // early from then on.
            attachedView = null
        }
    }

    open fun captureBitmap(
        view: View, bitmapProvider: BitmapPool, executor: Executor,
        bitmapListener: (Bitmap, Int, Int) -> Unit
    ) {
        val pool = config.bitmapProvider
        val pEx = config.workingExecutor
        pEx.execute(MeasureAndDrawTask(view, pool, bitmapListener))
    }

    override fun getBitmap() = cachedBitmap

    override fun onUpdate(left: Float, dur: Int) {

    }

    @Deprecated("")
    fun attachView(view: View) {
        // Skips a second capture once a bitmap is cached.
        if (isBitmapReady && cachedBitmap != null) {
            return
        }

        attachedView = view

        if (state == State.PREPARING || state == State.VISIBLE) {
            captureBitmap(view, config.bitmapProvider, config.workingExecutor, bitmapListener)
        }

    }

    override fun prepare() {
        val view = attachedView

        if (view != null) {
            attachView(view)
        }

    }

    override fun onHidden() {
        val bitmap = cachedBitmap
        if (bitmap != null) {
            config.bitmapProvider.release(bitmap)
        }
    }

}
