/*
 * Keeps the drawing operations of one doodle board, turns local touch input into outgoing stroke
 * and eraser actions, and turns actions received from the server into operations that it sorts,
 * resolves and paints. Touch events pass through onTouchEvent into the handleAction methods, which
 * enqueue sender actions on drawBridge.controller. Received actions pass through onReceivedActions
 * and enqueueReceived onto the DoodleExecutor thread, then through onReceivedImpl and
 * dispatchActionsByType into the operations list and the operationByShape index. Before every full
 * repaint, handleCtrlOp re-sorts that list and replays clear, undo, redo, erase and scale
 * operations to decide what is shown. Full repaints need both drawBridge.data.drawing and this
 * doodle being drawBridge.roomId; when not drawing, markDirty defers the update to
 * flushDirtyToView.
 */
package com.edu.classroom.doodle.controller

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import com.edu.classroom.doodle.contract.DoodleContext
import com.edu.classroom.doodle.contract.DoodleTouchHandler
import com.edu.classroom.doodle.convert.DensityUtils
import com.edu.classroom.doodle.convert.DoodleExecutor
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.convert.PointFilter
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.ArrowAction
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.CircleAction
import com.edu.classroom.doodle.model.action.DashLineAction
import com.edu.classroom.doodle.model.action.VisibilityAction
import com.edu.classroom.doodle.model.action.EllipseAction
import com.edu.classroom.doodle.model.action.EraserTraceAction
import com.edu.classroom.doodle.model.action.StrokeAction
import com.edu.classroom.doodle.model.action.RectangleAction
import com.edu.classroom.doodle.model.action.RedoAction
import com.edu.classroom.doodle.model.action.ScaleAction
import com.edu.classroom.doodle.model.action.SegmentAction
import com.edu.classroom.doodle.model.action.TextAction
import com.edu.classroom.doodle.model.action.TriangleAction
import com.edu.classroom.doodle.model.action.UndoAction
import com.edu.classroom.doodle.model.operations.BaseOperation
import com.edu.classroom.doodle.model.operations.ClearOperation
import com.edu.classroom.doodle.model.operations.DrawOperation
import com.edu.classroom.doodle.model.operations.DrawShapeOperation
import com.edu.classroom.doodle.model.operations.EraseOperation
import com.edu.classroom.doodle.model.operations.EraserOperation
import com.edu.classroom.doodle.model.operations.OperationType
import com.edu.classroom.doodle.model.operations.RedoOperation
import com.edu.classroom.doodle.model.operations.ScaleOperation
import com.edu.classroom.doodle.model.operations.UndoOperation
import com.edu.classroom.doodle.model.senderaction.EraserSenderAction
import com.edu.classroom.doodle.model.senderaction.SendHideAction
import com.edu.classroom.doodle.model.senderaction.SendUpAction
import com.edu.classroom.doodle.model.senderaction.StrokeEndSendAction
import com.edu.classroom.doodle.model.senderaction.StrokeStartAction
import com.edu.classroom.doodle.model.shapes.ArrowShape
import com.edu.classroom.doodle.model.shapes.BaseShape
import com.edu.classroom.doodle.model.shapes.CircleShape
import com.edu.classroom.doodle.model.shapes.DashedLineShape
import com.edu.classroom.doodle.model.shapes.DoodlePenShape
import com.edu.classroom.doodle.model.shapes.EraserShape
import com.edu.classroom.doodle.model.shapes.OvalShape
import com.edu.classroom.doodle.model.shapes.PageTextShape
import com.edu.classroom.doodle.model.shapes.PathShape
import com.edu.classroom.doodle.model.shapes.PolygonShape
import com.edu.classroom.doodle.model.shapes.PolylineShape
import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo
import com.edu.classroom.doodle.model.shapes.TriangleShape
import edu.drariza.board.ActionType
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.pow

/**
 * Each instance serves one doodleId, and attachId is copied into every outgoing action. drawBridge
 * supplies the canvas size, the current room, the view and the outgoing queues, and is also cast
 * to DoodleContext whenever shapes and operations are built.
 */
class DoodleHandler(private val doodleId: String, private val attachId: String, private val drawBridge: DoodleTouchHandler) {

    /**
     * Application context, used only for dp-to-pixel conversion of the point-filter distance and
     * of stroke widths.
     */
    private val context = DoodleConfig.get().context.applicationContext

    /**
     * All operations of this doodle, wrapped in a synchronized list. Iterations such as
     * onSizeChanged, getOperationsInRange and drawCurrentPage synchronize on the list itself.
     * handleCtrlOp sorts it in place before each replay, so list order is also the order in which
     * shapes are painted.
     */
    private var operations: MutableList<BaseOperation> = Collections.synchronizedList(LinkedList<BaseOperation>())
    /**
     * Maps a shape's brief info to the operation that carries it, so handleCtrlOp can find the
     * targets of undo, redo, erase and scale. When two operations share a key, the one added last
     * wins.
     */
    private var operationByShape: MutableMap<ShapeBriefInfo, BaseOperation> = HashMap()
    /**
     * Latest endTime seen for each user id, compared in onReceivedImpl against the first action of
     * each batch.
     */
    private val lastOperatorTime = HashMap<String, Long>()
    // 保证order 顺序更新board
    private var outOfOrderCount = 0
    /**
     * Previous eraser point, in the 0..10000 normalized space of the eraser path; it is the start
     * of the next hit-test segment.
     */
    private var lastX = 0f
    private var lastY = 0f

    /**
     * Drops touch-move points that are too close to the previous kept point; it is configured in
     * init.
     */
    private val pointFilter : PointFilter

    /**
     * Start time of the current local stroke, shared by its start, move and up actions; it is -1
     * until first set.
     */
    private var strokeStartTime = -1L
    private var lineStartTime = -1L

    /**
     * At -1 there is no threshold. onReceivedActions sends actions with an order below it straight
     * to drawing here and hands the rest to drawBridge.applyOperations.
     */
    private var delayThreshold = -1L
    /**
     * True only while handleCtrlOp runs, mirroring the flag it sets on the canvas view.
     */
    private var handlingCtrlOp = false

    /**
     * Received actions waiting for the executor, guarded by pendingLock, so batches posted close
     * together can be drained by one task.
     */
    private val pendingActions = ArrayList<BaseAction>()
    private val pendingLock = ByteArray(0)

    /**
     * Set when the view lags behind operations; flushDirtyToView repaints or resends the list and
     * clears it. It is volatile because executor tasks write it while other threads read it.
     */
    @Volatile
    private var dirty = false

    @Volatile
    private var redrawPending = false

    companion object {
        private const val TAG = "doodle_doodleHandler"
        // minimum gap between two full refreshes, in milliseconds
        private const val REFRESH_INTERVAL = 200L
        /**
         * Lives in the companion object, so scheduleRedraw and markRedrawPending lock on one
         * monitor shared by every DoodleHandler instance.
         */
        private val stateLock = ByteArray(1)
    }

    /**
     * The filter gets a squared length: if DensityUtils.dpToPx returns 8 for 4 dp, the value
     * passed to setMinDistance is 64.
     */
    init {
        DoodleLogDelegate.monitorLog(TAG, "DoodleHandler init, doodleId=$doodleId")
        pointFilter = PointFilter()
        pointFilter.setMinDistance(DensityUtils.dpToPx(context, 4f).toDouble().pow(2.0).toFloat())
    }

    fun getDoodleId(): String {
        return doodleId
    }

    /**
     * Returns the live synchronized list, not a copy; code that iterates it synchronizes on it, as
     * handleEraseDown does.
     */
    fun getOperations(): List<BaseOperation> {
        return operations
    }

    fun getOutOfOrderCount(): Int {
        return outOfOrderCount
    }

    /**
     * While drawing, every visible DrawOperation's shape is told the new size under the list lock;
     * a redraw is scheduled in either case.
     */
    fun onSizeChanged(width: Int, height: Int) {
        if (drawBridge.data.drawing) {
            synchronized(operations) {
                for (action in operations) {
                    if (action is DrawOperation<*> && action.shape.isVisible) {
                        action.shape.onSizeChanged(width, height)
                    }
                }
            }
        }
        scheduleRedraw()
    }

    /**
     * Clears the pending flag under the shared lock and posts a canvas clear plus full page
     * repaint to the executor, so the repaint runs off the calling thread.
     */
    fun scheduleRedraw() {
        synchronized(stateLock) {
            redrawPending = false
            DoodleExecutor.getInstance().executor.execute {
                clearDrawCanvas()
                drawCurrentPage()
            }
        }
    }

    /**
     * Also drops delayThreshold back to -1. It does not touch the canvas, so callers clear it or
     * mark the view dirty themselves.
     */
    fun clearOperations() {
        synchronized(operations) {
            operations.clear()
            operationByShape.clear()
            resetDelayThreshold()
        }
    }

    /**
     * The final coordinates are clamped to the canvas: on a canvas 1080 wide, x = -12 becomes 0
     * and x = 1100 becomes 1080.
     */
    fun onTouchEvent(motionEvent: MotionEvent) {
        val canvasWidth = drawBridge.data.width
        val canvasHeight = drawBridge.data.height
        // 处理滑动到canvas边界外
        val eventX = when {
            motionEvent.x < 0 -> 0f
            motionEvent.x > canvasWidth -> canvasWidth.toFloat()
            else -> motionEvent.x
        }
        val eventY = when {
            motionEvent.y < 0 -> 0f
            motionEvent.y > canvasHeight -> canvasHeight.toFloat()
            else -> motionEvent.y
        }
        val currentTime = getCurrentClockTime()

        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                handleActionDown(eventX, eventY, currentTime, motionEvent.pressure)
            }
            MotionEvent.ACTION_MOVE -> {
                val historySize = motionEvent.historySize
                val eventTime = motionEvent.eventTime
                DoodleLogDelegate.monitorLog(
                    TAG,
                    "onTouchEvent: MOVE - currentTime " + getCurrentClockTime() +
                            "historySize " + historySize + " eventX " + motionEvent.x + " eventY " +
                            motionEvent.y + " time " + motionEvent.eventTime
                )
                // Batched historical samples are replayed before the current point, each stamped
                // relative to the current clock. With eventTime 1000, a sample at 984 and
                // currentTime 50000, the sample is sent with time 49984.
                for (i in 0 until historySize) {
                    val hisX = motionEvent.getHistoricalX(i)
                    val hisY = motionEvent.getHistoricalY(i)
                    val hisTime = motionEvent.getHistoricalEventTime(i)
                    handleActionMove(hisX, hisY, currentTime - (eventTime - hisTime), motionEvent.getHistoricalPressure(i))
                    DoodleLogDelegate.monitorLog(TAG, "onTouchEvent: MOVE - hisX $hisX hisY $hisY time $hisTime")
                }
                handleActionMove(eventX, eventY, currentTime, motionEvent.pressure)
            }
            // UP and CANCEL first flush any historical samples as moves; the cancelled flag then
            // travels on the final up action.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val historySize = motionEvent.historySize
                val eventTime = motionEvent.eventTime
                for (i in 0 until historySize) {
                    val hisX = motionEvent.getHistoricalX(i)
                    val hisY = motionEvent.getHistoricalY(i)
                    val hisTime = motionEvent.getHistoricalEventTime(i)
                    handleActionMove(hisX, hisY, currentTime - (eventTime - hisTime), motionEvent.getHistoricalPressure(i))
                    DoodleLogDelegate.monitorLog(
                        TAG,
                        "onTouchEvent: CANCEL - hisX $hisX hisY $hisY time $hisTime"
                    )
                }
                val cancelled = motionEvent.action == MotionEvent.ACTION_CANCEL
                handleActionUp(eventX, eventY, currentTime, motionEvent.pressure, cancelled)
            }
        }

    }

    /**
     * Stamps a new stroke start time. It is called on touch-down for strokes and for every hide
     * action sent by the eraser hit test.
     */
    private fun refreshStrokeStartTime(): Long {
        strokeStartTime = getCurrentClockTime()
        return strokeStartTime
    }

    /**
     * Lazily creates a start time if none exists yet, so move or up actions that arrive without a
     * prior down still carry one.
     */
    private fun getStrokeStartTime(): Long {
        if (strokeStartTime < 0) {
            refreshStrokeStartTime()
        }
        return strokeStartTime
    }

    private fun now(): Long {
        return getCurrentClockTime()
    }

    /**
     * Stamps a new eraser line start time; it is called only when an eraser gesture touches down.
     */
    private fun refreshLineStartTime(): Long {
        lineStartTime = getCurrentClockTime()
        return lineStartTime
    }

    /**
     * Lazily creates the eraser line time if none exists, so move and up trace points always carry
     * one.
     */
    private fun getLineStartTime(): Long {
        if (lineStartTime < 0) {
            refreshLineStartTime()
        }
        return lineStartTime
    }

    /**
     * In eraser-trace mode, the point is normalized to 0..10000 on each axis and sent as the first
     * trace point. For example, x = 540 on a canvas 1080 wide becomes 5000. With other tools, the
     * point becomes the filter's reference, and in stroke mode a StrokeStartAction with a fresh
     * stroke start time is queued; other tools send nothing here.
     */
    private fun handleActionDown(x: Float, y: Float, currentTime: Long, pressure: Float) {
        val canvasWidth = drawBridge.data.width
        val canvasHeight = drawBridge.data.height
        if (drawBridge.data.getDoodle(doodleId).actionType == ActionType.ActionType_Eraser_Trace) {
            sendEraseMove(x * 10000 / canvasWidth, y * 10000 / canvasHeight, currentTime)
        } else {
            pointFilter.setLastPoint(x, y)
            if (drawBridge.data.getDoodle(doodleId).actionType == ActionType.ActionType_Stroke) {
                val drawAction = StrokeStartAction(
                    refreshStrokeStartTime(),
                    now().toString(),
                    doodleId,
                    attachId,
                    currentTime,
                    x,
                    y,
                    pressure
                )
                drawBridge.controller.enqueueAction(drawAction)
            }
        }
    }

    /**
     * Eraser moves go to handleEraseDown in normalized coordinates. Other tools pass the point
     * filter first: points too close to the last kept one are logged and dropped. A kept point
     * becomes the new reference before a StrokeEndSendAction is queued in stroke mode.
     */
    private fun handleActionMove(x: Float, y: Float, currentTime: Long, pressure: Float) {
        val canvasWidth = drawBridge.data.width
        val canvasHeight = drawBridge.data.height
        if (drawBridge.data.getDoodle(doodleId).actionType == ActionType.ActionType_Eraser_Trace) {
            handleEraseDown(x * 10000 / canvasWidth, y * 10000 / canvasHeight, currentTime)
        } else {
            if (!pointFilter.updateIfFarEnough(x, y)) {
                DoodleLogDelegate.monitorLog(TAG, "handleActionMove: remove point x = $x y = $y")
                return
            }
            pointFilter.setLastPoint(x, y)
            if (drawBridge.data.getDoodle(doodleId).actionType == ActionType.ActionType_Stroke) {
                val drawAction = StrokeEndSendAction(
                    getStrokeStartTime(),
                    now().toString(),
                    doodleId,
                    attachId,
                    currentTime,
                    x, y, pressure
                )
                drawBridge.controller.enqueueAction(drawAction)
            }
        }
    }

    /**
     * Ends the gesture. Eraser mode sends the closing trace point. Stroke mode sends a
     * SendUpAction that reuses the stroke start time and records whether the gesture was
     * cancelled. The point filter is not consulted, so in stroke mode the final point is always
     * sent.
     */
    private fun handleActionUp(x: Float, y: Float, currentTime: Long, pressure: Float, cancelled: Boolean) {
        val canvasWidth = drawBridge.data.width
        val canvasHeight = drawBridge.data.height
        if (drawBridge.data.getDoodle(doodleId).actionType == ActionType.ActionType_Eraser_Trace) {
            sendEraseUp(x * 10000 / canvasWidth, y * 10000 / canvasHeight, currentTime)
        } else {
            if (drawBridge.data.getDoodle(doodleId).actionType == ActionType.ActionType_Stroke) {
                val act = SendUpAction(
                    getStrokeStartTime(),
                    now().toString(),
                    doodleId,
                    attachId,
                    currentTime,
                    x, y, pressure
                )
                act.isCancelled = cancelled
                drawBridge.controller.enqueueAction(act)
            }
        }
    }

    fun setLastX(x: Float) {
        lastX = x
    }

    fun getLastX() : Float {
        return lastX
    }

    fun setLastY(y: Float) {
        lastY = y
    }

    fun getLastY() : Float {
        return lastY
    }

    /**
     * Called from handleActionDown. It seeds lastX and lastY so the first hit-test segment starts
     * here, starts a new line time, and queues a trace point with first argument 1. Moves pass 0
     * and the up passes 2.
     */
    private fun sendEraseMove(x: Float, y: Float, currentTime: Long) {
        lastX = x
        lastY = y
        val eraserSenderAction = EraserSenderAction(
            1,
            refreshLineStartTime(),
            doodleId,
            attachId,
            currentTime,
            x,
            y
        )
        drawBridge.controller.enqueueTrace(eraserSenderAction)
    }

    /**
     * Called for each eraser move. The hit test runs on the executor under the list lock. Every
     * visible DrawOperation whose shape is crossed by the segment from the previous point to this
     * one gets pointLimit 1 and a SendHideAction naming its operator and time. The trace point
     * itself is queued at once on the calling thread, so it can go out before those hide actions.
     */
    private fun handleEraseDown(x: Float, y: Float, currentTime: Long) {

        DoodleExecutor.getInstance().executor.execute {
            synchronized(getOperations()) {
                for (action in getOperations()) {
                    if (action is DrawOperation<*> &&
                        action.shape.isVisible &&
                        action.shape.hitTest(getLastX(), getLastY(), x, y)
                    ) {
                        val act = SendHideAction(
                            refreshStrokeStartTime(),
                            getDoodleId(),
                            attachId,
                            currentTime,
                            action.operator,
                            action.time
                        )
                        action.pointLimit = 1
                        drawBridge.controller.enqueueAction(act)
                    }
                }
            }
            // The previous point advances only after the scan, so the next segment starts where
            // this one ended.
            setLastX(x)
            setLastY(y)
        }
        val eraserSenderAction = EraserSenderAction(
            0,
            getLineStartTime(),
            doodleId,
            attachId,
            currentTime,
            x,
            y
        )
        drawBridge.controller.enqueueTrace(eraserSenderAction)
    }

    /**
     * Closes the eraser line with the same line start time; no hit test is run for this final
     * point.
     */
    private fun sendEraseUp(x: Float, y: Float, currentTime: Long) {
        val eraserSenderAction = EraserSenderAction(
            2,
            getLineStartTime(),
            doodleId,
            attachId,
            currentTime,
            x,
            y
        )
        drawBridge.controller.enqueueTrace(eraserSenderAction)
    }

    /**
     * Returns clones of the operations whose operator appears in reported with a value at or
     * beyond the operation's endTime. With reported = {u1: 500}, an operation by u1 ending at 480
     * is returned and one ending at 520 is not. Operations by users absent from the map are
     * skipped, and operations that refuse cloning are left out without an error.
     */
    fun getOperationsInRange(reported: Map<String, Int>): List<BaseOperation> {
        val allSend = ArrayList<BaseOperation>()
        synchronized(operations) {
            for (op in operations) {
                val seenEndTime = reported[op.operator]
                if (seenEndTime != null && seenEndTime >= op.endTime) {
                    try {
                        allSend.add(op.clone() as BaseOperation)
                    } catch (e: CloneNotSupportedException) {
                    }
                }
            }
        }
        return allSend
    }

    /**
     * Does nothing unless an earlier update marked the view dirty.
     */
    fun flushIfDirty() {
        flushDirtyToView()
    }

    /**
     * Takes operations that are already built and indexes each by its shape info. It repaints at
     * once when drawing and marks the view dirty in every case. Null or empty input returns before
     * anything changes.
     */
    fun addOperations(addedOperations: List<BaseOperation>?) {
        if (addedOperations == null || addedOperations.isEmpty()) {
            return
        }
        // Appended and sorted under the lock, so the list is back in sorted order
        // before any draw.
        synchronized(operations) {
            operations.addAll(addedOperations)
            for (operation in addedOperations) {
                operationByShape[operation.shapeBriefInfo] = operation
            }
            operations.sort()
        }
        if (drawBridge.data.drawing) {
            drawCurrentPage()
        }
        markDirty()
    }

    /**
     * Every outgoing action time and every history-sample offset comes from this clock.
     */
    private fun getCurrentClockTime(): Long {
        return DoodleLogDelegate.getTimestamp()
    }

    private fun resetDelayThreshold() {
        delayThreshold = -1L
    }

    /**
     * An empty list is ignored unless resetClear asks for a wipe. With reset or resetClear, the
     * batch is queued with jumpToEnd set, and the list is cleared first only when resetClear is
     * true. Otherwise, when completed is set and no action has order 0, actions are split by
     * delayThreshold; while the threshold is -1, only negative orders stay here. Any order-0
     * action sends the whole batch to onReceived.
     */
    @JvmOverloads
    fun onReceivedActions(
        actionsFromServer: List<BaseAction>,
        completed: Boolean,
        reset: Boolean,
        resetClear: Boolean = false
    ) {
        if (actionsFromServer.isEmpty() && !resetClear) {
            return
        }
        if (reset || resetClear) {
            enqueueReceived(actionsFromServer, true, resetClear)
            return
        }
        var hasNoDelay = true
        for (action in actionsFromServer) {
            if (action.order == 0L) {
                hasNoDelay = false
                break
            }
        }
        if (completed && hasNoDelay) {
            val justDraw: MutableList<BaseAction> = ArrayList()
            val delayDraw: MutableList<BaseAction> = ArrayList()
            for (action in actionsFromServer) {
                if (action.order < delayThreshold) {
                    justDraw.add(action)
                } else {
                    delayDraw.add(action)
                }
            }
            DoodleLogDelegate.monitorLog(
                TAG, "onReceived: actionSize = " + actionsFromServer.size +
                        " justDraw " + justDraw.size + " delay drawSize " + delayDraw.size
            )
            onReceived(
                justDraw,
                false
            )
            submitActionsToView(
                delayDraw
            )
            return
        }
        onReceived(
            actionsFromServer,
            false
        )
    }

    /**
     * Runs on the executor with a drained batch, and only its first action updates the per-user
     * time tracking. If u1 was last seen at 900, a batch starting with endTime 950 records 950,
     * one starting at 850 counts as out of order, and an equal time changes nothing.
     */
    private fun onReceivedImpl(
        actionsFromServer: List<BaseAction>,
        jumpToEnd: Boolean
    ) {
        if (actionsFromServer.isEmpty()) {
            return
        }
        val action = actionsFromServer[0]
        val endTime = action.endTime
        val operator = action.userId
        val lastTime = lastOperatorTime[operator] ?: 0L
        if (endTime > lastTime) {
            lastOperatorTime[operator] = endTime
        } else if (endTime < lastTime) {
            outOfOrderCount++
        }

        // A single non-drawable action, or jumpToEnd, switches the whole batch to the rebuild
        // path. Non-drawable actions become control operations that only a full handleCtrlOp
        // replay applies.
        var requiresReDraw = false
        for (action in actionsFromServer) {
            if (!action.isDrawable) {
                requiresReDraw = true
                break
            }
        }
        val drawQueue: MutableList<BaseAction> = LinkedList()
        // Fast path: drawable actions are painted incrementally and the view is marked dirty, with
        // no full repaint.
        if (!requiresReDraw && !jumpToEnd) {
            for (drawAction in actionsFromServer) {
                if (drawAction.isDrawable) {
                    drawQueue.add(drawAction)
                }
            }
            if (drawQueue.size > 0) {
                dispatchActions(
                    drawQueue,
                    true, jumpToEnd
                )
                markDirty()
            }
        } else {
            DoodleLogDelegate.monitorLog(TAG, "onReceivedImpl: reDraw action size " + actionsFromServer.size)
            // The rebuild path keeps arrival order. Drawables collect in drawQueue, and each
            // non-drawable first flushes the queue without drawing and then adds its own
            // operation, so each control operation is appended after the shapes that arrived
            // before it.
            for (drawAction in actionsFromServer) {
                if (drawAction.isDrawable) {
                    drawQueue.add(drawAction)
                } else {
                    dispatchActions(
                        drawQueue,
                        false, jumpToEnd
                    )
                    addOperationFromAction(drawAction)
                }
            }
            if (drawQueue.size > 0) {
                dispatchActions(
                    drawQueue,
                    false, jumpToEnd
                )
            }
            // Full repaints of the visible doodle are throttled to one per REFRESH_INTERVAL. The
            // first repaint only records the time. A repaint 50 ms after the previous one sleeps
            // the executor thread for the remaining 150 ms.
            if (doodleId == drawBridge.roomId) {
                if (lastRefreshTime == -1L) {
                    lastRefreshTime = SystemClock.elapsedRealtime()
                } else {
                    if (SystemClock.elapsedRealtime() - lastRefreshTime < REFRESH_INTERVAL) {
                        try {
                            val waitTime = REFRESH_INTERVAL - (SystemClock.elapsedRealtime() - lastRefreshTime)
                            DoodleLogDelegate.monitorLog(TAG, "onReceivedImpl: refresh too frequent wait $waitTime")
                            SystemClock.sleep(waitTime)
                        } catch (ignore: Exception) {
                        }
                    }
                    DoodleLogDelegate.monitorLog(
                        TAG,
                        "onReceivedImpl: full refresh interval ${SystemClock.elapsedRealtime() - lastRefreshTime}"
                    )
                    lastRefreshTime = SystemClock.elapsedRealtime()
                }
                drawCurrentPage()
            }
        }
    }

    /**
     * Acts only for the doodle shown in the room. While drawing, it wipes the front draw canvas to
     * transparent; otherwise it only marks the view dirty.
     */
    private fun clearDrawCanvas() {
        if (drawBridge.roomId != doodleId) {
            return
        }
        if (drawBridge.data.drawing) {
            val canvas = drawBridge.canvasView.drawCanvas
            canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        } else {
            markDirty()
        }
    }

    /**
     * Full repaint of the shown doodle. It first resolves control operations under the list lock.
     * Then, if drawing and a back canvas exists, it clears that canvas, paints every visible
     * DrawOperation in list order and swaps buffers. When not drawing, it only marks the view
     * dirty; with no back canvas, nothing is painted.
     */
    private fun drawCurrentPage() {
        if (drawBridge.roomId != doodleId) {
            return
        }
        synchronized(operations) {
            handleCtrlOp()
        }
        if (drawBridge.data.drawing) {
            val backCanvas = drawBridge.canvasView.getBackCanvas()
            if (backCanvas != null) {
                val startTime = SystemClock.uptimeMillis()
                backCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                synchronized(operations) {
                    var displayShapes = ArrayList<DrawOperation<*>>()
                    for (operation in operations) {
                        if (operation is DrawOperation<*> && operation.shape.isVisible) {
                            displayShapes.add(operation)
                        }
                    }
                    drawOperations(backCanvas, displayShapes)
                }
                drawBridge.canvasView.swapBuffers()
                DoodleLogDelegate.monitorLog(
                    TAG,
                    "drawCurrentPage: reDraw cost " + (SystemClock.uptimeMillis() - startTime)
                )
            }
        } else {
            markDirty()
        }
    }

    /**
     * Paints shapes in the given order, so later operations in the sorted list are drawn over
     * earlier ones; it logs the elapsed time and the count.
     */
    private fun drawOperations(canvas: Canvas, operations: List<DrawOperation<*>>) {
        val time = SystemClock.elapsedRealtime()
        for (operation in operations) {
            operation.shape.draw(canvas)
        }
        DoodleLogDelegate.monitorLog(
            TAG,
            "drawOperation: cost " + (SystemClock.elapsedRealtime() - time) + " ops size " + operations.size
        )
    }



    /**
     * Turns a control action into its operation: a visibility action becomes an erase, while
     * clear, undo, redo and scale keep their kind with their target shapes or scale entries.
     * Invalid actions, untyped actions and any other type are dropped. The operation is appended
     * unsorted and indexed by shape info; handleCtrlOp sorts it later.
     */
    private fun addOperationFromAction(action: BaseAction) {
        if (!action.isValid) {
            return
        }
        val actionType = action.actionType ?: return
        val operation =
            when(actionType) {
                ActionType.ActionType_Visibility -> {
                    EraseOperation(
                        action.timestamp, action.userId,
                        action as VisibilityAction, action.endTime
                    )
                }
                ActionType.ActionType_Clear -> {
                    ClearOperation(
                        action.timestamp, action.userId, action.endTime
                    )
                }
                ActionType.ActionType_Undo -> {
                    val undoShapes = (action as UndoAction).shapes
                    UndoOperation(
                        action.timestamp, action.userId, action.endTime, undoShapes
                    )
                }
                ActionType.ActionType_Redo -> {
                    val redoShapes = (action as RedoAction).shapes
                    RedoOperation(
                        action.timestamp, action.userId, action.endTime, redoShapes
                    )
                }
                ActionType.ActionType_Scale -> {
                    val scaleOps = (action as ScaleAction).entries
                    ScaleOperation(
                        action.timestamp, action.userId, action.endTime, scaleOps
                    )
                }
                else -> return
        }
        operation.sequenceId = action.order
        operations.add(operation)
        operationByShape[operation.shapeBriefInfo] = operation
    }

    /**
     * Clears the passed list after dispatch, which lets onReceivedImpl reuse one drawQueue between
     * control actions without dispatching any shape twice.
     */
    private fun dispatchActions(
        actionsFromServer: MutableList<BaseAction>,
        immediateDraw: Boolean,
        jumpToEnd: Boolean
    ) {
        if (actionsFromServer.isEmpty()) {
            return
        }

        dispatchActionsByType(actionsFromServer, immediateDraw, jumpToEnd)
        actionsFromServer.clear()
    }

    /**
     * Sets the flag under the shared stateLock; scheduleRedraw clears it.
     */
    fun markRedrawPending() {
        synchronized(stateLock) {
            redrawPending = true
        }
    }

    /**
     * While drawing, the view only needs a refresh of what is already painted. Otherwise it
     * receives a copy of the whole list to render itself. The flag is cleared only after this
     * hand-off.
     */
    private fun flushDirtyToView() {
        if (dirty) {
            synchronized(operations) {
                if (drawBridge.data.drawing) {
                    drawBridge.canvasView.refresh()
                } else {
                    drawBridge.canvasView.setOperations(ArrayList(operations))
                }
                dirty = false
            }
        }
    }

    /**
     * Queues the batch without wiping the list and passes jumpToEnd on to the shape updates.
     */
    fun onReceived(
        actionsFromServer: List<BaseAction>,
        jumpToEnd: Boolean
    ) {
        enqueueReceived(actionsFromServer, jumpToEnd, false)
    }

    /**
     * With reset, the list is wiped first, and an empty reset batch also clears the canvas and
     * stops. Other batches are appended to pendingActions, and a task is posted that drains
     * everything pending. One task may therefore process several batches under its own jumpToEnd
     * value. A task that finds nothing pending passes an empty list, which onReceivedImpl ignores.
     */
    private fun enqueueReceived(
        actionsFromServer: List<BaseAction>,
        jumpToEnd: Boolean,
        reset: Boolean
    ) {
        if (actionsFromServer.isEmpty()) {
            if (reset) {
                clearOperations()
                clearDrawCanvas()
            }
            return
        }
        if (reset) {
            clearOperations()
            markDirty()
        }
        synchronized(pendingLock) { pendingActions.addAll(actionsFromServer) }
        DoodleExecutor.getInstance().executor.execute {
            val realActionsList = ArrayList<BaseAction>()
            synchronized(pendingLock) {
                if (pendingActions.size > 0) {
                    realActionsList.addAll(pendingActions)
                    pendingActions.clear()
                }
            }
            onReceivedImpl(realActionsList, jumpToEnd)
        }
    }

    /**
     * Hands delayed actions to drawBridge.applyOperations instead of processing them here; empty
     * lists are skipped.
     */
    private fun submitActionsToView(actionsFromServer: List<BaseAction>) {
        if (actionsFromServer.isEmpty()) {
            return
        }

        drawBridge.applyOperations(actionsFromServer)
    }

    /**
     * Synchronized on this handler, so two dispatches never interleave. Strokes and eraser traces
     * may extend an existing operation, and each listed shape type becomes a new DrawOperation.
     * Actions with no type or any other type are skipped.
     */
    @Synchronized
    private fun dispatchActionsByType(
        actionsFromServer: List<BaseAction>,
        immediateDraw: Boolean,
        jumpToEnd: Boolean
    ) {

        for (action in actionsFromServer) {
            val actionType = action.actionType
            if (actionType == null) {
                continue
            }
            when (actionType) {
                ActionType.ActionType_Stroke -> {
                    applyLineAction(action as StrokeAction, immediateDraw, jumpToEnd)
                }
                ActionType.ActionType_Circle,
                ActionType.ActionType_Triangle,
                ActionType.ActionType_Dash_Line,
                ActionType.ActionType_Segment,
                ActionType.ActionType_Ellipse,
                ActionType.ActionType_Rectangle,
                ActionType.ActionType_Text,
                ActionType.ActionType_Arrow -> {
                    addMagicBrushOperation(action, immediateDraw)
                }
                ActionType.ActionType_Eraser_Trace -> {
                    applyEraserAction(action as EraserTraceAction, immediateDraw, jumpToEnd)
                }
                else -> {}
            }
        }
    }

    /**
     * Builds one DrawOperation for a shape action. When the action belongs to the visible doodle
     * and immediateDraw is set, it replays control operations and paints the new shape straight
     * onto the front canvas. Any failure is reported as handle_magic_brush_fail with the numeric
     * action type instead of propagating.
     */
    private fun addMagicBrushOperation(
        action: BaseAction,
        immediateDraw: Boolean
    ) {
        if (!action.isValid) {
            return
        }
        try {
            val shape = createShapeFromAction(action) ?: return
            val operation = DrawOperation(
                action.timestamp,
                action.userId,
                shape,
                action.endTime
            )
            shape.setOperation(operation)
            operation.sequenceId = action.order
            operations.add(operation)
            operationByShape[operation.shapeBriefInfo] = operation
            if (doodleId == drawBridge.roomId && immediateDraw) {
                synchronized(operations) {
                    handleCtrlOp()
                }
                operation.shape.draw(drawBridge.canvasView.drawCanvas)
            }
        } catch (t: Throwable) {
            DoodleLogDelegate.monitorErrorEvent("handle_magic_brush_fail", t, Bundle().also {
                it.putInt("action_type", action.actionType!!.value)
            })
        }
    }

    /**
     * A stroke can arrive as several actions that share a timestamp and user, so the first
     * existing operation with that key is extended rather than a new one added. The lookup runs
     * over a copy, not over the shared list. sequenceId keeps the smallest order seen: an
     * operation created at order 12 that later receives a chunk with order 10 moves to 10. If the
     * match is not a DrawShapeOperation, a new operation is added.
     */
    private fun applyLineAction(
        action: StrokeAction,
        immediateDraw: Boolean,
        jumpToEnd: Boolean
    ) {
        val timestamp = action.timestamp
        val currentOperations = CopyOnWriteArrayList<BaseOperation>()
        currentOperations.addAll(operations)
        val pathOperation = currentOperations.firstOrNull { it.time == timestamp && TextUtils.equals(it.operator, action.userId) }
        if (pathOperation is DrawShapeOperation) {
            if (doodleId == drawBridge.roomId && immediateDraw) {
                pathOperation.applyModel(action, true, jumpToEnd)
            } else {
                pathOperation.applyModel(action, false, jumpToEnd)
            }
            if (action.order < pathOperation.sequenceId) {
                pathOperation.sequenceId = action.order
            }
        } else {
            addLineOperation(action, immediateDraw, jumpToEnd)
        }
    }

    /**
     * Uses the same continuation rule as applyLineAction, but matches an EraserOperation and
     * extends it through applyAction.
     */
    private fun applyEraserAction(
        action: EraserTraceAction,
        immediateDraw: Boolean,
        jumpToEnd: Boolean
    ) {
        val timestamp = action.timestamp
        val currentOperations = CopyOnWriteArrayList<BaseOperation>()
        currentOperations.addAll(operations)
        val pathOperation = currentOperations.firstOrNull { it.time == timestamp && TextUtils.equals(it.operator, action.userId) }
        if (pathOperation is EraserOperation) {
            if (doodleId == drawBridge.roomId && immediateDraw) {
                pathOperation.applyAction(action, true, jumpToEnd)
            } else {
                pathOperation.applyAction(action, false, jumpToEnd)
            }
            if (action.order < pathOperation.sequenceId) {
                pathOperation.sequenceId = action.order
            }
        } else {
            addEraserOperation(action, immediateDraw, jumpToEnd)
        }
    }

    /**
     * Returns without adding anything if no shape can be built. The new operation is appended and
     * indexed before its first points are applied. Immediate drawing on the visible doodle first
     * runs handleCtrlOp under the list lock.
     */
    private fun addLineOperation(
        action: StrokeAction,
        immediateDraw: Boolean,
        jumpToEnd: Boolean
    ) {
        val shape = createShapeFromAction(action) as PathShape? ?: return
        val operation = DrawShapeOperation(
            action.timestamp,
            action.userId,
            shape,
            drawBridge as DoodleContext,
            action.endTime
        )
        shape.setOperation(operation)
        operation.sequenceId = action.order
        operations.add(operation)
        operationByShape[operation.shapeBriefInfo] = operation
        if (doodleId == drawBridge.roomId && immediateDraw) {
            synchronized(operations) {
                handleCtrlOp()
            }
            operation.applyModel(action, true, jumpToEnd)
        } else {
            operation.applyModel(action, false, jumpToEnd)
        }
    }

    /**
     * Mirrors addLineOperation for eraser traces, pairing an EraserShape with an EraserOperation.
     */
    private fun addEraserOperation(
        action: EraserTraceAction,
        immediateDraw: Boolean,
        jumpToEnd: Boolean
    ) {
        val shape = createShapeFromAction(action) as EraserShape? ?: return
        val operation = EraserOperation(
            action.timestamp,
            action.userId,
            shape,
            drawBridge as DoodleContext,
            action.endTime
        )
        shape.setOperation(operation)
        operation.sequenceId = action.order
        operations.add(operation)
        operationByShape[operation.shapeBriefInfo] = operation
        if (doodleId == drawBridge.roomId && immediateDraw) {
            synchronized(operations) {
                handleCtrlOp()
            }
            operation.applyAction(action, true, jumpToEnd)
        } else {
            operation.applyAction(action, false, jumpToEnd)
        }
    }

    /**
     * Time of the last full repaint in onReceivedImpl, from SystemClock.elapsedRealtime; it is -1
     * before the first.
     */
    private var lastRefreshTime = -1L

    /**
     * Besides flagging the view, it calls drawBridge.reset() every time, so each deferred or
     * incremental update also triggers that reset.
     */
    private fun markDirty() {
        dirty = true
        drawBridge.reset()
        DoodleLogDelegate.monitorLog(TAG, "setDirty")
    }

    /**
     * Colors arrive without the leading #, and anything Color.parseColor rejects falls back to one
     * fixed color.
     */
    private fun parseColor(colorStr: String): Int {
        return try {
            Color.parseColor("#$colorStr")
        } catch (t: Throwable) {
            Color.parseColor("#FD3042")
        }
    }

    /**
     * Returns null for a null or non-drawable action, an untyped action or an unsupported type.
     * Stroke widths are converted from dp to pixels. forceCreatePayload, which handleCtrlOp sets
     * when building a scale parent, also adds the stroke's points to the new PathShape. Every
     * shape built gets the action's edit state.
     */
    private fun createShapeFromAction(action: BaseAction?, forceCreatePayload: Boolean = false): BaseShape? {
        if (action == null || !action.isDrawable) {
            return null
        }
        var shape: BaseShape? = null
        when (action.actionType ?: return null) {
            ActionType.ActionType_Stroke -> {
                val strokeAction = action as StrokeAction
                val pathShape = PathShape(
                    strokeAction.weight,
                    strokeAction.timestamp,
                    0f,
                    0f,
                    parseColor(strokeAction.brushColor),
                    DensityUtils.dpToPx(context, strokeAction.strokeWidth),
                    strokeAction.userId,
                    drawBridge as DoodleContext
                )
                if (forceCreatePayload) {
                    val payload = DoodlePenShape(
                        strokeAction.userId,
                        strokeAction.label,
                        strokeAction.points,
                        strokeAction.lastPoint,
                        (drawBridge as DoodleContext),
                        strokeAction.payload,
                        DensityUtils.dpToPx(context, strokeAction.strokeWidth)
                    )
                    pathShape.addStroke(payload, false, true)
                }
                shape = pathShape
            }
            ActionType.ActionType_Eraser_Trace -> {
                val eraserAction = action as EraserTraceAction
                shape = EraserShape(
                    eraserAction.weight,
                    eraserAction.timestamp,
                    0f,
                    0f,
                    0,
                    1.0f,
                    eraserAction.userId,
                    (drawBridge as DoodleContext)
                )
            }
            ActionType.ActionType_Circle -> {
                shape = CircleShape(action as CircleAction, drawBridge as DoodleContext)
            }
            ActionType.ActionType_Triangle -> {
                val triangleAction = action as TriangleAction
                shape = TriangleShape(triangleAction, drawBridge as DoodleContext)
            }
            ActionType.ActionType_Text -> {
                val textAction = action as TextAction
                shape = PageTextShape(textAction, drawBridge as DoodleContext)
            }
            ActionType.ActionType_Rectangle -> {
                val rectAction = action as RectangleAction
                shape = PolygonShape(rectAction, drawBridge as DoodleContext)
            }
            ActionType.ActionType_Ellipse -> {
                val ovalAction = action as EllipseAction
                shape = OvalShape(ovalAction, drawBridge as DoodleContext)
            }
            ActionType.ActionType_Dash_Line -> {
                val dashLineAction = action as DashLineAction
                shape = DashedLineShape(dashLineAction, drawBridge as DoodleContext)
            }
            ActionType.ActionType_Segment -> {
                val segmentAction = action as SegmentAction
                shape = PolylineShape(segmentAction, drawBridge as DoodleContext)
            }
            ActionType.ActionType_Arrow -> {
                val arrowAction = action as ArrowAction
                shape = ArrowShape(arrowAction, drawBridge as DoodleContext)
            }
            else -> {}
        }
        if (shape != null) {
            shape.setEditState(action.editState)
        }
        return shape
    }

    /**
     * Every caller holds the operations lock. The method replays control operations over the
     * sorted list and then updates the undo and redo buttons through drawBridge.applyAction.
     */
    private fun handleCtrlOp() {
        // Polls every 2 ms on the view's drawLock until the view finishes its own local drawing,
        // then marks the view as busy with control operations for the rest of the replay.
        if (drawBridge.canvasView.isSelfDrawing()) {
            synchronized(drawBridge.canvasView.drawLock) {
                while (drawBridge.canvasView.isSelfDrawing()) {
                    try {
                        (drawBridge.canvasView.drawLock as java.lang.Object).wait(2)
                    } catch (e: InterruptedException) {
                        //ignore
                    }
                }
            }
        }
        drawBridge.canvasView.setHandlingCtrlOp(true)
        handlingCtrlOp = true
        // * 处理undo/redo/ 处理clean
        operations.sort()
        val start = SystemClock.elapsedRealtime()

        // Every operation is reset before the replay below sets its flags again.
        for (operation in operations) {
            operation.reset()
        }

        var lastCompletedClearBoardTime = -1L
        // Walks from the newest list position to the oldest. A redo sits after the undo it
        // cancels, so the walk reaches the redo first and marks that undo selected, and the undo
        // is skipped when reached. In the same way, an undo marks its targets selected before they
        // are visited.
        for (i in operations.indices.reversed()) {
            val operation = operations[i]
            val operationType = operation.type
            if (operationType === OperationType.CLEAN && !operation.isSelected && /*条件满足的最后一个Clear动作*/operation.time > lastCompletedClearBoardTime) {
                lastCompletedClearBoardTime = operation.time
            }
            // Operations older than the latest unselected clean are hidden. That applies to any
            // such operation when caching is enabled or when it is not a DrawShapeOperation;
            // otherwise a DrawShapeOperation is hidden only if its shape contains a draft.
            if (operation.time < lastCompletedClearBoardTime) {
                if (DoodleConfig.get().cacheEnabled || operation !is DrawShapeOperation) {
                    operation.setHidden(true)
                } else {
                    if (operation.shape?.containsDraft() == true) {
                        operation.setHidden(true)
                    }
                }
            }
            // An unselected undo marks every operation it targets as selected.
            if (operationType === OperationType.UNDO) {  //处理撤销操作
                val undoOperation = operation as UndoOperation
                if (!undoOperation.isSelected) {
                    for (bs in undoOperation.getShapes()) {
                        val o = operationByShape[bs]
                        o?.isSelected = true
                    }
                }
            } else if (operationType === OperationType.REDO) {  //处理重做操作
                val redoOperation = operation as RedoOperation
                val shapes = redoOperation.getShapes()
                if (shapes != null) {
                    for (bs in shapes) {
                        val o = operationByShape[bs]
                        if (o != null && o.type === OperationType.UNDO) {
                            o.isSelected = true
                        }
                    }
                }
            } else if (operationType === OperationType.ERASE && !operation.isSelected) {
                //处理擦除操作
                val eraseOperation = operation as EraseOperation
                val displayAction = eraseOperation.shape2
                if (displayAction != null) {
                    for (bv in displayAction.shapes) {
                        val o = operationByShape[bv]
                        if (o != null && o is DrawOperation<*>) {
                            o.pointLimit = displayAction.display
                        }
                    }
                }
            } else if (operationType === OperationType.SCALE && !operation.isSelected) {
                // An unselected scale gives each targeted DrawOperation's shape a parent built
                // from the entry's action, with its points; a shape that already has a parent
                // keeps it.
                val scaleOperation = operation as ScaleOperation
                val scales = scaleOperation.getScales()
                if (scales != null) {
                    for (entry in scales) {
                        val operation2 = operationByShape[entry.shape]
                        if (operation2 != null && operation2 is DrawOperation<*>) {
                            if (!operation2.shape.hasParent()) {
                                val parent = createShapeFromAction(entry.action, true)
                                if (parent != null) {
                                    parent.setOperation(operation2)
                                    operation2.shape.setParent(parent)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Undo is enabled if any operation other than an undo or redo is still unselected,
        // ignoring DrawOperations whose pointLimit is 3.
        var hasOperation = false
        for (operation in operations) {
            val operationType = operation.type
            if (!operation.isSelected && operationType !== OperationType.REDO && operationType !== OperationType.UNDO) {
                if (operation is DrawOperation<*>) {
                    val operation2 = operation
                    if (operation2.pointLimit == 3) {
                        continue
                    }
                }
                hasOperation = true
                break
            }
        }
        drawBridge.applyAction(ActionType.ActionType_Undo, hasOperation)
        // Collects the unselected undos from the trailing run of undo and redo operations at the
        // end of the list. The first other operation ends the run, so an undo followed by new
        // drawing leaves redo disabled. Redo is enabled only when the stack is not empty.
        undoStack.clear()
        for (i in operations.indices.reversed()) {
            val operation = operations[i]
            if (operation.type === OperationType.UNDO) {
                if (!operation.isSelected) {
                    undoStack.add(operation as UndoOperation)
                }
            } else if (operation.type !== OperationType.REDO) {
                break
            }
        }

        drawBridge.applyAction(ActionType.ActionType_Redo, undoStack.size > 0)
        handlingCtrlOp = false
        drawBridge.canvasView.setHandlingCtrlOp(false)
        val cost = SystemClock.elapsedRealtime() - start
        DoodleLogDelegate.monitorLog(TAG, "handleCtrlOp: cost $cost")

    }

    /**
     * Rebuilt on every handleCtrlOp; only its size is read here, to enable or disable redo.
     */
    private val undoStack = ArrayList<UndoOperation>()

}
