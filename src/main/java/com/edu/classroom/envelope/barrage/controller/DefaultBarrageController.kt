package com.edu.classroom.envelope.barrage.controller

import android.graphics.Canvas
import com.edu.classroom.envelope.barrage.layout.BarrageLayout
import com.edu.classroom.envelope.barrage.util.ObservableBarrageList
import com.edu.classroom.envelope.barrage.view.AbsBarrage

/**
 * Runs barrages on [lineCount] lines, the first [top] pixels down and each [lineHeight] below the last. A barrage
 * enters at the layout's right edge once its bitmap is drawn, on the first line whose last barrage entered at least
 * [interval] milliseconds ago and has moved [spacing] pixels clear of the edge; it leaves when it has passed the left
 * edge.
 */
class DefaultBarrageController(
    private val spacing: Int,
    private val top: Int,
    private val lineHeight: Int,
    private val layout: BarrageLayout,
    private val lineCount: Int,
    private val interval: Int
) : BarrageController, ObservableBarrageList.BarrageChangeListener {

    private val waiting = ArrayList<AbsBarrage>()
    private val visible = ObservableBarrageList(this, ArrayList())
    private val lastOnLine = arrayOfNulls<AbsBarrage>(lineCount)
    private val lineEnteredAt = LongArray(lineCount) { Long.MIN_VALUE / 2 }
    private var clock = 0L

    override fun addBarrage(barrage: AbsBarrage) {
        waiting.add(barrage)
        barrage.state = AbsBarrage.State.ADDED
        barrage.state = AbsBarrage.State.PREPARING
        layout.start()
    }

    override fun getBarrageCount() = waiting.size + visible.size

    override fun onFrame(elapsed: Float, width: Int) {
        clock += elapsed.toLong()
        val moving = visible.iterator()
        while (moving.hasNext()) {
            val barrage = moving.next()
            barrage.onUpdate(elapsed, width)
            if (barrage.bounds.right < 0) moving.remove()
        }
        val ready = waiting.iterator()
        while (ready.hasNext()) {
            val barrage = ready.next()
            if (barrage.getBitmap() == null) continue
            val line = (0 until lineCount).firstOrNull { isFree(it, width) } ?: break
            ready.remove()
            barrage.bounds.offsetTo(width.toFloat(), (top + line * lineHeight).toFloat())
            lastOnLine[line] = barrage
            lineEnteredAt[line] = clock
            visible.add(barrage)
        }
    }

    private fun isFree(line: Int, width: Int): Boolean {
        if (clock - lineEnteredAt[line] < interval) return false
        val last = lastOnLine[line] ?: return true
        return last.state == AbsBarrage.State.HIDDEN || last.bounds.right + spacing <= width
    }

    override fun draw(canvas: Canvas) {
        visible.forEach { it.draw(canvas) }
    }

    override fun release() {
        visible.clear()
        waiting.forEach { it.state = AbsBarrage.State.HIDDEN }
        waiting.clear()
    }

    override fun onBarrageVisible(barrage: AbsBarrage) = layout.invalidate()

    override fun onBarrageHidden(barrage: AbsBarrage) = layout.invalidate()
}
