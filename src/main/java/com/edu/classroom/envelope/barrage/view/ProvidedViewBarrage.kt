/*
 * Barrage that builds its view through viewProvider and captures it to a bitmap with a locked
 * measure-and-draw task.
 */
package com.edu.classroom.envelope.barrage.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.edu.classroom.envelope.barrage.bitmap.BitmapPool
import com.edu.classroom.envelope.barrage.util.LockedMeasureAndDrawTask
import java.util.concurrent.Executor

/**
 * 通过提供View来生成Bitmap的弹幕
 */
open class ProvidedViewBarrage(context: Context, duration: Float, config: AbsBarrage.Config) :
    ViewBitmapBarrage(context, duration, config) {

    lateinit var viewProvider: (ProvidedViewBarrage) -> View

    /**
     * viewProvider must be set before this runs, or reading the lateinit throws. The view is built
     * only while attachedView is null.
     */
    override fun prepare() {

        if (attachedView == null) {
            attachedView = viewProvider(this)
        }

        super.prepare()
    }

    override fun captureBitmap(
        view: View, bitmapProvider: BitmapPool, executor: Executor,
        bitmapListener: (Bitmap, Int, Int) -> Unit
    ) {
        // Runs on the executor passed in, while the parent uses config.workingExecutor.
        executor.execute(LockedMeasureAndDrawTask(view, bitmapProvider, bitmapListener))
    }

}
