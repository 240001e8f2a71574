/*
 * Draws a fading trail of stroke points plus a pen tip. onStrokePoint stores each point in
 * pointQueue in timestamp order and starts a frameDelay-interval timer. Each tick, advanceTime
 * moves tailTime forward, drops points older than historyWindow and redraws. onDraw copies the
 * queue, draws it with alpha and width rising toward the newest point, then draws the cursor at
 * currentPoint. onStrokeEnd and clearAll empty the queue and stop the timer.
 */
package com.edu.classroom.doodle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.widget.FrameLayout
import com.edu.classroom.doodle.contract.DoodleContext
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.shapes.GradientLinePoint
import com.edu.classroom.doodle.model.shapes.GradientLineShape
import edu.drariza.board.Point
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class DoodleView(context: Context, private val owner: String, doodleBridge: DoodleContext) : FrameLayout(context), StrokeListener {
    private val cursorPathLazy = lazy { Path() }
    val cursorPath by cursorPathLazy

    var pointQueue = LinkedList<GradientLinePoint>()

    private val lineDrawerLazy = lazy { GradientLineShape(this.doodleBridge) }

    val lineDrawer by lineDrawerLazy

    private val historyWindow = DoodleConfig.get().durationMillis

    private val strokeWidth = DoodleConfig.get().strokeWidth

    /**
     * Used only as a monitor; every access to pointQueue in onStrokePoint, advanceTime, clearAll
     * and onDraw synchronizes on it.
     */
    private val pointLock: ByteArray = ByteArray(0)

    var timerDisposable: Disposable? = null
    var hidePointDisposable: Disposable? = null
    var cursorStatus: CursorStatus = CursorStatus.STATUS_CLOSE
    /**
     * Timestamp of the last position-2 point; only later points reopen the cursor.
     */
    var closeTime = 0L
    var frameDelay = 32L
    var currentPoint: GradientLinePoint? = null

    var doodleBridge: DoodleContext = doodleBridge

    // 畫筆顔色
    var color: Int = 0

    /**
     * Virtual clock for trimming: reset to the newest queued timestamp on each point and advanced
     * by frameDelay per tick.
     */
    var tailTime: Long = 0L

    init {
        setBackgroundColor(Color.TRANSPARENT)
        clipChildren = false
    }

    override fun onStrokePoint(color: Int, point: Point) {
        this.color = color

        synchronized(pointLock) {
            // A point whose timestamp is already queued is ignored entirely, including its effect
            // on cursor state.
            val find = pointQueue.find { point.ts != null && it.timestamp == point.ts }
            // 有重複的點不畫
            if (find != null) {
                return
            }
            //  超時關閉狀態還是收到了 則先更新為打開 當然如果剛好也是超時重繪則不會被更新
            if (point.position == 2) {
                cursorStatus = CursorStatus.STATUS_CLOSE
                hidePointDisposable?.dispose()
                closeTime = point.ts!!
            } else if (point.ts!! > closeTime) {
                cursorStatus = CursorStatus.STATUS_OPEN
            }

            appendPoint(point)

            // The queue's last item has the largest timestamp, so this may not be the point just
            // received.
            currentPoint = pointQueue.lastOrNull()
            currentPoint?.also {
                tailTime = it.timestamp
            }
        }

        scheduleTick()

    }

    /**
     * Keeps ascending timestamp order by inserting before the first newer point. Example: for
     * timestamps 10, 20, 30, a new 15 goes in at index 1. It requires non-null x, y, ts and
     * pressure. onStrokePoint calls it while holding pointLock.
     */
    fun appendPoint(point: Point) {
        var index = pointQueue.size
        if (pointQueue.size > 0) {
            if (pointQueue.last.timestamp > point.ts!!) {
                pointQueue.find {
                    it.timestamp > point.ts
                }?.also {
                    index = pointQueue.indexOf(it)
                }
            }
        }

        pointQueue.add(index, GradientLinePoint(
                point.x!!.toFloat(),
                point.y!!.toFloat(),
                point.ts!!,
                point.pressure!!.toFloat(),
                strokeWidth,
                1.0f,
                0.0f,
                strokeWidth
        ))
    }

    private fun scheduleTick() {
        // This keeps at most one timer running; a new one starts only after the old one is
        // disposed.
        if (timerDisposable == null || timerDisposable?.isDisposed == true) {
            // Ticks are generated on the io scheduler but handled on the main thread, so
            // advanceTime and invalidate run there.
            timerDisposable = Flowable.interval(frameDelay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> {
                this.advanceTime()
            })
            // advance once right away on the main thread instead of waiting for the first tick
            post { advanceTime() }
        }
    }

    override fun onStrokeEnd() {
        cursorStatus = CursorStatus.STATUS_CLOSE
        // Resetting to 0 lets the next point with a positive timestamp reopen the cursor.
        closeTime = 0
        synchronized(pointLock) {
            pointQueue.clear()
        }
        currentPoint = null
        clearAll()
    }

    private fun advanceTime() {
        synchronized(pointLock) {
            tailTime += frameDelay
            // Example: with historyWindow 500 and tailTime 1000, a point at 480 is removed and one
            // at 520 is kept. Because tailTime keeps growing, the trail drains once points stop
            // arriving.
            while (pointQueue.isNotEmpty() && tailTime - pointQueue.first.timestamp > historyWindow) {
                pointQueue.remove()
            }
            // An empty queue also stops the timer, decided under the lock so a later point restarts it.
            if (pointQueue.isEmpty()) {
                timerDisposable?.dispose()
            }
        }

        invalidate()
    }

    fun clearAll() {
        synchronized(pointLock) {
            pointQueue.clear()
        }
        invalidate()
        timerDisposable?.dispose()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Only the list is copied, so drawPoints changes alpha and width on the same point objects
        // the queue and currentPoint hold.
        val list = synchronized(pointLock) {
            pointQueue.toMutableList()
        }
        if (!list.isNullOrEmpty()) {
            drawPoints(canvas, list)
        }
        // With an open cursor, the tip is still drawn even when the queue is empty.
        if (list.isNullOrEmpty() && cursorStatus == CursorStatus.STATUS_CLOSE) {
            return
        }
        drawCursor(canvas)
    }

    private fun drawPoints(canvas: Canvas?, list: List<GradientLinePoint>) {
        val total = list.size
        list.forEachIndexed { index, point ->
            point.alpha = index.toFloat() / total
            point.width = point.rawWidth * index.toFloat() / total
        }

        canvas?.let {
            // The single path is shared by drawLine and drawPoint, so it is reset before each
            // frame.
            cursorPath.reset()
            lineDrawer.drawLine(it, cursorPath, list, color)
        }
    }

    private fun drawCursor(canvas: Canvas?) {
        val pw = currentPoint ?: return
        if (canvas == null) {
            return
        }
        //如果画笔已经关闭，而且笔锋的宽度不足设定值的20%，则不画笔头
        if (cursorStatus == CursorStatus.STATUS_CLOSE && pw.width / pw.rawWidth < 0.2) {
            return
        }

        lineDrawer.drawPoint(canvas, cursorPath, pw, color, cursorStatus == CursorStatus.STATUS_CLOSE)
    }


}
