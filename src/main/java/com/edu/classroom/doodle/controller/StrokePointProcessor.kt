/*
 * Replays remote doodle traces as a delayed, time-ordered stream of points. Packets are decoded on
 * a shared executor, and each trace's points go into pointQueue, with their colors stored in
 * pointColors. A timer firing every frameInterval then calls advance, which moves playbackTime
 * forward and draws the points it reaches through the page view. The queue and the color map are
 * guarded by lock and shared between the decoding thread and the timer's io thread. reset ends the
 * stroke and clears all state, and the next packet starts a new timer.
 */
package com.edu.classroom.doodle.controller

import android.graphics.Color
import com.edu.classroom.doodle.convert.decodePackets
import com.edu.classroom.doodle.convert.DoodleExecutor
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.contract.DoodleTouchHandler
import com.edu.classroom.doodle.model.DoodleGroup
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.TraceAction
import com.edu.classroom.doodle.view.StrokeListener
import edu.drariza.board.Point
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.IdentityHashMap
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * 涂鸦回放缓冲与绘制辅助类
 */
class StrokePointProcessor(private val drawBridge: DoodleTouchHandler) {

    /**
     * 800, in the units of point timestamps: playback trails the newest queued point by this much.
     */
    private val bufferDelay = 50 * 16L

    private var lastPoint: Point? = null

    private var flushTimer: Disposable? = null

    private val pointQueue = LinkedList<Point>()

    private val lock = ByteArray(0)

    /**
     * 播放的时刻，绘制当前时刻的线段
     */
    private var playbackTime = 0L

    private var ready = false
    private var speed = 1.0f
    private var frameInterval = 16L

    /**
     * Decode failures and other exceptions are only reported, and the packet is dropped.
     */
    fun onPacketData(owner: String, packetListData: ByteArray) {
        DoodleExecutor.getInstance().executor.execute {
            try {
                val changeList = decodePackets(packetListData)
                if (changeList.isNullOrEmpty()) {
                    return@execute
                }
                changeList.forEach {
                    handleEvent(owner, it)
                }
            } catch (e: Exception) {
                DoodleLogDelegate.monitorErrorEvent("handle_trace_msg_fail", e, null)
            }
        }
    }

    private fun handleEvent(owner: String, doodleEvent: DoodleGroup) {
        val events = ArrayList<DoodleGroup>().apply { add(doodleEvent) }
        processEvents(doodleEvent.name, events)
    }

    private fun processEvents(groupID: String, groups: List<DoodleGroup>) {
        if (groups.isNullOrEmpty()) {
            return
        }
        groups.forEach { processEventPoints(it, groupID) }
    }

    private fun processEventPoints(group: DoodleGroup, groupID: String) {
        if (group.name != groupID) {
            return
        }
        group.shapes?.forEach {
            processAction(it)
        }
    }

    private fun processAction(action: BaseAction) {
        // Only traces with points are replayed; other shape types are ignored.
        if (action is TraceAction) {
            val points = action.points
            if (points.isNullOrEmpty()) {
                return
            }
            enqueuePoints(action)
        }
    }

    /**
     * Color of the most recently drawn point; interpolated points are drawn with it.
     */
    private var strokeColor = 0

    /**
     * Color of each queued point, taken from its trace.
     */
    private val pointColors = IdentityHashMap<Point, Int>()

    private fun enqueuePoints(trace: TraceAction) {
        val points = trace.points
        val color = parseColor(trace.color)
        // Traces starting within 8 frames (128) of the playback clock come too late to draw and
        // are dropped.
        if (points.first().ts <= playbackTime + 8 * frameInterval) {
            // 已經過了時間了, 不再重新緩存了
            return
        }

        synchronized(lock) {
            // A trace that starts before the head of the queue is dropped, because the head may
            // already be drawing.
            if (pointQueue.size > 0 && points.first().ts < pointQueue.first.ts) {
                // 當前點時間小於顯示隊列第一個, 不可能顯示了
                return
            }
            var index = pointQueue.size
            // The trace is inserted as one block before the first queued point that is later than
            // its start. For example, with queued times 100, 200, 300 and a trace starting at 250,
            // it goes in at index 2, and its later points are not merged with the points after it.
            if (pointQueue.isNotEmpty() && pointQueue.last.ts > points[0].ts) {
                // 插入到第一个时间晚于新点的位置
                val p = pointQueue.firstOrNull { it.ts > points[0].ts }
                if (p != null) {
                    index = pointQueue.indexOf(p)
                }
            }
            pointQueue.addAll(index, points)
            points.forEach { pointColors[it] = color }
        }
        scheduleFlush()
    }

    private fun scheduleFlush() {
        if (pointQueue.isEmpty()) {
            return
        }
        // True when no timer exists or the old one is disposed, so a running timer is never
        // doubled.
        if (flushTimer == null || flushTimer?.isDisposed != false) {
            synchronized(lock) {
                // Starts the clock one buffer behind the newest point, e.g. newest 5000 gives
                // 4200.
                playbackTime = pointQueue.last.ts - bufferDelay
            }
            ready = false
            flushTimer = Flowable.interval(frameInterval, TimeUnit.MILLISECONDS).observeOn(Schedulers.io())
                .subscribe {
                    advance()
                }
        }
    }

    private fun cancelFlush() {
        ready = false
        flushTimer?.dispose()
    }

    private fun advance() {
        // A speed of zero or less pauses playback without stopping the timer.
        if (speed <= 0) {
            return
        }
        // Each tick adds 16 × speed, e.g. 24 at speed 1.5.
        playbackTime += (16 * speed).toLong()
        synchronized(lock) {
            // If newer points arrive, the clock jumps forward to stay exactly bufferDelay behind
            // the last one.
            if (pointQueue.isNotEmpty() && playbackTime + bufferDelay < pointQueue.last.ts) {
                playbackTime = pointQueue.last.ts - bufferDelay
            }
        }
        if (!ready) {
            // 未积累到可播放时长的缓冲
            ready = synchronized(lock) { pointQueue.size > 0 && pointQueue.last.ts >= pointQueue.first.ts + bufferDelay }
            return
        }
        synchronized(lock) {
            if (pointQueue.isEmpty()) return
            if (playbackTime == 0L) { // playbackTime 在 reset() 时被置为0
                playbackTime = pointQueue.last.ts - bufferDelay
            }
            val drawn = drainReadyPoints()
            // A gap with nothing due is filled by one interpolated point per tick.
            if (drawn <= 0 && lastPoint != null) {
                interpolatePoint()
            }
            if (pointQueue.isEmpty()) {
                // Stops the timer once drained; scheduleFlush restarts it on the next trace.
                cancelFlush()
            }
        }
    }

    private fun drainReadyPoints(): Int {
        var drawn = 0
        // Draws every point up to the clock plus a lookahead of 20 × speed.
        while (pointQueue.isNotEmpty() && pointQueue.first.ts <= playbackTime + (20 * speed).toLong()) {
            ++drawn
            val point = pointQueue.first
            val color = pointColors.remove(point) ?: strokeColor
            // Points less than half a frame (8) after the last drawn one are removed without
            // drawing. A point at 105 after 100 is skipped, while 108 is drawn.
            if (lastPoint == null || point.ts >= lastPoint!!.ts + frameInterval / 2) {
                lastPoint = point
                strokeColor = color
                getDoodleView()?.onStrokePoint(strokeColor, point)
            }
            pointQueue.remove()
        }
        return drawn
    }

    private fun interpolatePoint() {
        val nextPoint = pointQueue.first
        val prevDelta = playbackTime - lastPoint!!.ts
        val nextDelta = nextPoint.ts - playbackTime
        // Interpolates only when the next point is more than 3 frames (48) away and in a different
        // position.
        if (nextDelta > 3 * frameInterval && (lastPoint!!.x != nextPoint.x || lastPoint!!.y != nextPoint.y)) {
            lastPoint = Point.Builder()
                .apply {
                    // Example: last x=0 at ts 100, playback 110, next x=100 at ts 200 gives (0*90
                    // + 100*10) / 100 = 10.
                    x = ((lastPoint!!.x * nextDelta + nextPoint.x * prevDelta) / (prevDelta + nextDelta)).toInt()
                    y = ((lastPoint!!.y * nextDelta + nextPoint.y * prevDelta) / (prevDelta + nextDelta)).toInt()
                    // The synthetic point becomes lastPoint, so later real points must be at least
                    // 8 past the current clock to be drawn.
                    ts = playbackTime
                    position = lastPoint!!.position
                }
                .build()
            getDoodleView()?.onStrokePoint(strokeColor, lastPoint!!)
        }
    }

    fun reset() {
        getDoodleView()?.onStrokeEnd()
        synchronized(lock) {
            pointQueue.clear()
            pointColors.clear()
            flushTimer?.dispose()
        }
        // A zero clock makes advance resync to the queue on its next drawing tick.
        playbackTime = 0L
        lastPoint = null
        ready = false
    }

    fun setSpeed(speed: Float) { this.speed = speed }

    private fun parseColor(str: String): Int {
        return try {
            // The trace color is hex without '#'; any parse failure uses a fixed fallback color.
            Color.parseColor("#$str")
        } catch (e: Throwable) {
            Color.parseColor("#FD3042")
        }
    }

    private fun getDoodleView(): StrokeListener? = drawBridge.pageView

    companion object
}
