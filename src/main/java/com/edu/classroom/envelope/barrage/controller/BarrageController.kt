package com.edu.classroom.envelope.barrage.controller

import android.graphics.Canvas
import com.edu.classroom.envelope.barrage.view.AbsBarrage

/**
 * Holds the barrages of a [com.edu.classroom.envelope.barrage.layout.BarrageLayout]: those waiting for their bitmap
 * or a free line, and those moving across the layout.
 */
interface BarrageController {

    fun addBarrage(barrage: AbsBarrage)

    /** Barrages waiting and on screen. */
    fun getBarrageCount(): Int

    /** Moves the barrages on by [elapsed] milliseconds in a layout [width] pixels wide, and lets waiting ones in. */
    fun onFrame(elapsed: Float, width: Int)

    fun draw(canvas: Canvas)

    /** Hides every barrage, giving their bitmaps back. */
    fun release()
}
