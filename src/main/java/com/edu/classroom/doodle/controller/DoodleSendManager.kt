/*
 * Queues doodle input (pen down/move/up, hide, clear, redo, trace) and moves it through one
 * background HandlerThread in two stages. The first stage (MSG_SEND_DOODLE) drains the pending
 * queue. It turns runs of pen actions into StrokeAction objects and other actions into board
 * actions, then hands them to the DoodleOperationSink; while the sink is ready, the raw batch also
 * goes to a sent queue. The second stage (MSG_SEND_PENDING_DOODLE) converts that sent queue again
 * into protocol Action packets, kept per board until a DoodleSelectionListener callback reports
 * them sent, and resends the rest on a timer that slows after repeated failures or a large
 * backlog. Trace points take a separate, send-once path through MSG_SEND_TRACE. setTitle must run
 * before any batch is converted, and strokes that cross batch boundaries continue by putting the
 * previous batch's last two pen actions in front of the next one.
 */
package com.edu.classroom.doodle.controller

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import com.edu.classroom.doodle.convert.parseFromBaseAction
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.listener.DoodleLoadHandler
import com.edu.classroom.doodle.listener.DoodleSelectionListener
import com.edu.classroom.doodle.contract.DoodleOperationSink
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.DoodleSendPacket
import com.edu.classroom.doodle.model.DoodleSendPacketList
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.ClearAction
import com.edu.classroom.doodle.model.action.RedoAction
import com.edu.classroom.doodle.model.action.StrokeAction
import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint
import com.edu.classroom.doodle.model.action.TraceAction
import com.edu.classroom.doodle.model.action.UndoAction
import com.edu.classroom.doodle.model.action.VisibilityAction
import com.edu.classroom.doodle.model.senderaction.EmptySendAction
import com.edu.classroom.doodle.model.senderaction.SendAction
import com.edu.classroom.doodle.model.senderaction.SendActionType
import com.edu.classroom.doodle.model.senderaction.SendHideAction
import com.edu.classroom.doodle.model.senderaction.SendPenAction
import com.edu.classroom.doodle.model.senderaction.SendRedoAction
import com.edu.classroom.doodle.model.senderaction.SendTraceAction
import com.edu.classroom.doodle.model.senderaction.SendUpAction
import com.edu.classroom.doodle.model.senderaction.StrokeEndSendAction
import com.edu.classroom.doodle.model.senderaction.StrokeStartAction
import com.edu.classroom.doodle.model.senderaction.TraceSenderAction
import com.edu.classroom.doodle.out.DoodleInfo
import edu.drariza.board.Action
import edu.drariza.board.ActionType
import edu.drariza.board.Point
import edu.drariza.board.Trace
import edu.drariza.board.TraceType
import edu.drariza.board.Visible
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds the queues shared between the enqueue methods and the SendThread handler, which runs
 * flushPendingActions, sendLocal and sendLocalTrace; pendingLock and traceLock guard the hand-off
 * of each queue.
 */
class DoodleSendManager(private val sendBridge: DoodleOperationSink) {
    /**
     * Created by the first enqueueAction; enqueueTrace never starts it, so traces queued before
     * then wait for the start-up MSG_SEND_TRACE the thread posts.
     */
    private var sendThread: SendThread? = null
    private var sender: DoodleLoadHandler? = null
    /**
     * Set when a MSG_SEND_TRACE is queued and cleared by sendLocalTrace after it converts the
     * drained points, so a burst of trace points shares one message.
     */
    private var traceScheduled = false
    private lateinit var mDoodleInfoConfig: DoodleInfo
    /**
     * Last two pen actions of an unfinished stroke seen by the flush pass (handleOriginActions
     * with means false); they go in front of the next batch so the stroke continues from its
     * previous segment.
     */
    private var prevPendingAction: SendPenAction? = null
    private var pendingAction: SendPenAction? = null
    /**
     * Same continuation pair for the sendLocal pass (means true); both passes read the same
     * actions, so each needs its own pair or one pass would prepend points the other has already
     * consumed.
     */
    private var prevPendingActionAlt: SendPenAction? = null
    private var pendingActionAlt: SendPenAction? = null

    /**
     * True from enqueueAction until flushPendingActions drains the queue; it is also read outside
     * the lock in that check.
     */
    @Volatile
    private var hasPendingSend = false

    /**
     * Keeps at most one MSG_SEND_DOODLE queued; flushPendingActions clears it after draining and
     * posts again if actions arrived in the meantime.
     */
    @Volatile
    private var sendScheduled = false

    /**
     * Set while a sendLastBoardAction upload waits for its callback; further calls return early
     * until then.
     */
    @Volatile
    private var isSending = false

    /**
     * Keeps the MSG_SEND_PENDING_DOODLE loop single: set while one is queued or running, cleared
     * when sendLocal finds nothing left or its batch is rejected.
     */
    @Volatile
    private var sendLocalScheduled = false
    /**
     * Zero-length arrays used only as monitors for synchronized blocks.
     */
    private val pendingLock = ByteArray(0)
    private val traceLock = ByteArray(0)
    /**
     * Batches the flush pass rejected; they are put ahead of the next drained batch. The sendLocal
     * pass keeps its own list in retryQueueLazy.
     */
    private val retryQueue = ArrayList<SendAction>()
    /**
     * Milliseconds between sendLocal rounds: 200 normally, 20000 after more than ten failed
     * callbacks in a row or with 100 or more pending packets, back to 200 on the next success.
     */
    private var sendDelay = 200L

    companion object {
        private const val TAG = "doodle_DoodleSendManager"
    }

    fun getSendBridge(): DoodleOperationSink = sendBridge

    /**
     * Must run before any batch is converted, because handleOriginActions, buildDoodle and
     * flushBoard read the lateinit config; with a null handler nothing is uploaded.
     */
    fun setTitle(doodleInfoConfig: DoodleInfo, sendHandler: DoodleLoadHandler?) {
        mDoodleInfoConfig = doodleInfoConfig
        sender = sendHandler
    }

    /**
     * Queues one action and arms a flush 20 ms later unless one is already queued, so rapid input
     * is batched into one flush.
     */
    fun enqueueAction(sendAction: SendAction) {
        synchronized(pendingLock) {
            pendingQueue.add(sendAction)
            recordLastAction(sendAction)
            hasPendingSend = true
        }
        // On the first call the handler is still null, because it is created in onLooperPrepared
        // on the new thread; the start-up MSG_SEND_DOODLE posted there drains this action instead.
        startSendThread()
        sendThread?.handler?.let { handler ->
            synchronized(pendingLock) {
                if (!sendScheduled) {
                    sendScheduled = true
                    handler.sendMessageDelayed(handler.obtainMessage(SendThread.MSG_SEND_DOODLE), 20)
                }
            }
        }
    }

    /**
     * Trace points are dropped while the sink is not ready; the first point arms MSG_SEND_TRACE
     * 200 ms ahead and later points wait for that same message.
     */
    fun enqueueTrace(traceAction: TraceSenderAction) {
        if (!sendBridge.isReady) {
            return
        }
        synchronized(traceLock) { traceQueue.add(traceAction) }
        sendThread?.handler?.let { handler ->
            if (traceScheduled) return
            traceScheduled = true
            synchronized(traceLock) {
                handler.sendMessageDelayed(handler.obtainMessage(SendThread.MSG_SEND_TRACE), 200)
            }
        }
    }

    /**
     * Handler for MSG_SEND_DOODLE: drains the pending queue, converts it, applies the result to
     * the sink and passes the raw batch to sendLocal through sentQueue.
     */
    fun flushPendingActions() {
        // Marked as scheduled before the check, so enqueueAction posts no second message while
        // this flush drains.
        sendScheduled = true
        if (pendingQueue.size > 0 && hasPendingSend) {
            val tmp = ArrayList<SendAction>()
            synchronized(pendingLock) {
                hasPendingSend = false
                tmp.addAll(pendingQueue)
                pendingQueue.clear()
                sendScheduled = false
            }
            val out = ArrayList<BaseAction>()
            // Only the newly drained actions go to the preprocessor; retried ones are put in front
            // afterwards, so they are not passed to it again.
            mergeBatch(tmp)
            if (retryQueue.size > 0) {
                tmp.addAll(0, retryQueue)
                retryQueue.clear()
            }
            // false means the batch ends in a stroke with too few points; the batch, without the
            // prepended continuation actions, waits in retryQueue, and nothing is applied or
            // scheduled this round.
            val handled = handleOriginActions(tmp, out, false)
            if (!handled) {
                retryQueue.addAll(tmp)
                return
            }
            // Only batches seen while the sink is ready reach sentQueue and the network path; the
            // locally converted actions in out are applied either way.
            if (!!sendBridge.isReady) {
                sentQueue.addAll(tmp)
            }
            // Starts the sendLocal loop if it is idle; while running, sendLocal reschedules
            // itself.
            if (!sendLocalScheduled) {
                sendLocalScheduled = true
                sendThread?.handler?.let { handler ->
                    handler.sendMessageDelayed(
                        handler.obtainMessage(SendThread.MSG_SEND_PENDING_DOODLE),
                        sendDelay
                    )
                }
            }
            tmp.clear()
            if (out.size > 0) {
                sendBridge.addOperations(out)
            }
        } else {
            // Nothing was drained: release the flag, but if an action slipped in after the check,
            // post another flush so it is not left waiting.
            synchronized(pendingLock) {
                sendScheduled = false
                if (hasPendingSend) {
                    sendScheduled = true
                    sendThread?.handler?.let { handler ->
                        handler.sendMessageDelayed(handler.obtainMessage(SendThread.MSG_SEND_DOODLE), 20)
                    }
                }
            }
        }
    }

    /**
     * Passes the batch and the board's width and height from the sink data to the preprocessor
     * before conversion.
     */
    private fun mergeBatch(tmp: List<SendAction>) {
        merger.preprocessActions(tmp, sendBridge.data.width, sendBridge.data.height)
    }

    private val merger: MagicCalligraphyPreprocessor
        get() = mergerLazy.value

    private val mergerLazy = lazy { MagicCalligraphyPreprocessor() }

    /**
     * Turns the queued send actions into drawable actions. Pen actions that are still part of an
     * unfinished stroke are remembered and put in front of the next batch. Returns false when the
     * batch ends with a stroke that has too few points yet.
     */
    @Suppress("KotlinConstantConditions")
    private fun handleOriginActions(
        tmp: MutableList<SendAction>,
        out: MutableList<BaseAction>,
        means: Boolean
    ): Boolean {
        // means picks the continuation pair: false for the flush pass, true for the sendLocal
        // pass.
        val strokeAction: SendPenAction?
        val prevStroke: SendPenAction?
        if (means) {
            strokeAction = pendingActionAlt
            prevStroke = prevPendingActionAlt
        } else {
            strokeAction = pendingAction
            prevStroke = prevPendingAction
        }
        var addAction = false
        var addPrev = false
        if (strokeAction != null) {
            // Prepending pending and then prev leaves [prev, pending, ...batch]; a stroke that
            // ended the last batch with DOWN then MOVE restarts here from that DOWN, so the new
            // segment joins the old one.
            tmp.add(0, strokeAction)
            addAction = true
        }
        if (prevStroke != null) {
            tmp.add(0, prevStroke)
            addPrev = true
        }

        val doodleId = sendBridge.roomId
        // size is taken after prepending, so the indexes cover the continuation actions too; they
        // are removed again before each return.
        val size = tmp.size
        var index = 0
        while (index < size) {
            val action = tmp[index]
            // Actions from another session are skipped but stay in tmp.
            if (!TextUtils.equals(action.sessionId, doodleId)) {
                index++
                continue
            }
            if (isDrawAction(action)) {
                val sa = action as? SendPenAction ?: continue
                if (isMoveOrDown(sa)) {
                    //线条
                    // point motion types: 0 move, 1 down, 2 up
                    val points = ArrayList<StrokePoint>()
                    // Tracks the last index consumed as a move or down, so a batch that ends
                    // mid-stroke leaves index on that action.
                    var lastDownIndex = index
                    // Collects one run of move/down actions. An UP ends it with motion type 2, and
                    // index steps back one so the outer index++ revisits the UP, which then takes
                    // the non-move branch.
                    while (true) {
                        if (index >= size) {
                            index = lastDownIndex
                            break
                        }
                        val current = tmp[index]
                        if (!isMoveOrDown(current)) {
                            if (current.type == SendActionType.SEND_ACTION_UP) {
                                val upAction = current as? SendPenAction ?: continue
                                points.add(
                                    StrokePoint(
                                        upAction.x,
                                        upAction.y,
                                        upAction.index,
                                        upAction.pressure,
                                        upAction.scaledWidth,
                                        upAction.width,
                                        2
                                    )
                                )
                            }
                            // Also taken for a non-pen action; stepping back lets the outer loop
                            // convert it normally.
                            index--
                            break
                        }
                        val sa1 = current as? SendPenAction ?: continue
                        val strokePoint =
                            StrokePoint(
                                sa1.x,
                                sa1.y,
                                sa1.index,
                                sa1.pressure,
                                sa1.scaledWidth,
                                sa1.width,
                                0
                            )
                        // For a DOWN the same StrokePoint instance is added again after toolType
                        // becomes 1, so both entries read toolType 1; DOWN then one MOVE already
                        // gives three entries.
                        points.add(strokePoint)
                        if (current.type == SendActionType.SEND_ACTION_DOWN) {
                            strokePoint.toolType = 1
                            points.add(strokePoint)
                        }
                        // A DOWN restarts the continuation pair; each later point shifts pending
                        // into prev, so the pair holds the last two pen actions of the open
                        // stroke.
                        if (sa1.type == SendActionType.SEND_ACTION_DOWN) {
                            if (means) {
                                pendingActionAlt = sa1
                                prevPendingActionAlt = null
                            } else {
                                pendingAction = sa1
                                prevPendingAction = null
                            }
                        } else {
                            if (means) {
                                prevPendingActionAlt = pendingActionAlt
                                pendingActionAlt = sa1
                            } else {
                                prevPendingAction = pendingAction
                                pendingAction = sa1
                            }
                        }
                        lastDownIndex = index
                        index++
                    }
                    // Three entries are needed because the first is removed and passed as the
                    // separate up point: DOWN, MOVE gives [down, down, move], so up = down and
                    // points = [down, move].
                    if (points.size >= 3) {
                        val up = points.removeAt(0)
                        // The stroke takes the first pen action's time, sender, session and index,
                        // the DoodleInfo owner and ownerName, width 5 and the current DoodleConfig
                        // color.
                        val strokeAction1 = StrokeAction(
                            sa.time,
                            (action as? SendPenAction)?.sender ?: "",
                            sa.sessionId,
                            sa.sender,
                            0,
                            mDoodleInfoConfig.owner,
                            sa.index,
                            points,
                            up,
                            2
                        )
                        strokeAction1.setLabel(mDoodleInfoConfig.ownerName)
                        strokeAction1.setStrokeWidth(5f)
                        strokeAction1.setBrushColor(
                            DoodleConfig.get().color
                        )
                        out.add(strokeAction1)
                    } else {
                        DoodleLogDelegate.monitorLog(TAG, "handleOriginAction: i = $index j = $size")
                        // Too few points: if the run stopped before the batch end, the short
                        // stroke is logged and dropped; if it reached the last index the batch is
                        // rejected for retry. A batch of one MOVE with nothing pending ends at
                        // index 0 = size - 1 and returns false.
                        if (index != size - 1) {
                            DoodleLogDelegate.monitorLog(TAG, "handleOriginAction: only one point ")
                        } else {
                            // Undo the prepending so the caller keeps only its own actions.
                            if (addPrev) {
                                tmp.removeAt(0)
                            }
                            if (addAction) {
                                tmp.removeAt(0)
                            }
                            return false
                        }
                    }
                } else {
                    // Only an UP reaches here; if its time equals the timestamp of the last output
                    // stroke, its point is added there. Either way the stroke is over, so this
                    // pass's continuation pair is cleared.
                    if (out.size > 0 && out.get(out.size - 1).timestamp == action.time) {
                        val lastOut = out.get(out.size - 1)
                        if (lastOut is StrokeAction && lastOut.timestamp == action.time) {
                            val sa = action as? SendPenAction ?: continue
                            val point0 = StrokePoint(
                                sa.x,
                                sa.y,
                                sa.index,
                                sa.pressure,
                                sa.scaledWidth,
                                sa.width,
                                0
                            )
                            lastOut.addPoint(point0)
                            point0.toolType = 2
                        }
                    }
                    if (means) {
                        pendingActionAlt = null
                        prevPendingActionAlt = null
                    } else {
                        pendingAction = null
                        prevPendingAction = null
                    }
                }
            } else {
                // Any non-pen action breaks stroke continuity, so the next batch does not restart
                // an old stroke.
                if (means) {
                    pendingActionAlt = null
                    prevPendingActionAlt = null
                } else {
                    pendingAction = null
                    prevPendingAction = null
                }
                // Maps hide, clear, redo and SendTraceAction (which becomes an UndoAction) to
                // board actions; other types produce nothing.
                val converted = when (action) {
                    is SendHideAction -> {
                        VisibilityAction(
                            action.time,
                            action.sessionId,
                            action.sender,
                            0,
                            mDoodleInfoConfig.owner,
                            action.index,
                            action.content,
                            action.length,
                            Visible.Visible_Hide.value,
                            2
                        )
                    }
                    is EmptySendAction -> {
                        ClearAction(
                            action.time,
                            action.sessionId,
                            action.sender,
                            0,
                            mDoodleInfoConfig.owner,
                            action.index,
                            2
                        )
                    }
                    is SendRedoAction -> {
                        RedoAction(
                            action.time,
                            action.sessionId,
                            action.sender,
                            0,
                            mDoodleInfoConfig.owner,
                            action.index,
                            action.redoName,
                            action.redoTime,
                            2
                        )
                    }
                    is SendTraceAction -> {
                        UndoAction(
                            action.time,
                            action.sessionId,
                            action.sender,
                            0,
                            mDoodleInfoConfig.owner,
                            action.index,
                            action.traceName,
                            action.traceTime,
                            2
                        )
                    }
                    else -> null
                }
                if (converted != null) {
                    out.add(converted)
                }
            }
            index++
        }
        // Both continuation actions sit at the front, so one removeAt(0) per prepended action
        // restores the caller's batch.
        if (addPrev) {
            tmp.removeAt(0)
        }
        if (addAction) {
            tmp.removeAt(0)
        }
        return true
    }

    /**
     * Groups trace points: a point whose time equals the current trace's seqId joins it, and any
     * other starts a new trace, so times 5, 5, 6, 5 give three traces of 2, 1 and 1 points. Points
     * from another session or of Unknown type are skipped without ending a group.
     */
    private fun convertTraces(list: List<TraceSenderAction>): List<Action> {
        val privateTraces = ArrayList<TraceAction>()
        val doodleId = sendBridge.roomId
        var traceAction: TraceAction? = null
        list.forEach { traceSenderAction ->
            if (traceSenderAction.sessionId != doodleId || traceSenderAction.traceType() == TraceType.Unknown) return@forEach
            val current = traceAction
            if (current != null && traceSenderAction.time == current.seqId) {
                current.addPoint(toPoint(traceSenderAction))
            } else {
                traceAction = buildTrace(traceSenderAction)
                privateTraces.add(traceAction!!)
            }
        }
        return toActions(privateTraces)
    }

    /**
     * The trace stores the action time as its seqId and the action index as its timestamp, and
     * takes the current DoodleConfig color.
     */
    private fun buildTrace(traceSenderAction: TraceSenderAction): TraceAction {
        val traceAction = TraceAction(traceSenderAction.traceType(), DoodleConfig.get().color, null)
        traceAction.setSeqId(traceSenderAction.time)
        traceAction.setTimestamp(traceSenderAction.index)
        traceAction.addPoint(toPoint(traceSenderAction))
        return traceAction
    }

    /**
     * x and y are truncated toward zero by toInt, not rounded; the index becomes the point's ts.
     */
    private fun toPoint(traceSenderAction: TraceSenderAction): Point {
        return Point.Builder()
            .x(traceSenderAction.x().toInt())
            .y(traceSenderAction.y().toInt())
            .ts(traceSenderAction.index)
            .position(traceSenderAction.position()).build()
    }

    /**
     * Wraps each TraceAction in a Trace with a fixed sampling interval of 200 and an Action of
     * type Trace whose ts and seq_id are the decimal strings of timestamp and seqId.
     */
    private fun toActions(privateTraces: List<TraceAction>): List<Action> {
        val actions = ArrayList<Action>()
        privateTraces.forEach {
            val trace = Trace.Builder()
                .trace_type(it.traceType)
                .color(it.color)
                .points(it.points)
                .sampling_interval(200)
                .build()
            val action = Action.Builder()
                .action(ActionType.ActionType_Trace.value)
                .ts(it.timestamp.toString())
                .seq_id(it.seqId.toString())
                .trace(trace)
                .build()
            actions.add(action)
        }
        return actions
    }

    private fun isDrawAction(action: SendAction?): Boolean {
        return action != null
                && (action.type == SendActionType.SEND_ACTION_DOWN || action.type == SendActionType.SEND_ACTION_MOVE || action.type == SendActionType.SEND_ACTION_UP)
    }

    private fun isMoveOrDown(action: SendAction?): Boolean {
        return action != null && (action.type == SendActionType.SEND_ACTION_DOWN || action.type == SendActionType.SEND_ACTION_MOVE)
    }

    /**
     * Result listener for flushBoard uploads: onSelected records the packet ids as sent (1),
     * onDeselected as failed (2), and flushBoard reads these states on its next round.
     */
    private val sendCallback: DoodleSelectionListener = object : DoodleSelectionListener {
        // Failures since the last success; the eleventh failure in a row raises sendDelay to 20
        // seconds, and the next success lowers it to 200 ms.
        var failCount = 0
        override fun onSelected(boardId: String, packetIds: List<Int>) {
            var packets = packetStates[boardId]
            if (packets == null) {
                packets = HashMap()
                packetStates[boardId] = packets
            }
            for (packetId in packetIds) {
                packets[packetId] = 1
            }
            failCount = 0
            sendDelay = 200
            DoodleLogDelegate.monitorLog(TAG, "sendLocal: success doodleId $boardId")
        }

        override fun onDeselected(boardId: String, packetIds: List<Int>) {
            failCount++
            if (failCount > 10) {
                sendDelay = 20000
            }
            val packets = packetStates[boardId] ?: HashMap()
            packetStates[boardId] = packets
            for (packetId in packetIds) {
                packets[packetId] = 2
            }
            DoodleLogDelegate.monitorLog(TAG, "sendLocal: error doodleId $boardId")
        }
    }
    /**
     * Trace uploads are not tracked: both outcomes are only logged, and a failed trace packet is
     * not sent again.
     */
    private val traceCallback: DoodleSelectionListener = object : DoodleSelectionListener {
        override fun onSelected(boardId: String, packetIds: List<Int>) {
            DoodleLogDelegate.monitorLog(TAG, "sendLocalTrace: error doodleId $boardId")
        }

        override fun onDeselected(boardId: String, packetIds: List<Int>) {
            DoodleLogDelegate.monitorLog(TAG, "sendLocalTrace: error doodleId $boardId")
        }
    }

    /**
     * Handler for MSG_SEND_PENDING_DOODLE, run only while the sink is ready. Converts sentQueue
     * into one packet for the current room, then uploads one board's pending packets and
     * reschedules itself after sendDelay while any board still has some.
     */
    fun sendLocal() {
        DoodleLogDelegate.monitorLog(TAG, "sendLocal: begin")
        sendLocalScheduled = true
        val doodleId: String = sendBridge.roomId
        if (sentQueue.size > 0) {
            synchronized(pendingLock) {
                val out = ArrayList<BaseAction>()
                val tmp = ArrayList<SendAction>()
                tmp.addAll(sentQueue)
                // This pass keeps its own retry list, separate from the flush pass's retryQueue.
                if (retryQueueLazy.value.size > 0) {
                    tmp.addAll(0, retryQueueLazy.value)
                    retryQueueLazy.value.clear()
                }
                val handled = handleOriginActions(tmp, out, true)
                // Rejected batch: moved to the retry list and the loop flag cleared without
                // rescheduling, so the next successful flush starts the loop again.
                if (!handled) {
                    sendLocalScheduled = false
                    retryQueueLazy.value.addAll(0, tmp)
                    sentQueue.clear()
                    return
                }
                sentQueue.clear()
                if (out.size > 0) {
                    // The first converted action's payload serves as the packet's sequence key and
                    // as the key for getPacketId.
                    val seq = out[0].payload
                    val actions = convertActions(out)
                    val packet = buildDoodle(seq, actions)
                    if (packet != null) {
                        var packets = pendingDoodles[doodleId]
                        if (packets == null) {
                            packets = ArrayList()
                            pendingDoodles[doodleId] = packets
                        }
                        packets.add(packet)
                    }
                }
            }
        }
        // The current room's packets go first; otherwise only the first other board that still has
        // packets is flushed this round.
        val packets = pendingDoodles[doodleId]
        if (packets != null && packets.size > 0) {
            flushBoard(doodleId)
            sendThread?.handler?.let { handler ->
                handler.sendMessageDelayed(
                    handler.obtainMessage(SendThread.MSG_SEND_PENDING_DOODLE),
                    sendDelay
                )
            }
        } else {
            var hasSendDoodle = false
            pendingDoodles.keys.forEach { key: String ->
                if (hasSendDoodle) return@forEach
                if ((pendingDoodles[key]?.size ?: 0) > 0) {
                    flushBoard(key)
                    sendThread?.handler?.let { handler ->
                        handler.sendMessageDelayed(
                            handler.obtainMessage(SendThread.MSG_SEND_PENDING_DOODLE),
                            sendDelay
                        )
                    }
                    hasSendDoodle = true
                }
            }
            // Nothing left on any board: the loop stops until flushPendingActions schedules it
            // again.
            if (!hasSendDoodle) {
                sendLocalScheduled = false
            }
        }
    }

    /**
     * Handler for MSG_SEND_TRACE: drains every queued trace point, groups them and sends a single
     * packet for the current room once through sendLocalTraceList.
     */
    fun sendLocalTrace() {
        DoodleLogDelegate.monitorLog(TAG, "sendLocalTrace: begin")
        if (traceQueue.isEmpty()) return
        synchronized(traceLock) {
            val tmp = ArrayList<TraceSenderAction>()
            if (traceQueue.size > 0) {
                tmp.addAll(0, traceQueue)
                traceQueue.clear()
            }
            if (tmp.isNotEmpty()) {
                val doodleId: String = sendBridge.roomId
                val actions: List<Action> = convertTraces(tmp)
                // Every point was filtered out: nothing is sent, but the flag is cleared so the
                // next point can schedule again.
                if (actions.isEmpty()) {
                    traceScheduled = false
                    return
                }
                val packet = buildDoodle(doodleId, actions)
                if (packet != null) {
                    sendLocalTraceList(doodleId, listOf(packet))
                }
                traceScheduled = false
            }
        }
    }

    /**
     * Actions that parseFromBaseAction cannot convert (null) are dropped, so a packet may hold
     * fewer actions than the input list.
     */
    private fun convertActions(list: List<BaseAction>): List<Action> {
        val out = ArrayList<Action>()
        list.forEach { baseAction: BaseAction ->
            val converted = parseFromBaseAction(baseAction)
            if (converted != null) {
                out.add(converted)
            }
        }
        return out
    }

    /**
     * Returns null for an empty list so no empty packet is queued; the id comes from getPacketId
     * with want true, while buildPacket passes false.
     */
    private fun buildDoodle(seq: String, list: List<Action>): DoodleSendPacket? {
        if (list.isEmpty()) {
            return null
        }
        val packetId = getPacketId(seq)
        return DoodleSendPacket(
            seq, packetId, mDoodleInfoConfig.owner,
            mDoodleInfoConfig.ownerName,
            list.toMutableList(),
            2
        )
    }

    /**
     * Queues created on first access; pendingQueue and sentQueue are handed over under pendingLock
     * and traceQueue under traceLock.
     */
    private val pendingQueueLazy =
        lazy { ArrayList<SendAction>() }
    private val pendingQueue: MutableList<SendAction>
        get() = pendingQueueLazy.value
    private val sentQueueLazy =
        lazy { ArrayList<SendAction>() }
    private val sentQueue: MutableList<SendAction>
        get() = sentQueueLazy.value
    private val traceQueueLazy =
        lazy { ArrayList<TraceSenderAction>() }
    private val traceQueue: MutableList<TraceSenderAction>
        get() = traceQueueLazy.value
    private val retryQueueLazy =
        lazy { ArrayList<SendAction>() }
    /**
     * Last stroke start or end action per session, kept for sendLastBoardAction; a non-cancelled
     * SendUpAction removes the entry.
     */
    private val lastActionByDoodle: HashMap<String, SendPenAction> = HashMap()

    // packet state per board: 1 sent, 2 failed, 3 sending
    private val packetStates: MutableMap<String, MutableMap<Int, Int>> = HashMap()
    /**
     * Packets per board awaiting a successful upload; flushBoard drops one only after its id is
     * marked sent.
     */
    private val pendingDoodles: MutableMap<String, MutableList<DoodleSendPacket>> = HashMap()
    /**
     * A packet leaves the pending list on the first flush that finds it sent (1). One in flight (3)
     * stays until its callback and is not sent again; failed (2) or unknown packets are marked 3 and
     * sent again. Until a callback has created the state map for a board, nothing is filtered or
     * marked.
     */
    private fun flushBoard(doodleId: String) {
        val packets = pendingDoodles[doodleId]
        val states = packetStates[doodleId]
        val inFlight = HashSet<Int>()
        if (states != null && packets != null && packets.isNotEmpty()) {
            synchronized(pendingLock) {
                // Example: ids 7 sent, 8 in flight, 9 failed; 7 is removed, 8 is left out this
                // round, and 9 is marked 3 and sent.
                val it = packets.iterator()
                while (it.hasNext()) {
                    val packet = it.next()
                    val id = packet.packetId
                    val st = states[id]
                    if (st != null && st == 1) {
                        it.remove()
                    } else if (st == 3) {
                        inFlight.add(id)
                    } else {
                        states[id] = 3
                    }
                }
            }
        }
        val packetList: MutableList<DoodleSendPacket> = ArrayList()
        // Only packets already marked 3 before this round are excluded; those just marked 3 go out
        // now.
        packets?.filterTo(packetList) { it.packetId !in inFlight }
        if (packetList.isNotEmpty()) {
            val pageId = mDoodleInfoConfig.id
            val uid = sendBridge.userId
            val courseId = mDoodleInfoConfig.owner
            val packetList2 = DoodleSendPacketList(
                pageId,
                uid,
                doodleId,
                courseId,
                packetList
            )
            // Sent with flag false; sendLastBoardAction passes true for its single packet.
            sender?.loadWithFlag(packetList2, false, sendCallback)
        }
        // A backlog of 100 or more packets over all boards slows the loop to 20 seconds until a
        // success callback resets the delay.
        var pendingCount = 0
        pendingDoodles.values.forEach { list: List<DoodleSendPacket> ->
            pendingCount += list.size
        }
        if (pendingCount >= 100) {
            sendDelay = 20000
        }
    }

    /**
     * Copies the packets into a fresh mutable list, wraps it with page, user, board and owner ids,
     * and sends it once with traceCallback; null or empty input is logged and ignored.
     */
    private fun sendLocalTraceList(doodleId: String, packetList: List<DoodleSendPacket>?) {
        DoodleLogDelegate.monitorLog(TAG, "sendLocalTrace: begin")
        if (packetList == null || packetList.isEmpty()) {
            DoodleLogDelegate.monitorLog(TAG, "sendLocalTrace: end list null")
            return
        }
        val packetList2: MutableList<DoodleSendPacket> = ArrayList()
        packetList2.addAll(packetList)
        val list = DoodleSendPacketList(
            mDoodleInfoConfig.id,
            sendBridge.userId,
            doodleId,
            mDoodleInfoConfig.owner,
            packetList2
        )
        sender?.load(list, traceCallback)
    }

    /**
     * Packet ids come from the sink's getPageCount for the sequence key, with want passed through
     * unchanged.
     */
    private fun getPacketId(seq: String, want: Boolean = true): Int {
        return sendBridge.getPageCount(seq, want)
    }

    /**
     * Creates the send thread once; later calls reuse the existing one.
     */
    private fun startSendThread() {
        if (sendThread == null) {
            val thread = SendThread("doodle_send_thread", this)
            thread.start()
            sendThread = thread
        }
    }

    /**
     * Runs the manager's three stages on its own looper; the handler exists only after
     * onLooperPrepared, so callers reach it through the nullable handler property.
     */
    class SendThread(name: String?, mDoodleSendManager: DoodleSendManager) : HandlerThread(name) {
        private val manager: DoodleSendManager = mDoodleSendManager
        var handler: Handler? = null
            private set

        override fun onLooperPrepared() {
            super.onLooperPrepared()
            handler = object : Handler(looper) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    when (msg.what) {
                        MSG_SEND_DOODLE -> manager.flushPendingActions()
                        // Pending-packet and trace messages do their work only while the sink is
                        // ready; otherwise the message is consumed without sending or
                        // rescheduling.
                        MSG_SEND_PENDING_DOODLE -> if (!!manager.sendBridge.isReady
                        ) {
                            manager.sendLocal()
                        }
                        MSG_SEND_TRACE -> if (!!manager.sendBridge.isReady
                        ) {
                            manager.sendLocalTrace()
                        }
                    }
                }
            }
            // Start-up run: flush at once to pick up actions queued before the handler existed,
            // and run the packet and trace stages 200 ms later.
            handler?.removeMessages(MSG_SEND_DOODLE)
            handler?.obtainMessage(MSG_SEND_DOODLE)?.sendToTarget()
            handler?.sendMessageDelayed(handler!!.obtainMessage(MSG_SEND_PENDING_DOODLE), 200)
            handler?.sendMessageDelayed(handler!!.obtainMessage(MSG_SEND_TRACE), 200)
        }

        companion object {
            const val MSG_SEND_DOODLE = 1
            const val MSG_SEND_PENDING_DOODLE = 2
            const val MSG_SEND_TRACE = 3
        }
    }

    /**
     * Stroke start and end actions replace the entry for their session, a non-cancelled up removes
     * it, and any other action leaves it as is; called under pendingLock from enqueueAction.
     */
    private fun recordLastAction(sendAction: SendAction) {
        val doodleId = sendAction.sessionId
        when (sendAction) {
            is StrokeStartAction -> {
                lastActionByDoodle[doodleId] = sendAction as SendPenAction
            }
            is StrokeEndSendAction -> {
                lastActionByDoodle[doodleId] = sendAction as SendPenAction
            }
            is SendUpAction -> {
                if (!sendAction.isCancelled) {
                    lastActionByDoodle.remove(doodleId)
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Uploads a board's last recorded start or end pen action as a one-point stroke, one upload at
     * a time; success removes the record and failure keeps it for a later call.
     */
    fun sendLastBoardAction(doodleId: String) {
        DoodleLogDelegate.monitorLog(TAG, "checkSendLastBoardAction begin")
        if (isSending) {
            DoodleLogDelegate.monitorLog(TAG, "checkSendLastBoardAction end: isSending")
            return
        }
        val last = lastActionByDoodle[doodleId] ?: run {
            DoodleLogDelegate.monitorLog(TAG, "checkSendLastBoardAction end: action null")
            return
        }
        val action = buildStrokeAction(last)
        val packet = buildPacket(doodleId, listOf(action)) ?: run {
            DoodleLogDelegate.monitorLog(TAG, "checkSendLastBoardAction end: packet null")
            return
        }
        // The user id here is the pen action's sender, not the sink's userId that flushBoard uses.
        val list = DoodleSendPacketList(
            mDoodleInfoConfig.id,
            last.sender,
            doodleId, mDoodleInfoConfig.owner,
            listOf(packet)
        )
        sender?.let {
            // isSending is set only when a handler exists, so with no sender later calls are not
            // blocked.
            isSending = true
            it.loadWithFlag(list, true, object : DoodleSelectionListener {
                override fun onSelected(boardId: String, packetIds: List<Int>) {
                    DoodleLogDelegate.monitorLog(TAG, "checkSendLastBoardAction finish: success")
                    lastActionByDoodle.remove(boardId)
                    isSending = false
                }

                override fun onDeselected(boardId: String, packetIds: List<Int>) {
                    DoodleLogDelegate.monitorLog(TAG, "checkSendLastBoardAction finish: fail")
                    isSending = false
                }
            })
        }
        // Runs once a packet was built, whether or not a handler exists: both continuation pairs
        // are cleared, so the next batch in either pass starts with no prepended pen actions.
        pendingActionAlt = null
        prevPendingActionAlt = null
        pendingAction = null
        prevPendingAction = null
    }

    /**
     * Builds a StrokeAction from one pen action: two points at its position with motion types 1
     * and 2, plus an up point of type 1 for a StrokeStartAction and 0 otherwise, with width 5 and
     * the current DoodleConfig color.
     */
    private fun buildStrokeAction(it: SendPenAction): BaseAction {
        val list = ArrayList<StrokePoint>()
        list.add(
            StrokePoint(
                it.x,
                it.y,
                it.index,
                it.pressure,
                it.scaledWidth,
                it.width,
                1
            )
        )
        list.add(
            StrokePoint(
                it.x,
                it.y,
                it.index,
                it.pressure,
                it.scaledWidth,
                it.width,
                2
            )
        )
        val up = StrokePoint(
            it.x,
            it.y,
            it.index,
            it.pressure,
            it.scaledWidth,
            it.width,
            if (it is StrokeStartAction) 1 else 0
        )
        val sa = StrokeAction(
            it.time,
            it.sender ?: "",
            it.sessionId,
            it.sender,
            0,
            mDoodleInfoConfig.owner,
            it.index,
            list,
            up,
            2
        )
        sa.setLabel(mDoodleInfoConfig.ownerName)
        sa.setStrokeWidth(5f)
        sa.setBrushColor(DoodleConfig.get().color)
        return sa
    }

    /**
     * Like buildDoodle, but keyed by the board id and using getPacketId with want false; any
     * exception during conversion is logged and gives a null result.
     */
    private fun buildPacket(boardId: String, actions: List<BaseAction>): DoodleSendPacket? {
        if (actions.isEmpty()) {
            return null
        }
        var packet: DoodleSendPacket? = null
        try {
            val builtActions = actions.mapNotNull { parseFromBaseAction(it) }
            val seq = actions[0].payload
            val packetId: Int = getPacketId(seq, false)
            packet = DoodleSendPacket(
                boardId, packetId, mDoodleInfoConfig.owner,
                mDoodleInfoConfig.ownerName,
                builtActions.toMutableList(),
                2
            )
        } catch (e: Exception) {
            DoodleLogDelegate.monitorErrorEvent("send_local_fail", e, null)
        }
        return packet
    }

    /**
     * Quits the send thread's looper, discarding messages still queued; any exception is
     * swallowed.
     */
    fun destroy() {
        try {
            sendThread?.quit()
        } catch (e: Exception) {
        }
    }
}
